/*
 * Builds rows of image-and-title buttons into a container taken from a root view. initView must
 * run first to find the container. addView then clears it, numbers the entries, splits them into
 * rows of LIMIT and pads each short row with blank entries so every button takes an equal fifth of
 * the width. Tapping a button passes its content to HomeViewClick after a 600 ms debounce.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.FramesBeanVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.guide.entity.ResourceLocationsBeanVO;
import com.zaltavan.library.log.DensityUtils;
import com.zaltavan.library.log.ImageLoader2;

import java.util.List;

/**
 * 将五个按钮的做成一个自定义布局,后续如果还需要做其他个数的按钮的模块,可以自己构建,减少布局嵌套
 */

public class QrqmButtonView {

    private View rootView;
    private Context context;
    /**
     * 控制换行
     */
    private int LIMIT = 5;

    private LayoutInflater layoutInflater;

    private LinearLayout parentView;


    public QrqmButtonView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        layoutInflater = LayoutInflater.from(context);
    }

    private View createChildView(final ResourceLocationsBeanVO vo,int intStyle){
        LinearLayout item = (LinearLayout)layoutInflater.inflate(LayoutIds.qrqmButtonItem, null, false);
        // Zero width with weight 1 splits the row evenly among its children, blanks included.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        item.setLayoutParams(params);


        List<FramesBeanVO> list= vo.getFrames();
        // A blank padding entry, or one whose frames ABTestUtils.validateFrames rejects, still
        // returns its empty item so it holds its slot.
        if(!ABTestUtils.validateFrames(list)){
            return item;
        }
        final FramesBeanVO bean = list.get(0);
        if (bean != null && bean.getContent() != null) {
            final HomeChangeContentBeanVO contentBeanVO = bean.getContent();
            // Copies the index addView assigned, so the click reports where the button sits in the
            // whole list.
            contentBeanVO.setPosition(vo.getPosition());
            // Without a title, the image, tag and click handler are all skipped, leaving an empty
            // slot.
            if(!Strings.isNullOrEmpty(contentBeanVO.getTitle())){
                TextView tv = item.findViewById(ViewIds.buttonTitle);
                tv.setText(contentBeanVO.getTitle());
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                // Style 1 gives white titles; any other value gives the gray color.
                if(intStyle==1){
                    tv.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    tv.setTextColor(Color.parseColor("#ff686b85"));//设置颜色
                }
                LinearLayout.LayoutParams textParams=(LinearLayout.LayoutParams)tv.getLayoutParams();
                ImageView roundImageView = item.findViewById(ViewIds.buttonImage);
                ImageLoader2.load(contentBeanVO.getPic(),roundImageView);
                roundImageView.getLayoutParams().height = DensityUtils.dpToPx(context, 46);
                roundImageView.getLayoutParams().width = DensityUtils.dpToPx(context, 46);
                item.setTag(contentBeanVO);
                ClickUtils.applySingleDebouncing(item, 600, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeViewClick.handleClick(context,contentBeanVO,NewHomeChangeAdapter.TYPE_200031,1);
                    }
                });
            }
        }
        return item;
    }

    private View createView(List<ResourceLocationsBeanVO> data,int intStyle){
        int blankForNull = 0;
        //控制换行，数量不足补空,本来一行由于换行,可能是3个或者4个按钮,强制改为5个
        blankForNull = LIMIT - data.size();
        // Example: a last row of 2 entries gets 3 blanks. A full row of 5 gets none, because the
        // loop runs zero times when the shortfall is zero or negative.
        for (int i = 0; i < blankForNull; i++) {
            data.add(new ResourceLocationsBeanVO());
        }

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(97));
        params.gravity=Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (ResourceLocationsBeanVO bean : data) {
            linearLayout.addView(createChildView(bean,intStyle));
        }
        return linearLayout;
    }


    /**
     * 为parentView 添加数据,考虑到可以自己定制照顾到bg layout，所以让外部自己认为
     * @param list
     */
    public void addView(final List<ResourceLocationsBeanVO> list, int intStyle){
        // A null list returns before clearing, so the previous buttons stay; an empty list clears
        // them and then returns.
        if(list==null){
            return;
        }
        if(parentView!=null){
            parentView.removeAllViews();
        }

        if(parentView==null||list.size()==0){

            return ;
        }
        int n = getLine(list.size());
        for(int i = 0 ; i < list.size() ; i++){
            ResourceLocationsBeanVO vo = list.get(i);
            int position = i;
            // Indices are assigned before splitting, so the second row starts at 5, not 0.
            vo.setPosition(position);

        }
        for(int i=0; i<n ;i++){

            // Row i takes entries from i*LIMIT up to the smaller of (i+1)*LIMIT and the size; with
            // 7 entries that is 0 to 5, then 5 to 7.
            View view = createView(list.subList(i*LIMIT,(i+1)*LIMIT > list.size()?list.size():(i+1)*LIMIT),intStyle);
            parentView.addView(view);
        }
    }

    /**
     * Rounds the count up to whole rows of LIMIT: 0 gives 0, 3 gives 1, 10 gives 2, 11 gives 3.
     */
    public int getLine(int num){
        if(num==0){
            return num;
        }
        if(num<LIMIT){
            return 1;
        }
        if(num%LIMIT==0){
            return num/LIMIT;
        }
        return num/LIMIT+1 ;
    }

    public View getParentView(){
        return parentView;

    }

    public QrqmButtonView initView(){
        // A null root leaves parentView null, and addView then does nothing.
        if(rootView != null){
            parentView = rootView.findViewById(ViewIds.buttonContainer);
        }
        return this;
    }
}
