/*
 * Shows payment options as an expandable list whose group headers are hidden, so each
 * PaymentModeVO's net modes appear as a flat run of checkable rows. getChildView recycles a
 * ChannelViewHolder, first recomputes each row's isCheck flag from the adapter-side selection, and
 * then binds the row. A row tap goes through itemClickListener. It moves the check mark onto the
 * tapped mode, records that mode both in the adapter field and in the SelectionListener, and then
 * calls the caller's listener. getSelectedMode reports the SelectionListener's record. While a row
 * is bound with isCheck 1, bindMode refreshes that record.
 */
package com.zaltavan.h1.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.R;
import com.zaltavan.api.vo.PaymentModeVO;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;

import java.util.List;

public class PaymentChannelAdapter extends BaseExpandableListAdapter {

  /**
   * Groups in display order. Each group's getPayNetModes list supplies that group's child rows. A
   * null list gives zero groups.
   */
  private List<PaymentModeVO>           modes;
  /**
   * Selection used only while binding, through updateCheckState, to recompute each row's isCheck.
   * It is set by setSelectedMode or by a row tap.
   */
  private PaymentModeVO.PaymentNetMode  selectedMode;
  private LayoutInflater                inflater;
  private View.OnClickListener          itemClickListener;
  private View.OnClickListener          selectionListener;

  public PaymentChannelAdapter(Context context, List<PaymentModeVO> modes, View.OnClickListener listener) {
    this.modes = modes;
    inflater = LayoutInflater.from(context);
    // Row tap handler: it updates the check state, then always calls the caller's listener.
    itemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the field first means replaceSelectedMode below only stores the new mode. The
        // previous choice is unchecked through the SelectionListener's record instead.
        selectedMode = null;
        // The tag is the holder, because getChildView tags payment_base_layout and bindMode
        // attaches this handler to that same view.
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) view.getTag();
        // Any failure here, such as a view without a holder tag, is only printed. The caller's
        // listener below still runs.
        try {
          PaymentModeVO.PaymentNetMode mode = channelViewHolder.getMode();
          if (((SelectionListener) selectionListener).getSelectedMode() != null) {
            ((SelectionListener) selectionListener).getSelectedMode().setIsCheck(0);
          }
          ((SelectionListener) selectionListener).setSelectedMode(mode);

          replaceSelectedMode(mode);
          // Only the model flag changes. The CheckBox shows it when the row is bound again.
          mode.setIsCheck(1);
        } catch (Exception e) {
          e.printStackTrace();
        }

