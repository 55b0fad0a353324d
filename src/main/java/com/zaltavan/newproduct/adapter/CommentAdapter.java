/*
 * Binds product comments into ListView rows, one comment_text layout per comment, and reuses
 * inflated rows through a view holder stored in each row's tag. getView masks the commenter's name
 * and fills the rating, the content, the name-and-date line and the VIP badge. It shows each of
 * the two reply lines only when that reply's text is not blank, and colours the bracketed label at
 * its start with highlightPrefix. The adapter reads the caller's own list by index on every call.
 */
package com.zaltavan.newproduct.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.ProductCommentVO;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.util.StringUtils;

import java.util.ArrayList;

/**
 * 商品详情的评论列表
 */
public class CommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ProductCommentVO> comments;
    private NewProductActivity activity;

    /**
     * The activity supplies the inflater and the colour resource used for the reply labels.
     */
    public CommentAdapter(NewProductActivity activity,
                          boolean isBuyGroupMode, ArrayList<ProductCommentVO> mComments) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        comments = mComments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ProductCommentVO, so callers of getItem get
        // an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A new row is inflated, with its holder attached as the tag, only when the list view has
        // no recycled row to offer. Otherwise the holder comes from the tag, so every field below
        // must be set on every pass.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_text, parent, false);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        String username = "";
        ProductCommentVO commentVO = comments.get(position);
        // Keeps only the ends of the name: "ab" becomes "a*", an empty name becomes "****" and
        // "alice" becomes "a**e". A one-character name "a" falls to the last branch and becomes
        // "a**a".
        if (commentVO.username.length() == 2) {
            username = commentVO.username.substring(0, 1) + "*";
        } else if (commentVO.username.length() == 0) {
            username = "****";
        } else {
            username = commentVO.username.substring(0, 1) + "**"
                    + commentVO.username.substring(commentVO.username.length() - 1, commentVO.username.length());
        }
        holder.ratingBar.setRating(commentVO.productGrade);
        holder.content.setText(commentVO.content);
        holder.postTime.setText(username + " | " + commentVO.postdate);
        // Visibility is set in both branches because a recycled row may still show the badge from
        // an earlier comment.
        if (commentVO.isVip) {
            holder.vipLogo.setVisibility(View.VISIBLE);
        } else {
            holder.vipLogo.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(commentVO.yaoReplay)) {
            holder.yaoReply.setVisibility(View.VISIBLE);
            // The text is set first so that highlightPrefix can read it back. It is then replaced
            // with a spanned copy whose first seven characters, the bracketed label and the
            // full-width colon, are drawn in the title red.
            holder.yaoReply.setText("[1姐回复]： " + commentVO.yaoReplay);
            holder.yaoReply.setText(highlightPrefix(holder.yaoReply, 0, 7, activity.getResources().getColor(R.color.title_red_bgcolor)));
        } else {
            holder.yaoReply.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(commentVO.venderReplay)) {
            holder.venderReply.setVisibility(View.VISIBLE);
            // Same two-step set as the reply above; "[商家回复]：" is also seven characters, so the
            // same length of 7 covers the label.
            holder.venderReply.setText("[商家回复]： " + commentVO.venderReplay);
            holder.venderReply.setText(highlightPrefix(holder.venderReply, 0, 7, activity.getResources().getColor(R.color.title_red_bgcolor)));
        } else {
            holder.venderReply.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Copies the view's current text into a builder and colours endIndex characters starting at
     * startIndex; with startIndex 0, as both callers pass, that is the range 0 to 7. The span is
     * exclusive at both ends, so text inserted at either edge does not take the colour.
     */
    private SpannableStringBuilder highlightPrefix(TextView tv, int startIndex, int endIndex, int color) {
        SpannableStringBuilder textSpanBuilder = new SpannableStringBuilder(tv.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        textSpanBuilder.setSpan(colorSpan, startIndex, endIndex + startIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpanBuilder;
    }

    /**
     * Holds the six child views, which are looked up once for each inflated row.
     */
    private class CommentViewHolder {
        private TextView postTime, content, yaoReply, venderReply;
        private ImageView vipLogo;
        private RatingBar ratingBar;

        public CommentViewHolder(View itemView) {
            postTime = itemView.findViewById(R.id.question_user_time);
            ratingBar = itemView.findViewById(R.id.comment_score);
            content = itemView.findViewById(R.id.comment_content);
            yaoReply = itemView.findViewById(R.id.yao_reply);
            venderReply = itemView.findViewById(R.id.vender_reply);
            vipLogo = itemView.findViewById(R.id.iv_comment_vip_logo);
        }

    }

}
