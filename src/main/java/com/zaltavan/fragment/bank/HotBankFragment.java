/*
 * Shows the banks for the chosen card type as a flat list, with a more button whose tap is
 * reported to the listener. Both data changes and type changes update state and call showBanks,
 * which takes bankList.banks for CREDIT or bankList.hotBanks for DEBIT and hands that list to the
 * adapter. Views are injected in onCreateView and wired in setupViews, which also turns on the
 * host's loading state. Tapping a row reports its BankInfo to the listener.
 */
package com.zaltavan.fragment.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.R;
import com.zaltavan.analysis.BankInfo;
import com.zaltavan.analysis.BankList;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.StringUtils;

import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: HotBankFragment<br/>
 * <br/>
 */
public class HotBankFragment extends BaseBankFragment {

    /**
     * Created in setupViews and reused when the view is recreated.
     */
    private HotBankAdapter adapter;

    /**
     * setupViews checks this field for null before setting its click listener.
     */
    @ViewInject(R.id.more_bank_btn)
    private View moreButton;

    @ViewInject(R.id.hot_bank_list_view)
    private ListView listView;

    /**
     * Last data received, kept so setBankType can redraw; null before data arrives or after a null
     * update.
     */
    private BankList bankData;

    /**
     * The more-button listener is re-set on every view creation. The adapter is created only once,
     * and it and the item listener are set on each new list view.
     */
    private void setupViews() {
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }

        if (adapter == null) {
            adapter = new HotBankAdapter(new ArrayList<BankInfo>(), getActivity());
        }

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankInfo bankInfo = (BankInfo) adapter.getItem(position);

                if (listener != null) {
                    listener.onBankSelected(bankInfo);
                }
            }
        });

        // Turns on the host's loading state; AllBankFragment's onViewCreated turns it off.
        showLoading();
    }

    private void showLoading() {
        listener.setLoading(true);
    }

    /**
     * Relies on setupViews having created the adapter; a null source list leaves the current rows
     * unchanged.
     */
    private void showBanks(BankList bankList) {
        List<BankInfo> banks = null;

        switch (bankType) {
            case CREDIT:
                banks = bankList.banks;
                break;
            case DEBIT:
                banks = bankList.hotBanks;
                break;
        }

        if (null != banks) {
            // The adapter keeps the list by reference and shows whatever it holds at the next
            // redraw.
            adapter.setBanks(banks);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stored before the null check, so after a null update setBankType no longer redraws.
     */
    @Override
    protected void onBankDataChanged(BankList bankList) {
        bankData = bankList;
        if (bankList == null) {
            return;
        }

        showBanks(bankList);
    }

    /**
     * The type is updated even without data, so the next data is shown with it.
     */
    @Override
    protected void setBankType(BankFragmentSwitcher.BankType bankType) {
        super.setBankType(bankType);

        if (bankData == null) {
            return;
        }

        showBanks(bankData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ViewUtils.inject then fills the @ViewInject fields.
        View view = inflater.inflate(R.layout.fragment_hot_bank, null);

        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after injection, so listView is already set when it is wired.
        setupViews();
    }

    /**
     * A flat adapter backed directly by the list passed to setBanks.
     */
    static class HotBankAdapter extends BaseAdapter {

        private List<BankInfo> banks;
        private LayoutInflater inflater;

        public HotBankAdapter(List<BankInfo> banks, Context context) {
            this.banks = banks;

            this.inflater = LayoutInflater.from(context);
        }

        public void setBanks(List<BankInfo> banks) {
            this.banks = banks;
        }

        /**
         * A null list shows as empty, and getItem returns null for it.
         */
        @Override
        public int getCount() {
            return banks != null ? banks.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return banks != null ? banks.get(position) : null;
        }

        /**
         * Every item id is 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotBankViewHolder holder;

            // New rows get a fresh holder; recycled rows reuse the one stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.choose_bank_card_item, null);
                holder = new HotBankViewHolder(convertView);
            } else {
                holder = (HotBankViewHolder) convertView.getTag();
            }

            holder.bind(banks.get(position));
            convertView.setTag(holder);

            return convertView;
        }

        /**
         * Caches the row's logo and name views for reuse.
         */
        static class HotBankViewHolder {
            private Context context;

            public ImageView logoView;
            public TextView nameView;

            public HotBankViewHolder(View convertView) {
                context = convertView.getContext();

                logoView = (ImageView) convertView
                        .findViewById(R.id.image_view);

                nameView = (TextView) convertView.findViewById(R.id.text_view);
            }

            public void bind(BankInfo bankInfo) {
                // A blank logo hides the image while keeping its space in the layout.
                if (StringUtils.isBlank(bankInfo.logo)) {
                    logoView.setVisibility(View.INVISIBLE);
                } else {
                    logoView.setVisibility(View.VISIBLE);
                    OssImageLoader.load(context, bankInfo.logo, logoView);
                }

                nameView.setText(bankInfo.bankName);
            }
        }
    }
}
