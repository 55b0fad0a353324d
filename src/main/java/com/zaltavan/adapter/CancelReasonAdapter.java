/*
 * Shows cancel reasons as a single-choice list: each row binds a reason's text, and its checkbox
 * shows the selected flag stored on that reason object. Tapping a row goes through
 * setReasonChecked, which clears every flag, sets at most one and refreshes the list. Because the
 * selection lives in the reason objects, getSelectedReason only has to scan for the first flagged
 * one.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.api.vo.CancelReasonVO;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CancelReasonVO> reasons;



	public CancelReasonAdapter(Context ctx,List<CancelReasonVO> rsnList) {
		this.reasons = rsnList;

		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Returns the first reason whose flag is set, or null when none is set or the list is empty;
	 * setReasonChecked keeps at most one flag on.
	 */
	public CancelReasonVO getSelectedReason() {
		for (CancelReasonVO vo : reasons) {
			if (vo.getSelected()) {
				return vo;
			}
		}
		return null;
	}

	/**
	 * 勾选状态
	 * 
	 * @param position
	 * @param checked
	 */
	public void setReasonChecked(int position, boolean checked) {
		// Clearing every flag first is what makes the choice exclusive, and it also means passing
		// false leaves nothing selected.
		for (CancelReasonVO vo : reasons) {
			vo.setSelected(false);
		}
		if(checked){
			// position must be a valid index into reasons, since get throws otherwise.
			reasons.get(position).setSelected(checked);
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		if (reasons != null) {
			return reasons.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final CancelReasonVO vo = reasons.get(position);
		CancelReasonViewHolder holder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.item_lv_cancel_order_reason, null);
			holder = new CancelReasonViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (CancelReasonViewHolder) v.getTag();
		}
		holder.content.setText(vo.getContent());
		// The listener is replaced on every bind, so a recycled row reports the position it
		// currently shows.
		holder.row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CheckBox cbx = (CheckBox) v
						.findViewById(R.id.cbx_reason_selected);
				// A tap on a checked row clears the selection; a tap on an unchecked row makes it
				// the only selected one.
				if (cbx.isChecked()) {
					setReasonChecked(position, false);
				} else {
					setReasonChecked(position, true);
				}
			}
		});
		// The checkbox is set from the model on every bind, so a recycled row does not keep the
		// tick of the row it showed before.
		holder.checkBox.setChecked(vo.getSelected());
		return v;
	}

	class CancelReasonViewHolder {
		RelativeLayout row;
		TextView content;
		CheckBox checkBox;

		public CancelReasonViewHolder(View v) {
			row = (RelativeLayout) v.findViewById(R.id.ll_cancel_root);
			content = (TextView) v.findViewById(R.id.tv_cancel_reason);
			checkBox = (CheckBox) v.findViewById(R.id.cbx_reason_selected);
		}
	}

}
