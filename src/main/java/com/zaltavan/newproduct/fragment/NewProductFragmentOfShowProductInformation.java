/*
 * Fills a product-detail section that shows either buyer reviews or drug Q&A, plus an optional
 * guide image, from a ProductDetailInfo. initData binds the views and registers this fragment as
 * their click listener. onProductSelected then uses sellerType, official, buyType and
 * userGradeCount to choose which of the section, its empty states, the single review row or the
 * Q&A summary is visible. The heading text set there also works as state: onClick and
 * isCommentTabSelected read it back to pick a report item id or to tell reviews from Q&A. Tapping
 * the summary or the more row moves the host to tab 1 once a product is stored.
 */
package com.zaltavan.newproduct.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.analysis.SuggestInfo;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.bean.ServiceItem;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.widget.MatchParentImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewProductFragmentOfShowProductInformation extends NewProductFragment {
    public LinearLayout productQaLayout;
    private LinearLayout commentList;
    private LinearLayout moreCommentLayout;
    private TextView commentCountText;
    private TextView questionDataText;
    private TextView answerTitleText;
    private TextView questionTitleText;
    private TextView qaCountText;
    private LinearLayout emptyCommentLayout;
    private View qaDivider;
    private LinearLayout qaItemsLayout;
    private TextView commitCommentButton;
    private RelativeLayout moreCommentEmptyLayout;
    private View guideImageLayout;
    private View haiwaigouGuideLayout;
    private MatchParentImageView guideImageView;
    private MatchParentImageView haiwaigouGuideImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_product_information;
    }

    /**
     * Strips newlines from the title. The link url is shown only when suggestInfo.link is set.
     */
    private void bindQaInfo(SuggestInfo suggestInfo) {
        if (suggestInfo == null) {
            return;
        }
        String title = "";
        if (!TextUtils.isEmpty(suggestInfo.title)) {
            title = suggestInfo.title.replace("\n", "");
        }
        questionTitleText.setText(title);
        // With a link, the data line reads url | description; without one, it holds the
        // description alone.
        questionDataText.setText(suggestInfo.link != null ? suggestInfo.link.url + " | " + suggestInfo.description : suggestInfo.description);
        if (suggestInfo.link != null) {
            answerTitleText.setText(suggestInfo.link.text);
        } else {
            // A missing link hides the answer title view.
            answerTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without storing the product when the fragment isn't added, so productState keeps its
     * earlier value. sellerType must be non-null, because equals is called on it directly.
     */
    @Override
    public void onProductSelected(ProductDetailInfo data) {
        super.onProductSelected(data);
        if (!isAdded()) {
            return;
        }
        productState = data;
        // o2o sellers hide the section and divider. Every other seller starts with both visible,
        // and the branches below may hide them again.
        if (!data.sellerType.equals("o2o")) {
            productQaLayout.setVisibility(View.VISIBLE);
            qaDivider.setVisibility(View.VISIBLE);
            // A zero count hides the Q&A items, the review list and the more row, leaving only an
            // empty state or nothing.
            if (data.userGradeCount == 0) {
                qaItemsLayout.setVisibility(View.GONE);
                commentList.setVisibility(View.GONE);
                moreCommentLayout.setVisibility(View.GONE);
                // Official vendor products hide the section outright.
                if ("vender".equals(productState.sellerType) && productState.official) {
                    productQaLayout.setVisibility(View.GONE);
                    qaDivider.setVisibility(View.GONE);
                } else {
                    // Official or buyType 1 products are treated as Q&A. Self-sold ones show the
                    // Q&A heading with its empty layout, and all others hide the section. Any
                    // remaining product shows the review heading and the empty-review layout.
                    if (data.official || data.buyType == 1) {
                        if ("self".equals(productState.sellerType)) {
                            commentCountText.setText("药品问答");
                            moreCommentEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            productQaLayout.setVisibility(View.GONE);
                            qaDivider.setVisibility(View.GONE);
                        }
                    } else {
                        commentCountText.setText("商品评价");
                        emptyCommentLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With a nonzero count, Q&A products show the bound suggestion and a count line
                // whose number, such as 12, is wrapped in a font-color tag. If no suggestion came
                // back, they show the empty-more layout instead.
                if (data.official || data.buyType == 1) {
                    commentCountText.setText("药品问答");
                    SuggestInfo suggest = data.analysisData;
                    if (suggest != null) {
                        bindQaInfo(suggest);
                        moreCommentLayout.setVisibility(View.VISIBLE);
                        moreCommentLayout.setOnClickListener(this);
                        moreCommentEmptyLayout.setVisibility(View.GONE);
                        qaItemsLayout.setVisibility(View.VISIBLE);
                        qaCountText.setText(Html.fromHtml("查看<font color=\"#000026\">" + data.userGradeCount + "</font>条问答"));
                    } else {
                        qaItemsLayout.setVisibility(View.GONE);
                        moreCommentLayout.setVisibility(View.GONE);
                        moreCommentEmptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    commentCountText.setText("商品评价");
                    // Old rows are removed first so that rebinding doesn't duplicate them.
                    commentList.removeAllViews();
                    ArrayList<ServiceItem> commentItems = data.serviceItems;
                    if (commentItems != null && commentItems.size() > 0) {
                        commentList.setVisibility(View.VISIBLE);
                        moreCommentLayout.setVisibility(View.VISIBLE);
                        moreCommentLayout.setOnClickListener(this);
                        // The i != 1 bound stops after index 0, so at most one review row is added
                        // however many items arrive.
                        for (int i = 0; i < commentItems.size() && i != 1; i++) {
                            ServiceItem info = commentItems.get(i);
                            View view = View.inflate(productActivity, R.layout.product_comment_text, null);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            // The row is added before it is filled: the rating comes from
                            // info.type, the text from content, and the user-time line reads title
                            // | url.
                            commentList.addView(view, lp);
                            ((RatingBar) view.findViewById(R.id.comment_score)).setRating(info.type);
                            ((TextView) view.findViewById(R.id.comment_content)).setText(info.content);
                            ((TextView) view.findViewById(R.id.question_user_time)).setText(info.title + " | " + info.url);
                            View logo = view.findViewById(R.id.iv_vip_logo);
                            if (info.enabled) {
                                logo.setVisibility(View.VISIBLE);
                            } else {
                                logo.setVisibility(View.GONE);
                            }
                        }
                        // The count line shows userGradeCount, the total, not the number of rows
                        // shown.
                        qaCountText.setText(Html.fromHtml("查看全部<font color=\"#000026\">" + data.userGradeCount + "</font>条评论"));
                    } else {
                        emptyCommentLayout.setVisibility(View.VISIBLE);
                        // The listener is cleared here and restored when the more-comments row
                        // is shown again.
                        moreCommentLayout.setOnClickListener(null);
                        moreCommentLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            productQaLayout.setVisibility(View.GONE);
            qaDivider.setVisibility(View.GONE);
        }
        // showAskPic 1 shows a guide image. stock above 0 picks the haiwaigou layout. askPicSize must
        // have "W*H" form or the parsing throws.
        if (productState.showAskPic == 1) {
            if (productState.stock > 0) {
                haiwaigouGuideLayout.setVisibility(View.VISIBLE);
                String[] splits = productState.askPicSize.split("\\*");
                int width = Integer.valueOf(splits[0]).intValue();
                int height = Integer.valueOf(splits[1]).intValue();
                ImageLoader2.load(getContext(), productState.askPic, haiwaigouGuideImageView);
            } else {
                guideImageLayout.setVisibility(View.VISIBLE);
                String[] splits = productState.askPicSize.split("\\*");
                int width = Integer.valueOf(splits[0]).intValue();
                int height = Integer.valueOf(splits[1]).intValue();
                ImageLoader2.load(getContext(), productState.askPic, guideImageView);
            }
        }
    }

    /**
     * Binds every view onProductSelected uses, so it must run first. It makes this fragment the
     * click handler for the comment button, the Q&A items, the more row and the empty layout.
     */
    @Override
    public void initData() {
        commitCommentButton = (TextView) rootView.findViewById(R.id.commit_comment);
        moreCommentEmptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more_comment_empty);
        qaItemsLayout = (LinearLayout) rootView.findViewById(R.id.product_detail_question_answers_item_parent);
        commentList = (LinearLayout) rootView.findViewById(R.id.llProductComment);
        commentCountText = (TextView) rootView.findViewById(R.id.comment_count_tv);
        questionTitleText = (TextView) rootView.findViewById(R.id.question__comm_tv);
        questionDataText = (TextView) rootView.findViewById(R.id.question_data);
        answerTitleText = (TextView) rootView.findViewById(R.id.answer__comm_tv);
        qaCountText = (TextView) rootView.findViewById(R.id.tv_qa_count);
        emptyCommentLayout = (LinearLayout) rootView.findViewById(R.id.product_information_empty_comment_layout);
        productQaLayout = (LinearLayout) rootView.findViewById(R.id.llProductComment_Or_qa);
        qaDivider = rootView.findViewById(R.id.llProductComment_Or_qa_divider);
        moreCommentLayout = (LinearLayout) rootView.findViewById(R.id.rl_more_comment);
        moreCommentLayout.setOnClickListener(this);
        commitCommentButton.setOnClickListener(this);
        qaItemsLayout.setOnClickListener(this);
        emptyCommentLayout.setOnClickListener(this);
        guideImageLayout = rootView.findViewById(R.id.guide_image_layout);
        haiwaigouGuideLayout = rootView.findViewById(R.id.haiwaigou_guide_image_layout);
        guideImageView = (MatchParentImageView) rootView.findViewById(R.id.guide_imageview);
        haiwaigouGuideImageView = (MatchParentImageView) rootView.findViewById(R.id.haiwaigou_guide_imageview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reports a fixed item id at position 0 and opens the ask-question screen; the break
            // leads on to super.onClick.
            case R.id.commit_comment:
                HashMap<String, String> map = new HashMap<>();
                map.put("itemId", "I0123");
                map.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(map);
                productActivity.openAskQuestion();
                break;
            case R.id.product_detail_question_answers_item_parent:
            case R.id.rl_more_comment:
                HashMap<String, String> reportParams = new HashMap<>();
                // The item id follows the current heading: the review and Q&A headings each map to
                // their own id. Any other text reports only itemPosition.
                if (this.commentCountText != null && "商品评价".equals(this.commentCountText.getText())) {
                    reportParams.put("itemId", "I0087");
                } else if (this.commentCountText != null && "药品问答".equals(this.commentCountText.getText())) {
                    reportParams.put("itemId", "I0106");
                }
                reportParams.put("itemPosition", "0");
                ReportUtils.reportWithLocationDefaults(reportParams);
                try {
                    // With a product stored, tab 1 is selected and the method returns, skipping
                    // super.onClick. Without one, a toast is shown and super.onClick still runs,
                    // as it also does after a caught exception.
                    if (productState != null) {
                        productActivity.tabLayout.setCurrentTab(1, true);
                        return;
                    } else {
                        activity.showToast(R.string.load_exception);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * Screen y of the section's top edge, or 0 before initData has bound the layout.
     */
    public int getCommentTopY() {
        if (this.productQaLayout != null) {
            int[] location = new int[2];
            this.productQaLayout.getLocationOnScreen(location);
            return location[1];
        }
        return 0;
    }

    /**
     * True only when the section is visible and shows the review heading; the Q&A heading, a
     * hidden section or unbound views give false.
     */
    public boolean isCommentTabSelected() {
        if (this.productQaLayout != null && this.productQaLayout.getVisibility() == View.VISIBLE && this.commentCountText != null) {
            return "商品评价".equals(this.commentCountText.getText());
        }
        return false;
    }
}
