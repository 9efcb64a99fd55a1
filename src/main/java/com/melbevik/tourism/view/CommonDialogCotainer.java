/*
 * Shows a dialog with a shared frame of title, cancel and OK buttons, with the caller's layout
 * inflated into its middle. The chained setters only record ids and flags, and onCreate applies
 * them when the dialog is first shown, so they must be called before show. A button click is
 * passed to the listener with a confirm flag, or dismisses the dialog when there is no listener.
 */
package com.melbevik.tourism.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melbevik.tourism.R;

public class CommonDialogCotainer extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private TextView cancelTv;
    private TextView okTv;
    private View contentView;

    /**
     * -1 means no override: the text from dialog_layout_container stays as it is.
     */
    private int titleId = -1;
    private int cancelId = -1;
    private int okId = -1;
    private boolean isHideCancel = false;
    /**
     * When true, touching outside cancels the dialog; setOutSide turns this off.
     */
    private boolean isOutSide = true;

    private int layoutId;
    private onDialogButtonListener mListener;

    public CommonDialogCotainer(@NonNull Context context, int layoutId) {
        super(context, R.style.dialog);
        this.layoutId = layoutId;
    }

    public CommonDialogCotainer(@NonNull Context context, int layoutId, onDialogButtonListener mListener) {
        super(context, R.style.dialog);
        this.layoutId = layoutId;
        this.mListener = mListener;
    }

    /**
     * Null until onCreate runs. Because inflate is called with attachToRoot true, this is the
     * FrameLayout container, not the root of the caller's layout.
     */
    public View getContentView() {
        return contentView;
    }

    public CommonDialogCotainer setOkText(int resouce) {
        this.okId = resouce;
        return this;
    }

    public CommonDialogCotainer setCancelText(int resouce) {
        this.cancelId = resouce;
        return this;
    }

    public CommonDialogCotainer setTitleText(int resouce) {
        this.titleId = resouce;
        return this;
    }

    public CommonDialogCotainer hideCancelButton() {
        this.isHideCancel = true;
        return this;
    }

    public CommonDialogCotainer setOutSide() {
        this.isOutSide = false;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_container);
        setCanceledOnTouchOutside(isOutSide);
        initView();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.id_dialog_title);
        cancelTv = (TextView) findViewById(R.id.id_dialog_cancel);
        okTv = (TextView) findViewById(R.id.id_dialog_submit);
        View fegexian = findViewById(R.id.id_dialog_fengexian);

        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.id_dialog_container);
        // Inflating here means the caller's layout is built each time onCreate runs.
        contentView = getLayoutInflater().inflate(layoutId, contentContainer, true);

        cancelTv.setOnClickListener(this);
        okTv.setOnClickListener(this);

        if (titleId != -1)
            titleTv.setText(getContext().getString(titleId));
        if (okId != -1)
            okTv.setText(getContext().getString(okId));
        if (cancelId != -1)
            cancelTv.setText(getContext().getString(cancelId));

        // With only OK shown, the divider is hidden too and OK gets a different background.
        if (isHideCancel) {
            cancelTv.setVisibility(View.GONE);
            fegexian.setVisibility(View.GONE);
            okTv.setBackgroundResource(R.drawable.bg_dialog_right_white_2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_dialog_cancel:
                // When a listener is set the dialog stays open, so the listener must dismiss it
                // itself.
                if (mListener != null) {
                    mListener.onClick(this, false);
                } else {
                    dismiss();
                }
                break;
            case R.id.id_dialog_submit:
                if (mListener != null) {
                    mListener.onClick(this, true);
                } else {
                    dismiss();
                }
                break;
        }
    }

    public interface onDialogButtonListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
