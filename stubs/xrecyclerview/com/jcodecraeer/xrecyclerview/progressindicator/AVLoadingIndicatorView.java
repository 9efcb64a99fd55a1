// Stand-in for XRecyclerView's AVLoadingIndicatorView (not served by any registry), written from the
// app's calls: three pulsing dots, animated while attached until destroy() is called.
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorId;
    private boolean destroyed;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
    }

    /** The indicator style; this stand-in draws the same dots for every id. */
    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    /** Stops the animation for good. */
    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec), resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float max = Math.min(step, getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float phase = ((now + i * 120) % 750) / 750f;
            float scale = 0.4f + 0.6f * Math.abs(1 - 2 * phase);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * step, getHeight() / 2f, max * scale * 0.8f, paint);
        }
        if (!destroyed && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
