/*
 * Shows lists of PaymentGroup entries as an expandable list of payment-method rows; the nested
 * ViewHolder binds each child row from a PaymentGroup2. Group headers are inflated but always
 * hidden, so only child rows show. Selection is kept in two places: selectedBank, the chosen
 * PayMethod, whose flag is cleared when another is chosen; and a SelectionHolder, which remembers
 * the selected row and its holder. The three listeners built in the constructor update that state,
 * mark items selected and then pass the clicked view to the caller's listener. Before binding,
 * getChildView rebuilds each row's selected flag from selectedBank.
 */
package com.zaltavan.h1.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.BankActivity;
import com.zaltavan.R;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

import java.util.List;

import com.lidroid.xutils.ViewUtils;

@Deprecated
public class PaymentAdapter extends BaseExpandableListAdapter {
	/**
	 * May be null, in which case getGroupCount reports 0; bad positions are caught and give null
	 * or 0.
	 */
	private List<PaymentGroup> groups;
	private LayoutInflater inflater;
	/**
	 * Used for the whole-row click on enabled NORMAL rows.
	 */
	private OnClickListener cardClickListener;
	/**
	 * Always a SelectionHolder, cast wherever its state is read; it is the whole-row click for
	 * CARD rows.
	 */
	private OnClickListener selectionHolder;
	/**
	 * Credit button of a CARD row; it chooses item 0, as secondItemListener chooses item 1 for the
	 * debit button.
	 */
	private OnClickListener firstItemListener;
	private OnClickListener secondItemListener;

    /**
     * The one chosen PayMethod; selectBank clears its flag before replacing it, and
     * refreshSelection matches rows against it.
     */
    private PayMethod selectedBank;
	/**
	 * Copied into each holder on every bind and shown for disabled cash methods.
	 */
	public String tipText;
	
