/*
 * Lists suggested search words; tapping one records a click event with the word and opens the
 * product list screen through the router with that word as the keyword.
 */
package com.zaltavan.guide.searchresult;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.EveryoneSearchVo;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.List;

public class SearchCueAdapter  extends BaseQuickAdapter< EveryoneSearchVo.CueWordsBean, BaseViewHolder> {

    public SearchCueAdapter(@Nullable List<EveryoneSearchVo.CueWordsBean> data) {
        this(LayoutIds.itemSearchCueWord, data);
    }

    public SearchCueAdapter(int layoutResId, @Nullable List<EveryoneSearchVo.CueWordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder itemHolder,  EveryoneSearchVo.CueWordsBean cueWordsBean) {
        TextView tvSearchWord=itemHolder.getView(ViewIds.searchWord);
        tvSearchWord.setText(cueWordsBean.getValue());

        // A new listener is set on every bind and replaces the one left on a recycled view, so a
        // tap always uses the word of the entry bound now.
        tvSearchWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchKeyword = cueWordsBean.getValue();
                // The event pairs a fixed item id with the tapped word as its title and goes to
                // the click tracker through ServiceBridge.
                HashMap<String,String > hashMap=new HashMap<String,String >();
                hashMap.put("action", "click");
                hashMap.put("itemId", "I6101");
                hashMap.put("itemTitle", searchKeyword);
                ServiceBridge.trackEventMap(hashMap);
                
                // The word travels as an extra under ProductListActivity's keyword key, and
                // start() navigates using the adapter's context.
                DefaultUriRequest routerBuilder=new DefaultUriRequest(mContext, "yyw:///productlist");
                routerBuilder.putExtra(ProductListActivity.EXTRA_KEYWORD,searchKeyword);
                routerBuilder.start();
            }
        });
    }
}
