/*
 * A text span that passes clicks on its text to an optional listener and draws that text in a
 * fixed colour with no underline.
 */
package com.melbevik.tourism.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class WeiBoContentClickableSpan extends ClickableSpan {
    private Context mContext;
    private onClickSpanListener mListener;

    public WeiBoContentClickableSpan(Context mContext, onClickSpanListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClickSpan(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // This overrides the link colour set by super, and the underline is turned off below.
        ds.setColor(Color.parseColor("#ff8100"));
        ds.setUnderlineText(false);
    }

    public interface onClickSpanListener {
        void onClickSpan(View view);
    }
}
