/*
 * Shows one message whose text comes from the layout, with the string dianjichakan appended as a
 * tappable span. Tapping that span calls onClickSpan, which shows a toast.
 */
package com.melbevik.tourism.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.tourism.R;
import com.melbevik.tourism.base.BaseActivity;
import com.melbevik.tourism.view.WeiBoContentClickableSpan;

public class MessageDetailsActivity extends BaseActivity implements WeiBoContentClickableSpan.onClickSpanListener {
    private TextView contentTv;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_message_details);
    }

    @Override
    protected void initView() {
        setTopBarTitle("示例用户");
        contentTv = findViewById(R.id.id_message_details_content);
        initContentTv();
    }

    private void initContentTv(){
        // Reads the text already set in the layout; calling this twice would append the clickable
        // text a second time.
        String content = contentTv.getText().toString();
        String clickText= getString(R.string.dianjichakan);
        content=content.concat(clickText);
        SpannableStringBuilder ssb=new SpannableStringBuilder(content);
        //末尾追加的文字可点击
        ssb.setSpan(new WeiBoContentClickableSpan(this,this),content.length()-clickText.length(),content.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to clickable spans.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(ssb);
    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void getData() {

    }

    @Override
    public void onClickSpan(View v) {
        Toast.makeText(this, "onClickSpan", Toast.LENGTH_SHORT).show();
    }

}
