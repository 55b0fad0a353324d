/*
 * RecyclerView holder for a card with inquiry and prescription entries. createView must run before
 * bind, because bind uses the views it looks up. bind either shows the card at full width with
 * wrapped height or hides it and shrinks it to zero size. When both entries have usable data, it
 * shows the two-entry layout and sends each half's clicks through bindItemClick to HomeViewClick.
 * Otherwise it shows the single-entry layout.
 */
package com.zaltavan.guide.homechange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavel.android.common.Strings;
import com.zaltavan.guide.entity.ABTestEvriNixVO;
import com.zaltavan.guide.entity.HomeChangeContentBeanVO;
import com.zaltavan.R;

public class ABTestEvriNixHolder extends RecyclerView.ViewHolder {
	Context mContext;
	View mView;
	private LinearLayout mOneLayout;
	private ImageView mOneIcon;
	private TextView mOneTitle;
	private TextView mOneSubTitle;
	private LinearLayout mTwoLayout;
	private TextView mTwoTitle;
	private LinearLayout mTwoInqueryLayout;
	private LinearLayout mTwoRecipeLayout;

	public ABTestEvriNixHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
		mView = itemView;
	}

	public void createView(View itemView) {
		mOneIcon = itemView.findViewById(R.id.abtest_one_icon);
		mOneTitle = itemView.findViewById(R.id.abtest_one_title);
		mOneSubTitle = itemView.findViewById(R.id.abtest_one_subtitle);
		mTwoTitle = itemView.findViewById(R.id.abtest_pres_title);
		mOneLayout = itemView.findViewById(R.id.abtest_yz_one_layout);
		mTwoLayout = itemView.findViewById(R.id.abtest_yz_two_layout);
		mTwoInqueryLayout = itemView.findViewById(R.id.abtest_yz_two_inquery_layout);
		mTwoRecipeLayout = itemView.findViewById(R.id.abtest_yz_two_recipe_layout);
	}

	protected void bindItemClick(HomeChangeContentBeanVO homeChangeContentBeanVO) {
		HomeViewClick.handleClick(mContext, homeChangeContentBeanVO, 200024, 1);
	}

	public void bind(ABTestEvriNixVO abtestEvriNixVO, Boolean hasEvriNixData) {
		// hasEvriNixData is a Boolean, so a null value throws when it is unboxed here.
		if (abtestEvriNixVO != null && hasEvriNixData) {
			// Width -1 and height -2 are the Android values MATCH_PARENT and WRAP_CONTENT. They
			// undo the zero size that the hidden branch may have set on this recycled view.
			ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) mView.getLayoutParams();
			layoutParams.width =  -1;
			layoutParams.height = -2;

			//需处理是否显示
			mView.setVisibility(View.VISIBLE);
			mView.setLayoutParams(layoutParams);

			// An entry is usable only when its count is non-empty, parses to an integer greater
			// than zero, and its URL is non-empty. For example, inqueryNum "3" with a URL gives
			// true, and "0" gives false. Integer.parseInt throws NumberFormatException on
			// non-numeric text, and bind does not catch it here.
			Boolean inqueryHttpShow = (!Strings.isNullOrEmpty(abtestEvriNixVO.inqueryNum))
					&& (Integer.parseInt(abtestEvriNixVO.inqueryNum) > 0)
					&& (!Strings.isNullOrEmpty(abtestEvriNixVO.inqueryUrl));

      Boolean recipeHttpShow = (!Strings.isNullOrEmpty(abtestEvriNixVO.recipeNum))
          && (Integer.parseInt(abtestEvriNixVO.recipeNum) > 0)
          && (!Strings.isNullOrEmpty(abtestEvriNixVO.recipeUrl));

			// Both beans are always created, but each is filled only when its entry is usable.
			// They are final so the anonymous listeners below can capture them.
			final HomeChangeContentBeanVO inqueryBeanVO = new HomeChangeContentBeanVO();
			final HomeChangeContentBeanVO recipeBeanVO = new HomeChangeContentBeanVO();
      if(inqueryHttpShow) {
        inqueryBeanVO.setTriggerValue(abtestEvriNixVO.inqueryUrl);
        inqueryBeanVO.setTriggerType(6);
        inqueryBeanVO.setEvrinixClickType(0);
      }
      if(recipeHttpShow) {
        recipeBeanVO.setTriggerValue(abtestEvriNixVO.recipeUrl);
        recipeBeanVO.setTriggerType(6);
        recipeBeanVO.setEvrinixClickType(1);
      }

			// The two-entry layout needs both entries. Its title shows only the recipe count.
			if(inqueryHttpShow && recipeHttpShow) {
				mOneLayout.setVisibility(View.GONE);
				mTwoLayout.setVisibility(View.VISIBLE);
				mTwoTitle.setText(abtestEvriNixVO.recipeNum + "个未使用处方");

				mTwoInqueryLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bindItemClick(inqueryBeanVO);
					}
				});
				mTwoRecipeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bindItemClick(recipeBeanVO);
					}
				});
			}else {
				mTwoLayout.setVisibility(View.GONE);
				mOneLayout.setVisibility(View.VISIBLE);
			}
		}else {
			// Setting the size to 0 by 0 as well as GONE keeps the hidden item from taking up
			// space in the list.
			ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) mView.getLayoutParams();
			//需处理是否显示
			mView.setVisibility(View.GONE);
			layoutParams.height =  0;
			layoutParams.width =  0;
			mView.setLayoutParams(layoutParams);
		}
	}
}