        listener.onClick(view);
      }
    };
    selectionListener = new SelectionListener();
  }

  /**
   * Unchecks the previously stored mode, if any, and stores the new one.
   */
  private void replaceSelectedMode(PaymentModeVO.PaymentNetMode paymentNetMode) {
    if (selectedMode != null) {
      selectedMode.setIsCheck(0);
    }

    selectedMode = paymentNetMode;

  }

  /**
   * Needs a non-null selectedMode, which getChildView checks first. Rows with a blank bank code
   * keep their flag. Id 0 never counts as selected. Example: with the selection's id at 46, a row
   * with id 46 gets isCheck 1 and a row with id 83 gets 0.
   */
  private void updateCheckState(PaymentModeVO.PaymentNetMode paymentNetMode) {
    if (paymentNetMode == null) return;
    if (StringUtils.isBlank(paymentNetMode.getPayBankCode())) return;

    if (paymentNetMode.getId() != 0 && paymentNetMode.getId() == this.selectedMode.getId()) {  // 选中
      paymentNetMode.setIsCheck(1);
    } else {
      paymentNetMode.setIsCheck(0);
    }
  }

  public PaymentModeVO.PaymentNetMode getSelectedMode() {
    if (selectionListener != null) {
      return ((SelectionListener) selectionListener).getSelectedMode();
    }
    return null;
  }

  public void setSelectedMode(PaymentModeVO.PaymentNetMode selectedMode) {
    this.selectedMode = selectedMode;
  }

  /**
   * Returns null when the indices are out of range or a list is null.
   */
  @Override
  public Object getChild(int groupPosition, int childPosititon) {
    PaymentModeVO.PaymentNetMode paymentNetMode = null;
    try {
      paymentNetMode = modes.get(groupPosition).getPayNetModes().get(childPosititon);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return paymentNetMode;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return 0;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    // A null row reaches bind, which returns at once without resetting the recycled view.
    PaymentModeVO.PaymentNetMode bank = (PaymentModeVO.PaymentNetMode) getChild(groupPosition, childPosition);
    if (selectedMode != null) {
      updateCheckState(bank);
    }

    ChannelViewHolder channelViewHolder;
    // On a new row the holder is stored as the tag of payment_base_layout, not the root. That is
    // the view the click handler receives.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.pay_child_item_new, null);
      channelViewHolder = new ChannelViewHolder(convertView);
      convertView.findViewById(R.id.payment_base_layout).setTag(channelViewHolder);
    } else {
      View viewTag = convertView.findViewById(R.id.payment_base_layout);
      channelViewHolder = (ChannelViewHolder) viewTag.getTag();
    }
    // The listeners are set before bind, because bindMode attaches itemClickListener and casts
    // selectionListener.
    channelViewHolder.setListeners(itemClickListener, selectionListener);
    channelViewHolder.bind(bank);
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    int count = 0;
    try {
      // The count falls back to 0 when the group or its list is missing.
      count = modes.get(groupPosition).getPayNetModes().size();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return count;
  }

  @Override
  public Object getGroup(int groupPosition) {
    PaymentModeVO paymentModeVO = null;
    try {
      paymentModeVO = modes.get(groupPosition);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return paymentModeVO;
  }

  @Override
  public int getGroupCount() {
    return modes == null ? 0 : modes.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return 0;
  }

  /**
   * Every group and child id is 0, so ids cannot be stable.
   */
  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    TextView view;
    if (convertView != null) {
      view = (TextView) convertView;
    } else {
      view = (TextView) inflater.inflate(R.layout.pay_group_item, null);
    }
    int payMethod = 0;
    try {
      payMethod = modes.get(groupPosition).getPayMethod();
    } catch (Exception e) {
      e.printStackTrace();
    }

    view.setText(payMethod + "");
    // GONE collapses the header, so only child rows take space in the list.
    view.setVisibility(View.GONE);
    return view;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * Holds the row currently shown as checked and its mode. bindMode writes to it for rows bound
   * with isCheck 1. itemClickListener reads and replaces the mode.
   */
  private class SelectionListener implements View.OnClickListener {

    private ChannelViewHolder selectedHolder;
    private PaymentModeVO.PaymentNetMode selectedMode;

    public PaymentModeVO.PaymentNetMode getSelectedMode() {
      return selectedMode;
    }

    public void setSelectedMode(PaymentModeVO.PaymentNetMode selectedMode) {
      this.selectedMode = selectedMode;
    }

    public void setSelectedHolder(ChannelViewHolder holder) {
      selectedHolder = holder;
    }

    /**
     * Unchecks the previous holder and mode, checks the tapped holder, then records both. The
     * order keeps a single check mark.
     */
    @Override
    public void onClick(View view) {
      PaymentChannelAdapter.this.selectedMode = null;
      ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
      // Tapping the same holder again skips the uncheck, so it stays checked.
      if (selectedHolder != null && selectedHolder != holder) {
        selectedHolder.uncheck();
      }
      if (selectedMode != null) {
        selectedMode.setIsCheck(0);
      }
      holder.check();
      selectedMode = holder.getMode();
      selectedHolder = holder;
    }

  }

  /**
   * Caches a child row's views and the mode it shows. It must be bound before check, uncheck or
   * getMode return anything useful.
   */
  public static class ChannelViewHolder {

    @ViewInject(R.id.checkBox)
    CheckBox                            checkBox;
    @ViewInject(R.id.bank_image)
    ImageView                           bankIcon;
    @ViewInject(R.id.payment_base_layout)
    LinearLayout                        baseLayout;
    @ViewInject(R.id.bank_name_tv)
    TextView                            bankNameText;
    @ViewInject(R.id.support_text)
    TextView                            supportText;
    @ViewInject(R.id.unsupport_tv)
    TextView                            unsupportText;
    @ViewInject(value = R.id.payment_comment_layout)
    RelativeLayout                      commentLayout;
    @ViewInject(R.id.promotion_tv)
    TextView                            promotionText;
    @ViewInject(R.id.pay_child_item_summary)
    TextView                            summaryText;
    @ViewInject(R.id.iv_second_icon)
    ImageView                           secondIcon;

    private PaymentModeVO.PaymentNetMode mode;
    private Context                     context;
    private View                        itemView;
    private View.OnClickListener        itemClickListener;
    private View.OnClickListener        selectionListener;

    public ChannelViewHolder(View itemView) {
      this.itemView = itemView;
      this.context = itemView.getContext();
      com.lidroid.xutils.ViewUtils.inject(this, itemView);
    }

    /**
     * Sets the name and icons, restores the enabled look, wires the click handler, and syncs the
     * CheckBox with isCheck.
     */
    private void bindMode(PaymentModeVO.PaymentNetMode paymentMode) {
      bankNameText.setText(paymentMode.getPayBankName());

      // A child type of -1 means a plain mode with fixed 30x30dp icon sizing. Any other value goes
      // through bindChildIcons.
      if (paymentMode.getChildType() == -1) {
        bindDefaultIcons(paymentMode.getIsDefault(), paymentMode);
      } else {
        bindChildIcons(paymentMode, paymentMode.getChildType());
      }

      unsupportText.setVisibility(View.GONE);
      bankNameText.setTextColor(context.getResources().getColor(R.color.pay_common_text));
      baseLayout.setBackgroundResource(R.drawable.pay_bank_item_selector);
      baseLayout.setOnClickListener(itemClickListener);

      // Requires selectionListener to be this adapter's SelectionListener. Any other listener
      // throws ClassCastException, and null throws NullPointerException.
      if (paymentMode.getIsCheck() == 1) {
        ((SelectionListener) selectionListener).setSelectedHolder(this);
        ((SelectionListener) selectionListener).setSelectedMode(paymentMode);
        checkBox.setChecked(true);
      } else {
        checkBox.setChecked(false);
      }
      bindComment(paymentMode);
    }

    /**
     * The promotion title and summary show only when both payTypeId and liveTitle are non-blank.
     * In every other case both are hidden and the name is centred vertically.
     */
    private void bindComment(PaymentModeVO.PaymentNetMode paymentMode) {
      if (!StringUtils.isBlank(paymentMode.getPayTypeId())) {
        if (!StringUtils.isBlank(paymentMode.getLiveTitle())) {
          commentLayout.setVisibility(View.VISIBLE);
          bankNameText.setGravity(Gravity.BOTTOM);
          promotionText.setVisibility(View.VISIBLE);
          promotionText.setText(paymentMode.getLiveTitle());
          summaryText.setVisibility(View.VISIBLE);
          // An empty description clears whatever text the summary had before.
          if (!TextUtils.isEmpty(paymentMode.getActivityDesc())) {
            summaryText.setText(paymentMode.getActivityDesc());
          } else {
            summaryText.setText("");
          }
        } else {
          bankNameText.setGravity(Gravity.CENTER_VERTICAL);
          promotionText.setVisibility(View.GONE);
          summaryText.setVisibility(View.GONE);
        }
      } else {
        bankNameText.setGravity(Gravity.CENTER_VERTICAL);
        promotionText.setVisibility(View.GONE);
        summaryText.setVisibility(View.GONE);
      }
    }

    /**
     * When isDefault is 0, icons come from the drawable ids on the mode. Otherwise they are loaded
     * from the comma-separated URL string.
     */
    private void bindDefaultIcons(int isDefault, PaymentModeVO.PaymentNetMode paymentMode) {

      if (isDefault == 0) {
        bankIcon.setVisibility(View.VISIBLE);
        bankIcon.setImageResource(paymentMode.getDefaultIcon());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = MiscUtils.dp2pxContext(context, 30.0F);
        lp.height = MiscUtils.dp2pxContext(context, 30.0F);
        lp.leftMargin = MiscUtils.dp2pxContext(context, 10.0F);

        bankIcon.setLayoutParams(lp);

        // -1 marks a mode with no second icon.
        if (paymentMode.getDefaultSecondIcon() != -1) {
          secondIcon.setVisibility(View.VISIBLE);
          secondIcon.setImageResource(paymentMode.getDefaultSecondIcon());
        } else {
          secondIcon.setVisibility(View.GONE);
        }
      } else {

        // comma-separated: first icon url, optional second icon url
        String bankPicture = paymentMode.getPayBankUrl();
        String url1 = "", url2 = "";

        if (!StringUtils.isBlank(bankPicture)) {
          // String.split drops trailing empty parts. "a,b" gives url1 a and url2 b. "a" or "a,"
          // gives only url1 a. "a,b,c" gives only url1 a. ",b" leaves url1 blank, which hides
          // bankIcon, and shows b as the second icon.
          String[] pics = bankPicture.split(",");
          if (pics.length == 2) {
            url1 = pics[0];
            url2 = pics[1];
          } else {
            url1 = pics[0];
          }
        }

        if (StringUtils.isBlank(url1)) {
          bankIcon.setVisibility(View.GONE);
        } else {
          bankIcon.setVisibility(View.VISIBLE);
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          lp.width = MiscUtils.dp2pxContext(context, 30.0F);
          lp.height = MiscUtils.dp2pxContext(context, 30.0F);
          lp.leftMargin = MiscUtils.dp2pxContext(context, 10.0F);
          bankIcon.setLayoutParams(lp);

          OssImageLoader.load(context, url1, bankIcon);
        }

        if (StringUtils.isBlank(url2)) {
          secondIcon.setVisibility(View.GONE);
        } else {
          secondIcon.setVisibility(View.VISIBLE);
          OssImageLoader.load(context, url2, secondIcon);
        }
      }
    }

    /**
     * The icon size depends on child type: 110 gives 58x17dp, 111 gives 30x18dp and 112 gives
     * 40x18dp. Any other value keeps WRAP_CONTENT.
     */
    private void bindChildIcons(PaymentModeVO.PaymentNetMode paymentMode, int childType) {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      if (childType == 110) {// samsungPay 
        lp.width = MiscUtils.dp2pxContext(context, 58.0F);
        lp.height = MiscUtils.dp2pxContext(context, 17.0F);
      } else if (childType == 111) {  // huaweiPay
        lp.width = MiscUtils.dp2pxContext(context, 30.0F);
        lp.height = MiscUtils.dp2pxContext(context, 18.0F);
      } else if (childType == 112) {  // xiaomiPay
        lp.width = MiscUtils.dp2pxContext(context, 40.0F);
        lp.height = MiscUtils.dp2pxContext(context, 18.0F);
      }
      lp.leftMargin = MiscUtils.dp2pxContext(context, 10.0F);
      bankIcon.setLayoutParams(lp);

      // The isDefault choice and the URL parsing match bindDefaultIcons, except that the icon size
      // here is already fixed by child type.
      if (paymentMode.getIsDefault() == 0) {
        bankIcon.setVisibility(View.VISIBLE);
        bankIcon.setImageResource(paymentMode.getDefaultIcon());

        if (paymentMode.getDefaultSecondIcon() != -1) {
          secondIcon.setVisibility(View.VISIBLE);
          secondIcon.setImageResource(paymentMode.getDefaultSecondIcon());
        } else {
          secondIcon.setVisibility(View.GONE);
        }

      } else {

        String bankPicture = paymentMode.getPayBankUrl();
        String url1 = "", url2 = "";

        if (!StringUtils.isBlank(bankPicture)) {
          String[] pics = bankPicture.split(",");
          if (pics.length == 2) {
            url1 = pics[0];
            url2 = pics[1];
          } else {
            url1 = pics[0];
          }
        }

        if (StringUtils.isBlank(url1)) {
          bankIcon.setVisibility(View.GONE);
        } else {
          bankIcon.setVisibility(View.VISIBLE);
          OssImageLoader.load(context, url1, bankIcon);
        }

        if (!StringUtils.isBlank(bankPicture)) {
          String[] pics = bankPicture.split(",");
          if (pics.length == 2) {
            url2 = pics[1];
          }
        }

        if (StringUtils.isBlank(url2)) {
          secondIcon.setVisibility(View.GONE);
        } else {
          secondIcon.setVisibility(View.VISIBLE);
          OssImageLoader.load(context, url2, secondIcon);
        }
      }
    }

    /**
     * The mode is stored before binding so that getMode, check and uncheck refer to it. reset runs
     * first so that a recycled row drops the previous row's visibility and check state.
     */
    public void bind(PaymentModeVO.PaymentNetMode paymentNetMode) {
      if (paymentNetMode == null) return;
      mode = paymentNetMode;
      reset();
      bindMode(paymentNetMode);
    }

    public PaymentModeVO.PaymentNetMode getMode() {
      return mode;
    }

    /**
     * Puts every optional part back to hidden and unchecked. bindMode then shows only what the new
     * mode needs.
     */
    public void reset() {
      commentLayout.setVisibility(View.GONE);
      bankIcon.setVisibility(View.GONE);
      baseLayout.setClickable(true);
      checkBox.setEnabled(true);
      checkBox.setChecked(false);
      supportText.setVisibility(View.GONE);
      secondIcon.setVisibility(View.GONE);
    }

    /**
     * Keeps the CheckBox and the model's isCheck flag in step.
     */
    public void check() {
      checkBox.setChecked(true);
      mode.setIsCheck(1);
    }

    public void setListeners(View.OnClickListener itemClickListener, View.OnClickListener selectionListener) {
      this.itemClickListener = itemClickListener;
      this.selectionListener = selectionListener;
    }

    public void uncheck() {
      checkBox.setChecked(false);
      mode.setIsCheck(0);
    }
  }
}
