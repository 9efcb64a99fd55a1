/*
 * Shows a message in the dialog_commom layout with OK and cancel buttons, and can hide the cancel
 * button. The content and listener are fixed by a constructor. setHideCancelButton must run before
 * the dialog is first shown, because onCreate reads the flag only once. Each tap dismisses the
 * dialog first and then reports to the listener whether OK was the button.
 */
package com.melbevik.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melbevik.tourism.R;

/**
 * A message with cancel and OK buttons. Either button dismisses the dialog and then tells the
 * listener, if any, which one was tapped.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private String content;
    /**
     * Stays null with the three-argument constructor, and a tap then only dismisses.
     */
    private OnCloseListener listener;
    private boolean hideCancel = false;

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Leaves only the OK button; call before show().
     */
    public CommomDialog setHideCancelButton() {
        hideCancel = true;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        ((TextView) findViewById(R.id.dialog_commom_content)).setText(content);
        // Both buttons share this object as their click listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.dialog_commom_ok).setOnClickListener(this);
        findViewById(R.id.dialog_commom_cancel).setOnClickListener(this);
        if (hideCancel) {
            findViewById(R.id.dialog_commom_cancel).setVisibility(View.GONE);
            // The dialog_commom_line view is hidden along with cancel, so it is not left standing
            // beside the lone OK button.
            findViewById(R.id.dialog_commom_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            // confirm is true only for the OK id, so cancel, or any other view routed here,
            // reports false.
            listener.onClick(this, v.getId() == R.id.dialog_commom_ok);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