	public PaymentAdapter(Context context, List<PaymentGroup> groups,
			final OnClickListener listener) {
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
		this.cardClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
                // Clears the old choice first, so it is dropped even if the lookups below throw.
                selectBank(null);
				// The tag is the ViewHolder that getChildView stores on payment_base_layout, the
				// view this listener is set on.
				ViewHolder vh = (ViewHolder) view.getTag();
				// Failures, such as an empty item list, are printed and swallowed, and the
				// caller's listener still runs.
				try {
					PaymentGroup2 pg = vh.getOption();
					// A NORMAL row is bound from item 0 only, so that is the method it stands for.
					PayMethod pv = pg.getItems().get(0);
					// Unflags the previously recorded row so only one PaymentGroup2 stays
					// selected.
					if (((SelectionHolder) selectionHolder).getSelectedChild() != null) {
						((SelectionHolder) selectionHolder).getSelectedChild().setSelected(false);
					}
					((SelectionHolder) selectionHolder).setSelectedChild(pg);

                    selectBank(pv);

                    pg.setSelected(true);
					pv.setSelected(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the state above is updated, whether or not that update succeeded.
				listener.onClick(view);
			}
			
		};
		
		this.selectionHolder = new SelectionHolder();
		
		this.firstItemListener = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ViewHolder vh = (ViewHolder) view.getTag();
				// Records that the first method of this card row is chosen; refreshSelection sets
				// the same count from a matched index.
				vh.getOption().setCount(0);
				PayMethod pv = vh.getOption().getItems().get(0);

                // selectBank clears the old method's flag, so no separate selectBank(null) is
                // needed here.
                selectBank(pv);
                pv.setSelected(true);
				listener.onClick(view);

			}
		};

		this.secondItemListener = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ViewHolder vh = (ViewHolder) view.getTag();
				// Index 1 is the debit method, matching the button this listener is set on.
				vh.getOption().setCount(1);
				PayMethod pv = vh.getOption().getItems().get(1);
                selectBank(pv);
                pv.setSelected(true);
				listener.onClick(view);	
			}
		};
		
	}
	
	/**
	 * Whole-row click for CARD rows: it only opens the row's credit/debit bar and records the row.
	 * It does not call the caller's listener, so no method is chosen until a button is pressed.
	 */
	private class SelectionHolder implements OnClickListener {
		private ViewHolder selectedHolder;
		private PaymentGroup2 selectedChild;
		
		public PaymentGroup2 getSelectedChild() {
			return selectedChild;
		}
		
		public void setSelectedChild(PaymentGroup2 selectedChild) {
			this.selectedChild = selectedChild;
		}
		
		public void setSelectedHolder(ViewHolder selectedHolder) {
			this.selectedHolder = selectedHolder;
		}
		
		@Override
		public void onClick(View v) {
            // Opening a card row drops any chosen method; one is picked again only through the
            // credit or debit button.
            selectBank(null);

			ViewHolder vh = (ViewHolder) v.getTag();
			// Deselects the old holder only when it is a different one, so tapping the same row
			// again keeps it open instead of toggling it.
			ViewHolder shv = selectedHolder;
			if (shv != null && shv != vh) {
				shv.deselect();
			}
			
			// Also unflags the recorded row directly, because a reused holder may now show a
			// different PaymentGroup2 than the one recorded.
			if (selectedChild != null) {
				selectedChild.setSelected(false);
			}
			vh.select();
			selectedChild = vh.getOption();
			selectedHolder = vh;
		}
		
	}

    /**
     * Passing null only clears the current choice; this method never sets pv's flag, which the
     * callers do.
     */
    private void selectBank(PayMethod pv){
        if(selectedBank!=null){
            selectedBank.setSelected(false);
        }
        selectedBank = pv;
    }

    /**
     * Called only while selectedBank is non-null. Items without a 55 code match on equal code;
     * items with a 55 code match on a non-blank equal iconUrl and also set the count to their
     * index. The first match marks the group selected and stops. Each miss before that unflags the
     * group, and an empty item list leaves the flag as it was. Example: for items [credit, debit]
     * with the debit iconUrl chosen, i=0 misses and unflags the group, then i=1 matches and sets
     * selected with count 1.
     */
    private void refreshSelection(PaymentGroup2 group){
        if(group == null){
            return ;
        }
        List<PayMethod> pps = group.getItems();
        for(int i = 0; i< pps.size(); i++){
            PayMethod pp = pps.get(i);
            if(!PayMethod.is55Code(pp.code)){
                if(pp.code == selectedBank.code){
                    group.setSelected(true);
                    return;
                }
            }else{
                if(!StringUtils.isBlank(pp.iconUrl) && pp.iconUrl.equals(selectedBank.iconUrl)){
                    group.setSelected(true);
                    group.setCount(i);
                    return;
                }
            }
            group.setSelected(false);
        }
    }

	/**
	 * Returns the row last recorded by a click, or by binding a row that was already selected.
	 */
	public PaymentGroup2 getSelectedChild() {
		if (selectionHolder != null) {
			return ((SelectionHolder)selectionHolder).getSelectedChild();
		}
		return null;
	}

    /**
     * Replaces the choice without clearing the old method's flag; the next getChildView run
     * re-marks rows through refreshSelection.
     */
    public void setSelectedBank(PayMethod selectedBank) {
        this.selectedBank = selectedBank;
    }

    /**
     * A bad position is printed and gives null; refreshSelection and bind both return early on
     * null.
     */
    @Override
	public Object getChild(int groupPosition, int childPosition) {
		PaymentGroup2 c = null;
		try {
			c = groups.get(groupPosition).getChildren().get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	
	/**
	 * Every id is 0, which matches hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PaymentGroup2 paymentGroup = (PaymentGroup2) getChild(groupPosition, childPosition);
        // Rebuilds the row's selected flag from the chosen method before binding, so a reused view
        // shows the right check state.
        if(selectedBank!=null){
            refreshSelection(paymentGroup);
        }
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_child_item, null);
			vh = new ViewHolder(convertView);
			// The holder goes on payment_base_layout, not the root, because the row click
			// listeners get that view and read its tag.
			convertView.findViewById(R.id.payment_base_layout).setTag(vh);
		} else {
			vh = (ViewHolder) convertView.findViewById(R.id.payment_base_layout).getTag();
		}
		// Reset on every bind because the holder may come from a reused view.
		vh.setListeners(cardClickListener,selectionHolder, firstItemListener, secondItemListener);
		// Copied on each bind, so a changed tipText shows the next time the row is drawn.
		vh.tipText=tipText;
		vh.bind(paymentGroup);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		try {
			// A bad position or null children gives 0 through the catch below.
			return groups.get(groupPosition).getChildren().size();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		PaymentGroup group = null;
		try {
			group = groups.get(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return group;
	}

	@Override
	public int getGroupCount() {
		if (groups == null) {
			return 0;
		}
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Reuses the TextView and sets the group name, which is null if the lookup fails; the header
	 * is always GONE, so it takes no space.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView gv;
		if (convertView != null) {
			gv = (TextView) convertView;
		} else {
			gv = (TextView) inflater.inflate(R.layout.pay_group_item, null);
		}
		String groupName = null;
		try {
			groupName = groups.get(groupPosition).getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		gv.setText(groupName);
		gv.setVisibility(View.GONE);
		return gv;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	public static class ViewHolder {
		@ViewInject(R.id.checkBox)
		CheckBox checkBox;
		@ViewInject(R.id.bank_name_tv) 
		TextView bankName;
		@ViewInject(R.id.bank_image)
		ImageView bankImage;
		@ViewInject(R.id.unsupport_tv) 
		TextView unsupportTv;
		@ViewInject(R.id.promotion_tv)
		TextView promotionTv;
		@ViewInject(R.id.payment_base_layout)
		LinearLayout baseLayout;
		@ViewInject(R.id.payment_comment_layout)
		RelativeLayout commentLayout;
		@ViewInject(R.id.payment_comment_textview)
		TextView commentTextView;
		@ViewInject(R.id.pay_child_item_summary) 
		TextView summaryTv;
		@ViewInject(R.id.next_step_container)
		LinearLayout nextStepContainer;
		@ViewInject(R.id.support_text)
		TextView supportText;
		
		
		@ViewInject(R.id.button_bar)
		View buttonBar;
		@ViewInject(R.id.credit_btn)
		TextView creditBtn;
		@ViewInject(R.id.debit_btn)
		TextView debitBtn;
		//附属icon，目前只用于展示银联icon
		@ViewInject(R.id.iv_second_icon)
		ImageView secondIcon;
		
		/**
		 * The row given to the last bind call; select and deselect change its flag, so bind must
		 * run before them.
		 */
		private PaymentGroup2 child;
		private OnClickListener bankClickListener;
		private OnClickListener selectListener;
		private OnClickListener creditClickListener;
		private OnClickListener debitClickListener;
		private View itemView;
		private Context context;
		public String tipText;
		
		public ViewHolder(View view) {
			itemView = view;
			context = view.getContext();
			ViewUtils.inject(this, view);
		}

        /**
         * Removes the listener so a disabled button does nothing when tapped.
         */
        private void setDisabledText(TextView text, String label) {
			text.setOnClickListener(null);
			text.setTextColor(context.getResources().getColor(R.color.pay_common_disable_text));
			text.setText(label);
		}
		
		/**
		 * Leaves the listener as it is; bindCard sets it just before the call.
		 */
		private void setEnabledText(TextView text, String label) {
			text.setTextColor(context.getResources().getColor(R.color.pay_common_text1));
			text.setText(label);
		}
		
		
		/**
		 * Binds a single-method row from item 0 and hides the credit/debit bar.
		 */
		private void bindNormal(PaymentGroup2 pg) {
			PayMethod pp = pg.getItems().get(0);
			buttonBar.setVisibility(View.GONE);
			bankName.setText(pp.name);

            // A subType of -1 gets the fixed 30dp icon; any other value goes to the sized variant.
            if(pp.getSubType()==-1){
                showBankIcon(pp.iconRes);
            }else{
                showBankIconSized(pp.iconRes, pp.getSubType());
            }
			
			if (pp.enabled) {
				unsupportTv.setVisibility(View.GONE);
				bankName.setTextColor(context.getResources().getColor(R.color.pay_common_text));
				baseLayout.setBackgroundResource(R.drawable.pay_bank_item_selector);
                baseLayout.setOnClickListener(bankClickListener);
				// A row bound as selected registers itself with the SelectionHolder, so after
				// views are reused that record points at the visible holder.
				if (pg.isSelected()){
                    ((SelectionHolder)selectListener).setSelectedHolder(this);
                    ((SelectionHolder)selectListener).setSelectedChild(pg);
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
				
				bindCardInfo(pp);
			} else {
				// Disabled rows can't be clicked and show a reason chosen by code family.
				baseLayout.setClickable(false);
                baseLayout.setOnClickListener(null);
                baseLayout.setBackgroundColor(context.getResources().getColor(R.color.pay_disable_bg));
                checkBox.setChecked(false);
				checkBox.setEnabled(false);
				bankName.setTextColor(context.getResources().getColor(R.color.pay_disable_text));
                commentLayout.setVisibility(View.GONE);
				bankName.setGravity(Gravity.CENTER_VERTICAL);
				commentLayout.setVisibility(View.GONE);
				commentTextView.setText("");

                // These are separate ifs, so when a code matches more than one, the later text
                // replaces the earlier.
                if(PayMethod.is47Code(pp.code)){
                    supportText.setText("部分商品不支持");
                    supportText.setVisibility(View.VISIBLE);
                }
                if(PayMethod.is65Code(pp.code)){
                    supportText.setText("部分商品不支持");
                    supportText.setVisibility(View.VISIBLE);
                }
                if(PayMethod.isCashCode(pp.code)){
                    supportText.setText(tipText);
                    supportText.setVisibility(View.VISIBLE);
                }
                if(PayMethod.is79Code(pp.code)){
                    String str = "";
                    // An index outside 1 to 4 leaves the text empty, while the comment area is
                    // still shown.
                    switch (pp.index) {
                        case 1:
                            str = "含不支持该支付方式的非自营商品";
                            break;
                        case 2:
                            str = "该支付方式不可与账户余额混合支付";
                            break;
                        case 3:
                            str = "该支付方式不提供发票";
                            break;
                        case 4:
                            str = "该支付方式不支持与奖励金同时使用";
                            break;
                    }
                    commentLayout.setVisibility(View.VISIBLE);
                    bankName.setGravity(Gravity.BOTTOM);
                    commentTextView.setText(str);
                }
            }
		}
		
		/**
		 * Sets the extra line and the second icon by code family; it is reached only for enabled
		 * NORMAL rows.
		 */
		private void bindCardInfo(PayMethod pp) {
			if(PayMethod.isAliCode(pp.code)){
				commentLayout.setVisibility(View.VISIBLE);
				bankName.setGravity(Gravity.BOTTOM);
				commentTextView.setText("支持各家银行借记卡、信用卡付款");
				secondIcon.setVisibility(View.GONE);
			} else if(PayMethod.is79Code(pp.code)) {
				commentLayout.setVisibility(View.VISIBLE);
				bankName.setGravity(Gravity.BOTTOM);
				commentTextView.setText("该支付方式不提供发票");
				secondIcon.setVisibility(View.GONE);
			}  else if(PayMethod.isBankUnionCode(pp.code)) {
				// The promotion text shows only when the shared marker has both a title and a
				// remark. Otherwise the text is cleared, and promotionTv and summaryTv stay
				// hidden as reset() left them.
				if (BankActivity.unionPayMarker != null
						&& !TextUtils.isEmpty(BankActivity.unionPayMarker.chinaTitle)
						&& !TextUtils.isEmpty(BankActivity.unionPayMarker.chinaRemark)) {
					commentLayout.setVisibility(View.VISIBLE);
					commentTextView.setText("");
					bankName.setGravity(Gravity.BOTTOM);
					promotionTv.setVisibility(View.VISIBLE);
					promotionTv.setText(BankActivity.unionPayMarker.chinaTitle);
					summaryTv.setVisibility(View.VISIBLE);
					summaryTv.setText(BankActivity.unionPayMarker.chinaRemark);
				} else {
					bankName.setGravity(Gravity.CENTER_VERTICAL);
					commentTextView.setText("");
				}
				//添加银联icon
				secondIcon.setVisibility(View.VISIBLE);
				secondIcon.setImageResource(R.drawable.icon_union);
			} else{
				bankName.setGravity(Gravity.CENTER_VERTICAL);
				commentTextView.setText("");
				secondIcon.setVisibility(View.GONE);
			}
		}
		
		/**
		 * -1 hides the image; any other id is shown at 30×30dp with a 10dp left margin.
		 */
		private void showBankIcon(int resId) {
			if (resId == -1) {
				bankImage.setVisibility(View.GONE);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.width = MiscUtils.dp2pxContext(context, 30.0F);
				params.height = MiscUtils.dp2pxContext(context, 30.0F);
				params.leftMargin =  MiscUtils.dp2pxContext(context, 10.0F);
				bankImage.setLayoutParams(params);
				bankImage.setImageResource(resId);
				bankImage.setVisibility(View.VISIBLE);
			}
		}

        private void showBankIconSized(int resId,int subType) {
            if (resId == -1) {
                bankImage.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Example: subType 110 gives 56×13dp. A value other than 110, 111 or 112 keeps
                // WRAP_CONTENT for both sides.
                if(subType == 110){
                    params.width = MiscUtils.dp2pxContext(context, 56.0F);
                    params.height = MiscUtils.dp2pxContext(context, 13.0F);
                }else if(subType == 111){
                    params.width = MiscUtils.dp2pxContext(context, 27.0F);
                    params.height = MiscUtils.dp2pxContext(context, 14.0F);
                }else if(subType == 112){
                    params.width = MiscUtils.dp2pxContext(context, 40.0F);
                    params.height = MiscUtils.dp2pxContext(context, 18.0F);
                }
                params.leftMargin =  MiscUtils.dp2pxContext(context, 10.0F);
                bankImage.setLayoutParams(params);
                bankImage.setImageResource(resId);
                bankImage.setVisibility(View.VISIBLE);
            }
        }
		
		/**
		 * Binds a two-method row: item 0 backs the credit button and item 1 the debit button, so
		 * the list needs at least two items.
		 */
		private void bindCard(PaymentGroup2 pg) {
			baseLayout.setOnClickListener(selectListener);
			bankName.setTextColor(context.getResources().getColor(R.color.pay_common_text));
			bankName.setText(pg.getTitle());
			unsupportTv.setVisibility(View.GONE);
			baseLayout.setBackgroundResource(R.drawable.home_item_selector);
            PayMethod firstMethod = pg.getItems().get(0);
            PayMethod secondMethod = pg.getItems().get(1);
			if (firstMethod.enabled) {
				creditBtn.setOnClickListener(creditClickListener);
				// The button carries the holder so firstItemListener can read the row from it.
				creditBtn.setTag(this);
				setEnabledText(creditBtn, "信用卡");
			} else {
				setDisabledText(creditBtn, "信用卡(暂不支持)");
			}
			
			if (secondMethod.enabled) {
				debitBtn.setOnClickListener(debitClickListener);
				debitBtn.setTag(this);
				setEnabledText(debitBtn, "储蓄卡");
			} else {
				setDisabledText(debitBtn, "储蓄卡(暂不支持)");
			}
			
			
			// A selected card row shows its credit/debit bar, and others hide it.
			if (pg.isSelected()) {
				((SelectionHolder)selectListener).setSelectedHolder(this);
				((SelectionHolder)selectListener).setSelectedChild(pg);
				select();
			} else {
				deselect();
			}
			bankName.setGravity(Gravity.CENTER_VERTICAL);

			// A non-blank description on item 0 is loaded as the icon; otherwise the image stays
			// hidden from reset().
			if(!StringUtils.isBlank(pg.getItems().get(0).description)){
				bankImage.setVisibility(View.VISIBLE);
				OssImageLoader.load(context,pg.getItems().get(0).description, bankImage);
			}
			
			commentTextView.setText("");
		}
		
		/**
		 * Null is ignored. reset() runs before the type-specific binding so nothing carries over
		 * from a reused row; any other type keeps only the reset state.
		 */
		public void bind(PaymentGroup2 pg) {
			if (pg == null) {
				return;
			}
            child = pg;
			reset();
			switch (pg.getType()) {
			case NORMAL:
				bindNormal(pg);
				break;
			case CARD:
				bindCard(pg);
				break;
			}
		}

        public PaymentGroup2 getOption() {
            return child;
        }
		
		/**
		 * Restores visibility and enabled state only; listeners, text and colors are set again by
		 * the bind methods.
		 */
		public void reset() {
			commentLayout.setVisibility(View.GONE);
			nextStepContainer.setVisibility(View.GONE);
			bankImage.setVisibility(View.GONE);
			baseLayout.setClickable(true);
			checkBox.setEnabled(true);
			checkBox.setChecked(false);
			nextStepContainer.setVisibility(View.GONE);
            supportText.setVisibility(View.GONE);
			buttonBar.setVisibility(View.GONE);
			secondIcon.setVisibility(View.GONE);
			promotionTv.setVisibility(View.GONE);
			summaryTv.setVisibility(View.GONE);
		}
		
		/**
		 * Checks the box, flags the bound row as selected and opens its credit/debit bar.
		 */
		public void select() {
			checkBox.setChecked(true);
			child.setSelected(true);;
			buttonBar.setVisibility(View.VISIBLE);;
		}
		
		public void setListeners(OnClickListener bankClickListener,
				OnClickListener selectListener, OnClickListener creditClickListener,
				OnClickListener debitClickListener) {
			this.bankClickListener = bankClickListener;
			this.selectListener = selectListener;
			this.creditClickListener = creditClickListener;
			this.debitClickListener = debitClickListener;
		}
		
		/**
		 * Reverses select(): it unchecks the box, unflags the row and hides the bar.
		 */
		public void deselect() {
			checkBox.setChecked(false);
			child.setSelected(false);;
			buttonBar.setVisibility(View.GONE);;
		}
	}

}
