/*
 * Shows search keyword suggestions, highlighting the part of each keyword that matches the text
 * currently in the search box. Each row also rebuilds a strip of tag views from the keyword's
 * tags; row clicks and tag clicks are forwarded to the KeywordClickListener, and tag clicks are
 * also reported to ClickTracker with the search text and keyword. The search EditText is read
 * during every getView, so calling notifyDataSetChanged after the text changes refreshes the
 * highlighting.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.SearchKeyword;
import com.zaltavan.util.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.track.ClickTracker;

public class KeywordAdapter extends BaseAdapter {


    public void onItemSelected(int position) {
    }

    /**
     * Holds a row's name view, count view and the layout whose children after the first are the
     * tag views.
     */
    class KeywordViewHolder {
        TextView nameView;
        TextView countView;
        ViewGroup tagLayout;
    }

    private Context context;
    private ArrayList<SearchKeyword> keywords;
    private KeywordClickListener clickListener;

    /**
     * Read on every bind and every tag click; used for highlighting and for the tracking extras.
     */
    private EditText searchBox;

    public KeywordAdapter(Context context, ArrayList<SearchKeyword> keywords, EditText et
    ) {
        this.context = context;
        this.keywords = keywords;
        this.searchBox = et;
    }

    public void setOnKeywordClickListener(KeywordClickListener l) {
        this.clickListener = l;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchKeyword keyword = keywords.get(position);
        KeywordViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.type_keyword_list_item, null);
            viewHolder = new KeywordViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.type_keyword_name_tv);
            viewHolder.countView = (TextView) view.findViewById(R.id.type_keyword_history_count);
            viewHolder.tagLayout = (ViewGroup) view.findViewById(R.id.layoutKeywordItem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (KeywordViewHolder) view.getTag();
        }

        // The count view is hidden in both branches; the second branch also writes the product
        // count text into it.
        if (keyword.countHidden) {
            viewHolder.countView.setVisibility(View.GONE);
        } else {
            viewHolder.countView.setVisibility(View.GONE);
            viewHolder.countView.setText("约" + keyword.productCount + "条商品");
        }


        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies on to
        // add the color span in place.
        viewHolder.nameView
                .setText(keyword.keyword, TextView.BufferType.SPANNABLE);
        Spannable span = (Spannable) viewHolder.nameView.getText();

        String keywordStr = searchBox.getText().toString().trim();
        // Only the first occurrence is colored: with search text "ab" and keyword "cabab",
        // characters 1 to 3 are colored, not the second "ab".
        if (keywordStr.length() > 0) {
            int index = keyword.keyword.indexOf(keywordStr);
            if (index != -1) {
                ForegroundColorSpan keywordSpan = new ForegroundColorSpan(
                        context.getResources().getColor(R.color.gray));
                span.setSpan(keywordSpan, index, index + keywordStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A new listener is set on each bind so the captured position matches the keyword now
        // shown in the recycled row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onKeywordClick(v, position);
                }
            }
        });

        if (null != keyword.tags) {
            // Tag views from the previous keyword bound to this recycled row are removed, keeping
            // only the first child; without this the tags would pile up on every bind.
            viewHolder.tagLayout.removeViews(1,
                    viewHolder.tagLayout.getChildCount() - 1);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, MiscUtils.dp2pxContext(context, 26.0F));
            tvParams.setMargins(5, 0, 5, 0);
            for (int i = 0; i < keyword.tags.size(); i++) {
                final String _tag = keyword.tags.get(i);
                TextView tvTag = new TextView(context);
                tvTag.setTextSize(13);//设置字体大小
                tvTag.setGravity(Gravity.CENTER);//设置方向居中
                tvTag.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.smart_label_bg));
                tvTag.setText(_tag);
                tvTag.setTag(_tag);
                tvTag.setSingleLine(true);
                tvTag.setTextColor(Color.parseColor("#80262d56"));
                tvTag.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // The loop index is copied into a final variable so the click listener can report
                // which tag, counting from 0, was clicked.
                final int finalI = i;
                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap map = new HashMap<>();
                        // The current search text is only added when the box exists and is
                        // non-empty, and the keyword only when non-empty, so the map may be empty.
                        if (searchBox != null && !TextUtils.isEmpty(searchBox.getText())) {
                            map.put("itemcontent", searchBox.getText().toString());
                        }
                        if (!TextUtils.isEmpty(keyword.keyword)) {
                            map.put("search_relevance_keyword", keyword.keyword);
                        }
                        ClickTracker.getInstance().trackClickWithExtras("I6340", _tag, finalI + "", map);
                        if (clickListener != null) {
                            clickListener.onTagClick(v, position, _tag);
                        }
                    }
                });

                viewHolder.tagLayout.addView(tvTag, tvParams);
            }

        } else {
            // With no tags the strip is still cleared so a recycled row does not show the previous
            // keyword's tags.
            viewHolder.tagLayout.removeViews(1,
                    viewHolder.tagLayout.getChildCount() - 1);
        }

        return view;

    }

    /**
     * Implemented by the screen using this adapter; index is the keyword's position in the list
     * and tag is the tag's text.
     */
    public interface KeywordClickListener {
        void onKeywordClick(View view, int index);

        void onTagClick(View view, int index, String tag);
    }

}
