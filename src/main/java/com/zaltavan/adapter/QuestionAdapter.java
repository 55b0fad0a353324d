/*
 * Lists questions with their answers, folding any answer longer than seven lines behind a short
 * text and an arrow. Each bind resets the answer area to the full text and registers a one-shot
 * pre-draw listener. On the first draw, that listener folds the answer if it is too long and not
 * yet expanded, then writes the outcome to expandedStates. Tapping the short text unfolds the
 * answer and records the position as expanded. expandedStates is keyed by position and lasts
 * across binds, while the holder, reused through the view tag, carries the per-bind measured flag.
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
import com.zaltavan.api.vo.QuestionDataInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：问答或评价
 */
public class QuestionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<QuestionDataInfoVo> questions;
    private Map<Integer, Boolean> expandedStates;
    
    public QuestionAdapter(Context context, ArrayList<QuestionDataInfoVo> questions) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
        this.expandedStates = new HashMap<Integer, Boolean>();
    }
    
    @Override
    public int getCount() {
        return this.questions.size();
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
        QuestionViewHolder viewHolder;
        QuestionDataInfoVo question = this.questions.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.product_question_answers_item, null);
            viewHolder = new QuestionViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // If the reused view's tag is not this holder type, a fresh row is inflated and tagged
            // instead.
            try {
                viewHolder = (QuestionViewHolder)convertView.getTag();
            } catch (Exception e) {
                convertView = this.inflater.inflate(R.layout.product_question_answers_item, null);
                viewHolder = new QuestionViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
        }
        final QuestionViewHolder holder = viewHolder;
        
        // Seeding false keeps expandedStates.get(position) from returning null, which would fail
        // when unboxed in the pre-draw checks.
        if (!this.expandedStates.containsKey(position)) {
            this.expandedStates.put(position, false);
        }
        
        holder.questionText.setText(question.getQuestionContent());
        holder.dateText.setText(question.getQuestionDate());
        holder.userNameText.setText(question.getAnswerUserName());
        // A null answer also takes the else branch, because "".equals(null) is false and the null
        // check then fails.
        if (!"".equals(question.getAnswerContent()) && question.getAnswerContent() != null) {
            holder.answerLongText.setText(question.getAnswerContent());
            holder.answerShortText.setText(question.getAnswerContent());
            holder.answerShortText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.answerLongText.setVisibility(View.VISIBLE);
                    holder.pullIcon.setVisibility(View.GONE);
                    holder.answerShortText.setVisibility(View.GONE);
                    // Recording true makes the next bind's pre-draw return early, so the full text
                    // stays shown.
                    expandedStates.put(position, true);
                }
            });
            // The visibilities are reset to the unfolded state before measuring, so getLineCount
            // reflects the full text and a recycled row drops any fold left from its previous
            // item.
            holder.foldLayout.setVisibility(View.VISIBLE);
            holder.answerLongText.setVisibility(View.VISIBLE);
            holder.answerShortText.setVisibility(View.GONE);
            holder.pullIcon.setVisibility(View.GONE);
            holder.measured = false;
            // A new pre-draw listener is added on each bind, and it removes itself on its first
            // pass.
            holder.foldLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                
                @Override
                public boolean onPreDraw() {
                    holder.foldLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The measured flag is stored in the holder and reset on each bind.
                    if (holder.measured)// 这个地方判断第一次绘制
                        return true;
                    // A position already expanded, whether by a tap or by an earlier measurement,
                    // keeps the full text this bind has just shown.
                    if (expandedStates.get(position)) {
                        return true;
                    }
                    if (holder.answerLongText.getVisibility() == View.VISIBLE
                            && holder.answerLongText.getVisibility() == View.VISIBLE) {
                        // A 10-line answer is folded and stored as false, so it is measured again
                        // on its next bind. A 3-line answer stays in full and is stored as true.
                        if (holder.answerLongText.getLineCount() > 7 && !expandedStates.get(position)) {
                            holder.answerShortText.setVisibility(View.VISIBLE);
                            holder.pullIcon.setVisibility(View.VISIBLE);
                            holder.answerLongText.setVisibility(View.GONE);
                        } else {
                            holder.answerShortText.setVisibility(View.GONE);
                            holder.pullIcon.setVisibility(View.GONE);
                            holder.answerLongText.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.measured = true;
                    holder.expanded = true;
                    // After the first pass the position is marked expanded only if its full text
                    // is shown, so later draws for expanded positions return early.
                    expandedStates.put(position, holder.answerLongText.getVisibility() == View.VISIBLE);
                    // Returning true lets the draw go ahead with the visibilities just set.
                    return true;
                }
            });
        } else {
            // An empty or missing answer hides the whole fold area.
            holder.answerLongText.setVisibility(View.GONE);
            holder.foldLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    private class QuestionViewHolder {
        private TextView questionText;// 问题
        private TextView dateText;// 问答日期
        private TextView userNameText;// 用户名字
        private TextView answerLongText;// 展开的回答字符
        private TextView answerShortText;// 折叠的回答字符
        private FrameLayout foldLayout;// 包含折叠展开的TextView
        private ImageView pullIcon;// 箭头
        private Boolean expanded;
        private boolean measured = false;// 是否已经判断过行数
        
        public QuestionViewHolder(View itemView) {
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
