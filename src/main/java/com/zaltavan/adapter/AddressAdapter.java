/*
 * Feeds an address list to a ListView, one row per AddressVO, and reuses each row's view holder
 * through the view tag. Each bind fills in the name, a masked mobile number and the full address
 * text, and ticks the default checkbox. In CHOOSE mode it shows the select mark only on the row
 * whose id equals the selected address. One shared AddressActionListener is attached to three
 * controls in every row, each tagged with its row position, so any click maps back to a list
 * index. Calling setMode redraws every row in the new mode.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.AddressListActivity;
import com.zaltavan.R;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.util.MiscUtils;

import java.util.List;

/**
 * 功能： 地址列表的Adapter
 */
public class AddressAdapter extends BaseAdapter {
    private List<AddressVO> addresses;
    private LayoutInflater inflater;
    /**
     * Rows start in CHOOSE mode until setMode is called.
     */
    private AddressListActivity.AddressMode mode = AddressListActivity.AddressMode.CHOOSE;
    /**
     * Matched by id rather than by reference, so a different AddressVO instance with the same id
     * still gets the select mark.
     */
    private AddressVO selected; // 被选中的地址
    private AddressActionListener listener;

    public AddressAdapter(Context context, List<AddressVO> addresses, AddressVO selected, AddressActionListener listener) {
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
        this.selected = selected;
        this.listener = listener;
    }

    public void setMode(AddressListActivity.AddressMode mode) {
        this.mode = mode;
        // The mode is read during bind, so the visible rows must be rebound for the change to
        // show.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (addresses != null) {
            return addresses.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (addresses != null) {
            return addresses.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount returns 0 for a null list, so this is only reached when the list is non-null.
        AddressVO address = addresses.get(position);
        AddressViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_item, null);
            holder = new AddressViewHolder(convertView);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        holder.bind(address, position);
        // Setting the tag after both branches means new and recycled views alike carry their
        // holder.
        convertView.setTag(holder);
        return convertView;
    }

    public static abstract class AddressActionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads back the Integer position that bind stored on the clicked control. The view is
            // passed on as well, so a subclass can tell which of the three controls was clicked,
            // for example by its id.
            int position = (Integer) v.getTag();
            this.onAddressAction(position, v);
        }

        public abstract void onAddressAction(int position, View view);
    }

    class AddressViewHolder {
        TextView nameText;//收货人姓名
        TextView mobileText;
        TextView addressText;
        View checkboxLayout;
        View clickArea;
        CheckBox defaultCheck;
        ImageView deleteImage;
        ImageView selectImage;

        /**
         * Looks up the row's views once per inflated row, so later binds of a recycled view skip
         * findViewById.
         */
        public AddressViewHolder(View convertView) {
            nameText = convertView.findViewById(R.id.name_text_view);
            mobileText = convertView.findViewById(R.id.mobile_text_view);
            addressText = convertView.findViewById(R.id.address_text_view);
            clickArea = convertView.findViewById(R.id.address_item_click);
            checkboxLayout = convertView.findViewById(R.id.address_checkbox_layout);
            defaultCheck = convertView.findViewById(R.id.address_item_default);
            deleteImage = convertView.findViewById(R.id.address_item_delete_img);
            selectImage = convertView.findViewById(R.id.address_select_imageview);
        }

        public void bind(AddressVO address, int position) {
            switch (mode) {
                case CHOOSE:
                    // Only the row whose id equals the selected address shows the mark, and every
                    // other row hides it. This also clears a mark left on a recycled view.
                    if (selected != null && selected.id == address.id) {
                        selectImage.setVisibility(View.VISIBLE);
                    } else {
                        selectImage.setVisibility(View.GONE);
                    }
                    break;
                case EDIT:
                    selectImage.setVisibility(View.GONE);
                    break;
            }

            // An isDefault of 1 ticks the box and any other value clears it, which also resets a
            // tick carried over from a recycled row.
            defaultCheck.setChecked(address.isDefault == 1);
            nameText.setText(address.realName);
            String mobile = address.mobile;
            StringBuilder builder = new StringBuilder();
            // 隐藏手机号中间四位
            for (int i = 0; i < mobile.length(); ++i) {
                // Characters at indices 3 to 6 become stars, so 13812345678 becomes 138****5678. A
                // shorter string keeps its first three characters and masks the rest up to index
                // 6. mobile must not be null.
                if (i > 2 && i < 7) {
                    builder.append("*");
                } else {
                    builder.append(mobile.charAt(i));
                }
            }
            mobileText.setText(builder.toString());
            String fullAddress = MiscUtils.getFullAddress(address);
            addressText.setText(fullAddress);
            // The same listener instance serves every row. The positions come from the tags set
            // below, which are rewritten on each bind so a recycled row reports its current
            // position.
            clickArea.setOnClickListener(listener);
            defaultCheck.setOnClickListener(listener);
            deleteImage.setOnClickListener(listener);

            clickArea.setTag(position);
            defaultCheck.setTag(position);
            deleteImage.setTag(position);
        }
    }
}
