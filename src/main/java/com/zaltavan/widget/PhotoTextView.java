/*
 * Enlarges the part of the text before the first "/" by 25 px over the current text size. Text
 * without "/" is set unchanged.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * <pre>
 *     desc  : 可设置某部份文字大小的TextView
 * </pre>
 */
public class PhotoTextView extends TextView {

    public PhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every setText call passes through this override, so the span is applied again whenever
        // the text changes.
        if(!TextUtils.isEmpty(text)&&text.toString().contains("/")){
            String [] strArr=text.toString().split("/");
            SpannableString spannableString=new SpannableString(text);
            // AbsoluteSizeSpan with an int size uses pixels. With a text size of 42 px, the
            // leading part is drawn at 67 px.
            AbsoluteSizeSpan s=new AbsoluteSizeSpan((int)(getTextSize()+25));
            // Only the first segment is spanned. For "12/件", the "12" is enlarged and "/件" keeps
            // the normal size.
            spannableString.setSpan(s,0,strArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, type);
        }else{
            super.setText(text, type);
        }
    }
}
