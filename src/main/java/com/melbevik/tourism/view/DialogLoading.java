/*
 * Shows a loading indicator in a dialog that cannot be cancelled. Every constructor builds the
 * view at once through init. The indicator is released only when onDestory is called, and callers
 * must dismiss the dialog themselves, since it cannot be cancelled.
 */
package com.melbevik.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.melbevik.tourism.R;

public class DialogLoading extends Dialog {
    private AVLoadingIndicatorView loadingIndicatorView;

    public DialogLoading(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DialogLoading(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected DialogLoading(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // 获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null);
        // 初始化loading
        loadingIndicatorView = (AVLoadingIndicatorView) view.findViewById(R.id.id_dialog_loading_view);
        // Sets the indicator id to 0 before the view is attached.
        loadingIndicatorView.setIndicatorId(0);

        // 设置布局
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 设置不可取消
        setCancelable(false);
    }

    /**
     * Stops the indicator's work; call this when the dialog will no longer be used.
     */
    public void onDestory() {
        if (loadingIndicatorView != null) {
            loadingIndicatorView.destroy();
        }
    }
}
