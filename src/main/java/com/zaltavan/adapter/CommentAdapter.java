/*
 * Shows product comments in a list, one row per ProductCommentVO from the comment_text layout.
 * getView reuses a recycled row through the holder stored in its tag, masks the user name, sets
 * rating, content and date, and shows each of the two reply views only when its text is not blank.
 * Reply views get a bracketed prefix whose first seven characters are colored with applyColorSpan.
 */
package com.zaltavan.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductCommentVO;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private ArrayList<ProductCommentVO> comments;
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * The layoutGravityCenter argument is accepted but not stored or used.
     */
    public CommentAdapter(Activity context, boolean layoutGravityCenter, ArrayList<ProductCommentVO> comments) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    /**
     * Caches the six child views of one row so recycled rows skip the findViewById lookups.
     */
    private class CommentViewHolder {
        private RatingBar ratingBar;
        private TextView contentView;
        private TextView nameView;
        private TextView dateView;
        private TextView yaoReplyView;
        private TextView venderReplyView;

        public CommentViewHolder(View root) {
            ratingBar = (RatingBar) root.findViewById(R.id.comment_score);
            contentView = (TextView) root.findViewById(R.id.comment_content);
            nameView = (TextView) root.findViewById(R.id.comment_user_name);
            dateView = (TextView) root.findViewById(R.id.comment_post_date);
            yaoReplyView = (TextView) root.findViewById(R.id.yao_reply);
            venderReplyView = (TextView) root.findViewById(R.id.vender_reply);
        }
    }

    /**
     * Rebuilds the view's current text as a spannable and colors from start to start + end, so end
     * acts as a length; with start 0 and end 7 the first seven characters are colored.
     */
    private SpannableStringBuilder applyColorSpan(TextView textview, int start, int end, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(textview.getText().toString());
        style.setSpan(new ForegroundColorSpan(color), start, end + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the comment at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        // A new row is inflated and its holder stored in the tag; a recycled row carries the
        // holder created when it was first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_text, parent, false);
            viewHolder = new CommentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        ProductCommentVO _commentVO = comments.get(position);
        String username;
        // Masks the name by length: two characters keep the first and add one star ("ab" gives
        // "a*"), empty gives four stars, and any other length keeps first and last with two stars
        // between ("abcd" gives "a**d"; a single "a" gives "a**a").
        if (_commentVO.username.length() == 2) {
            username = _commentVO.username.substring(0, 1) + "*";
        } else if (_commentVO.username.length() == 0) {
            username = "****";
        } else {
            String lttter = _commentVO.username;
            username = _commentVO.username.substring(0, 1) + "**" + lttter.substring(lttter.length() - 1, _commentVO.username.length());
        }
        viewHolder.nameView.setText(username);
        viewHolder.ratingBar.setRating(_commentVO.productGrade);
        viewHolder.contentView.setText(_commentVO.content);
        // A blank date leaves the date view unchanged, so a recycled row can still show the
        // previous comment's date.
        if (!StringUtils.isBlank(_commentVO.postdate)) {
            viewHolder.dateView.setText(_commentVO.postdate);
        }
        if (!StringUtils.isBlank(_commentVO.yaoReplay)) {
            viewHolder.yaoReplyView.setVisibility(View.VISIBLE);
            // The prefix label plus the full-width colon is exactly seven characters, matching the
            // span length passed below.
            viewHolder.yaoReplyView.setText("[1姐回复]： " + _commentVO.yaoReplay);
            // setText is called twice: first to build the plain text, then again with the colored
            // version that applyColorSpan builds from that text.
            viewHolder.yaoReplyView.setText(applyColorSpan(viewHolder.yaoReplyView, 0, 7, activity.getResources().getColor(R.color.title_red_bgcolor)));
        } else {
            // GONE removes the view from layout, so a row without this reply takes no space for
            // it.
            viewHolder.yaoReplyView.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(_commentVO.venderReplay)) {
            viewHolder.venderReplyView.setVisibility(View.VISIBLE);
            // This prefix is also seven characters through the colon, so the same 0..7 span colors
            // the whole label.
            viewHolder.venderReplyView.setText("[商家回复]： " + _commentVO.venderReplay);
            viewHolder.venderReplyView.setText(applyColorSpan(viewHolder.venderReplyView, 0, 7, activity.getResources().getColor(R.color.title_red_bgcolor)));
        } else {
            viewHolder.venderReplyView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
