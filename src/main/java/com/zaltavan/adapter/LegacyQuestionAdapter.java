/*
 * Lists question-and-answer Review items, folding any answer longer than seven lines behind a
 * short text view and an arrow until the user taps it. expandedStates remembers, per position,
 * whether the user has expanded that answer, and getView seeds false for positions it has not seen
 * before. For a non-empty reply, each bind fills the texts and attaches a pre-draw listener on
 * foldLayout that picks the folded or full view from the long text's line count. The short text's
 * click handler records the expansion, so later draws keep the answer open. Holders are reused
 * through the view tag.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import app.item.question.Review;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能；答疑解惑页面
 */
public class LegacyQuestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Review> answers;
    /**
     * Keyed by list position rather than by review, so a stored state stays with its position if
     * the list contents change.
     */
    private Map<Integer, Boolean> expandedStates;
    
    public LegacyQuestionAdapter(Context context, ArrayList<Review> answers) {
        this.inflater = LayoutInflater.from(context);
        this.answers = answers;
        expandedStates = new HashMap<Integer, Boolean>();
    }
    
    @Override
    public int getCount() {
        return this.answers.size();
    }
    
    @Override
    public Object getItem(int position) {
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LegacyQuestionViewHolder viewHolder;
        Review answer = this.answers.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_question_answers_item, null);
            viewHolder = new LegacyQuestionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // If the reused view's tag is not this holder type, a fresh row is inflated and tagged
            // instead.
            try {
                viewHolder = (LegacyQuestionViewHolder)convertView.getTag();
            } catch (Exception e) {
                convertView = inflater.inflate(R.layout.product_question_answers_item, null);
                viewHolder = new LegacyQuestionViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        }
        final LegacyQuestionViewHolder holder = viewHolder;
        if (holder.preDrawListener != null) {
            holder.foldLayout.getViewTreeObserver().removeOnPreDrawListener(holder.preDrawListener);
            holder.preDrawListener = null;
        }
        
        // Seeding false keeps expandedStates.get(position) from returning null, which would fail
        // when unboxed in the pre-draw check.
        if (!expandedStates.containsKey(position)) {
            expandedStates.put(position, false);
        }
        
        holder.questionText.setText(answer.questionContent);
        holder.dateText.setText(answer.releaseDate);
        holder.userNameText.setText(answer.adminName);
        // replyContent must not be null. An empty string hides the fold area.
        if (!answer.replyContent.equals("")) {
            holder.foldLayout.setVisibility(View.VISIBLE);
            holder.answerLongText.setText(answer.replyContent);
            holder.answerShortText.setText(answer.replyContent);
            holder.answerShortText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the position expanded is what stops the next pre-draw from folding
                    // the answer again.
                    holder.answerLongText.setVisibility(View.VISIBLE);
                    holder.pullIcon.setVisibility(View.GONE);
                    holder.answerShortText.setVisibility(View.GONE);
                    expandedStates.put(position, true);
                }
            });
            // Unlike QuestionAdapter, there is no measured guard, so this re-checks the line count
            // on every draw. The listener from the previous bind is removed before a new one is added.
            holder.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                
                @Override
                public boolean onPreDraw() {
                    // An 8-line reply that has not been expanded shows the short text with the
                    // arrow. A 7-line reply, or any expanded one, shows the full text.
                    if (holder.answerLongText.getLineCount() > 7 && !expandedStates.get(position)) {
                        holder.answerShortText.setVisibility(View.VISIBLE);
                        holder.pullIcon.setVisibility(View.VISIBLE);
                        holder.answerLongText.setVisibility(View.GONE);
                    } else {
                        holder.answerShortText.setVisibility(View.GONE);
                        holder.pullIcon.setVisibility(View.GONE);
                        holder.answerLongText.setVisibility(View.VISIBLE);
                    }
                    // Returning true lets the current draw go ahead with the visibilities just
                    // set.
                    return true;
                }
            };
            holder.foldLayout.getViewTreeObserver().addOnPreDrawListener(holder.preDrawListener);
        } else {
            // foldLayout is hidden for an empty answer and made visible again when a row has one.
            holder.foldLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    private class LegacyQuestionViewHolder {
        private TextView questionText;// 问题
        private TextView dateText;// 问答日期
        private TextView userNameText;// 用户名字
        private TextView answerLongText;// 展开的回答字符
        private TextView answerShortText;// 折叠的回答字符
        private FrameLayout foldLayout;// 包含折叠展开的TextView
        private ImageView pullIcon;// 箭头
        /**
         * Holds the pre-draw listener added by the latest bind, or null if no bind with a reply
         * has happened yet.
         */
        private ViewTreeObserver.OnPreDrawListener preDrawListener;
        
        public LegacyQuestionViewHolder(View itemView) {
            this.questionText = (TextView)itemView.findViewById(R.id.question_comm_tv);
            this.dateText = (TextView)itemView.findViewById(R.id.question_data_time);
            this.userNameText = (TextView)itemView.findViewById(R.id.question_data);
            this.answerLongText = (TextView)itemView.findViewById(R.id.answer_comm_tv_long);
            this.answerShortText = (TextView)itemView.findViewById(R.id.answer_comm_tv_short);
            this.foldLayout = (FrameLayout)itemView.findViewById(R.id.fl_desc);
            this.pullIcon = (ImageView)itemView.findViewById(R.id.pull_icon);
        }
    }
}
