/*
 * Binds product-search Q&A rows. Product rows show the short name and a cropped image, and a tap
 * sends a click event, then opens the product page with the item id. Question rows show the
 * question text and, when there is an answer, the first answer in an ExpandableTextView. Expanding
 * or collapsing that answer sends its own click event. Every event carries the pageId given at
 * construction.
 */
package com.zaltavan.guide.searchresult.fragment;

import android.view.View;
import android.widget.ImageView;

import app.track.ClickTracker;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.ProductQaEntity;
import com.zaltavan.library.log.ImageLoader2;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductQaAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Added as pageId to every click event this adapter sends.
     */
    private String pageId = "";

    /**
     * use `addItemType` in constructor
     */
    public ProductQaAdapter(List<MultiItemEntity> data, String pageId) {
        super(data);
        // Layouts are picked by the type each entity reports, while convert picks the binding by
        // instanceof. An entity's getItemType must therefore agree with its class.
        addItemType(1001, LayoutIds.item_qa_product);
        addItemType(1002, LayoutIds.item_qa_question);
        this.pageId = pageId;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        if (item instanceof ProductQaEntity.HitsDTO) {
            ProductQaEntity.HitsDTO prod = (ProductQaEntity.HitsDTO) item;
            helper.setText(ViewIds.tv_product_name, prod.getShortName());
            ImageView img = helper.getView(ViewIds.iv_product_image);
            ImageLoader2.loadCropped(prod.getImg(), img);
            // Read once per bind, so the listener opens the product that was bound to this row.
            String productId = prod.getItemId();
            helper.getView(ViewIds.layout_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("pageId", pageId);
                    params.put("itemId", "I6325");
                    // The product id goes in itemTitle, and itemId holds the fixed event code.
                    params.put("itemTitle", productId);
                    params.put("itemPosition", "");
                    ClickTracker.getInstance().sendClick(params);
                    DefaultUriRequest bd = new DefaultUriRequest(mContext, "yyw:///product");
                    bd.putExtra("productId", productId);
                    bd.start();
                }
            });
        } else if (item instanceof ProductQaEntity.HitsDTO.DrugQuestionsDTO) {
            ProductQaEntity.HitsDTO.DrugQuestionsDTO qa = (ProductQaEntity.HitsDTO.DrugQuestionsDTO) item;
            helper.setText(ViewIds.tv_question, qa.getQuestionContent());
            // answer
            if (qa.getAnswerList() != null && qa.getAnswerList().size() > 0) {
                ExpandableTextView etv = helper.getView(ViewIds.tv_answer);
                // Set to visible on purpose, because a recycled row may have been hidden by an
                // earlier bind.
                etv.setVisibility(View.VISIBLE);
                etv.setOpenCloseCallback(new ExpandableTextView.OpenCloseCallback() {
                    @Override
                    public void onExpanded() {
                        Map<String, String> params = new HashMap<>();
                        params.put("pageId", pageId);
                        params.put("itemId", "I6326");
                        // itemPosition is "1" for an expand and "0" for a collapse of the same
                        // event code.
                        params.put("itemPosition", "1");
                        ClickTracker.getInstance().sendClick(params);
                    }

                    @Override
                    public void onCollapsed() {
                        Map<String, String> params = new HashMap<>();
                        params.put("pageId", pageId);
                        params.put("itemId", "I6326");
                        params.put("itemPosition", "0");
                        ClickTracker.getInstance().sendClick(params);
                    }
                });
                // The width is the screen width minus 63dp. On a 1080px screen at density 3 that
                // is 1080 - 189 = 891px. The width, line limit and close mode are all set before
                // the text is given.
                etv.setAvailableWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(63.f));
                etv.setMaxLines(2);
                etv.setCloseInNewLine(false);
                etv.setOriginalText(qa.getAnswerList().get(0).getAnswerContent());
            } else {
                helper.getView(ViewIds.tv_answer).setVisibility(View.GONE);
            }
            // Set in both directions, so a recycled row never keeps a previous row's divider
            // state.
            helper.getView(ViewIds.view_divider).setVisibility(qa.isHideDivide() ? View.GONE : View.VISIBLE);
        }
    }
}
