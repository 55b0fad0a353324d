/*
 * Implements a one-line notice bar. It inflates a text, an optional image and an optional more
 * button, and setContent shows or hides the last two on each call. The more button reports its
 * type string to a listener registered with setMoreTypeClickListener.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.library.log.ImageLoader2;

public class NoticeView extends LinearLayout {

    public View ll_more_notice;
    private TextView textView;
    private ImageView imageView;
    private MoreTypeClickListener moreTypeClickListener;


    public NoticeView(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout's root params are dropped and replaced by the
        // full-width, wrap-height params passed to addView. The second constructor repeats this
        // setup and must stay in step with it.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutIds.noticeView, null);
        textView = view.findViewById(ViewIds.noticeText);
        imageView = view.findViewById(ViewIds.noticeImage);
        ll_more_notice = view.findViewById(ViewIds.moreNotice);
        addView(view, params);

    }

    public void setContent(String content, String pic, final String moreType) {
        textView.setText(content);
        // Visibility is set on both branches so a reused view never keeps a previous image or
        // button.
        if(!Strings.isNullOrEmpty(pic)){
            imageView.setVisibility(View.VISIBLE);
            ImageLoader2.load(pic, imageView);
        }else{
            imageView.setVisibility(View.GONE);
        }
        if(!Strings.isNullOrEmpty(moreType)){
            ll_more_notice.setVisibility(View.VISIBLE);
            // The listener field is read at click time, so it may be registered before or after
            // setContent; with none set, the tap is ignored.
            ll_more_notice.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(moreTypeClickListener!=null){
                        moreTypeClickListener.mroeATypeClick(moreType);
                    }

                }
            });
        }else{
            ll_more_notice.setVisibility(View.GONE);
        }
    }

    public void setMoreTypeClickListener(MoreTypeClickListener moreTypeClickListener){
        this.moreTypeClickListener=moreTypeClickListener;
    }

    public NoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutIds.noticeView, null);
        textView = view.findViewById(ViewIds.noticeText);
        imageView = view.findViewById(ViewIds.noticeImage);
        ll_more_notice = view.findViewById(ViewIds.moreNotice);
        addView(view, params);
    }

    public interface MoreTypeClickListener{
        void mroeATypeClick(String type);
    }

    public void setTextColor(int color){
        textView.setTextColor(color);
    }
}
