/*
 * A LinearLayout that inflates a notice row into itself, with text, an optional image and an
 * optional "more" link. setContent fills the text, shows and loads the image only for a non-empty
 * URL, and shows the more link only for a non-empty moreType. Clicks on the more link go to the
 * listener given to setMoreTypeClickListener.
 */
package com.zaltavan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.StringUtils;

public class NoticeView extends LinearLayout {

    private TextView textView;
    private ImageView imageView;
    public View moreView;
    private OnMoreTypeClickListener moreTypeClickListener;

    public NoticeView(Context context) {
        super(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the root's XML layout params are dropped and the
        // MATCH_PARENT/WRAP_CONTENT params above apply when it is added.
        ViewGroup linearLayout = (ViewGroup) LayoutInflater
                .from(getContext()).inflate(R.layout.notice_view, null);
        textView = (TextView) linearLayout.findViewById(R.id.notice_text);
        imageView =  (ImageView) linearLayout.findViewById(R.id.notice_image);
        moreView = linearLayout.findViewById(R.id.ll_more_notice);
        addView(linearLayout, params);

    }

    /**
     * The listener is read at click time, so it may be set before or after setContent.
     */
    public void setMoreTypeClickListener(OnMoreTypeClickListener listener) {
        this.moreTypeClickListener = listener;
    }

    public void setTextColor(int color) {
        this.textView.setTextColor(color);
    }

    /**
     * Each call sets both visibilities again, so a reused view does not keep a previous image or
     * more link.
     */
    public void setContent(String text, String imageUrl, final String moreType) {
        textView.setText(text);
        if(!StringUtils.isEmpty(imageUrl)){
            imageView.setVisibility(View.VISIBLE);
            OssImageLoader.load(getContext(), imageUrl, imageView);
        }else{
            imageView.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(moreType)){
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing.
                    if(moreTypeClickListener != null) {
                        moreTypeClickListener.mroeATypeClick(moreType);
                    }
                }
            });
        }else{
            moreView.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the moreType string that was passed to setContent.
     */
    public interface OnMoreTypeClickListener {
        void mroeATypeClick(String moreType);
    }
}
