/*
 * Shows the banks for the chosen card type as an expandable, fast-scrolling list. Each group holds
 * the banks whose names begin with the same uppercase initial, and a group of hot banks always
 * comes first. Bank data arrives through onBankDataChanged and a type change through setBankType.
 * Both store their input and call showBanks, which takes the type's groups from a per-data cache
 * or builds them with BankGrouper. The adapter keeps parallel lists of titles and groups and maps
 * fast-scroll sections to group positions, and tapping a child reports that BankInfo to the
 * attached listener.
 */
package com.zaltavan.fragment.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.R;
import com.zaltavan.analysis.BankInfo;
import com.zaltavan.analysis.BankList;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.StringUtils;
import com.zaltavan.widget.indexablelistview.ExpandableIndexListView;
import com.zaltavan.widget.indexablelistview.IndexLetterUtils;

import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * ClassName: All bank fragment<br/>
 * <br/>
 */
public class AllBankFragment extends BaseBankFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView from the inflated layout.
     */
    @ViewInject(R.id.all_bank_list_view)
    private ExpandableIndexListView bankListView;

    /**
     * Created in onViewCreated and reused when the view is recreated; showBanks replaces its
     * titles and groups.
     */
    private ExpandableBankAdapter adapter;

    /**
     * Holds the grouped result for each card type for the current bankData; replaced with an empty
     * cache on every data change.
     */
    private BankGroupCache groupCache = new BankGroupCache();

    /**
     * Last data received, kept so setBankType can redraw with the new type; null until data
     * arrives or after a null update.
     */
    private BankList bankData;

    /**
     * Turns off the host's loading state; called at the end of onViewCreated.
     */
    private void hideLoading() {
        listener.setLoading(false);
    }

    /**
     * Picks the source list and cached groups for bankType: CREDIT reads bankList.banks, DEBIT
     * reads bankList.hotBanks. A null source list leaves the screen unchanged. Relies on
     * onViewCreated having created the adapter and on injection having set the list view.
     */
    private void showBanks(BankList bankList) {
        List<BankInfo> banks = null;
        List<String> titles = null;
        List<List<BankInfo>> groups = null;

        switch (bankType) {
            case CREDIT:
                banks = bankList.banks;
                titles = groupCache.getCreditTitles();
                groups = groupCache.getCreditGroups();

                break;
            case DEBIT:
                banks = bankList.hotBanks;
                titles = groupCache.getDebitTitles();
                groups = groupCache.getDebitGroups();

                break;
        }

        if (banks != null) {
            // Grouping is done only on a cache miss; the cache is cleared whenever new bank data
            // arrives.
            if (titles == null || groups == null) {
                // Produces parallel title and group lists with the hot group at index 0.
                BankGrouper grouper = new BankGrouper(banks);
                grouper.groupByInitial();

                switch (bankType) {
                    case CREDIT:
                        titles = grouper.getGroupTitles();
                        groups = grouper.getCardGroups();

                        // Stored per type, so switching back to a type with the same data skips
                        // regrouping.
                        groupCache.setCreditTitles(titles);
                        groupCache.setCreditGroups(groups);

                        break;
                    case DEBIT:
                        titles = grouper.getGroupTitles();
                        groups = grouper.getCardGroups();

                        groupCache.setDebitTitles(titles);
                        groupCache.setDebitGroups(groups);

                        break;
                }

            }

            // Hands both lists to the adapter by reference; its index string is rebuilt from the
            // new titles.
            adapter.setData(titles, groups);

            bankListView.setFastScrollEnabled(true);
            adapter.notifyDataSetChanged();

            // Expands every group so all banks are visible at once; titles has one entry per
            // group, so each i is a valid group position.
            for (int i = 0; i < titles.size(); i++) {
                bankListView.expandGroup(i);
            }
        }
    }

    /**
     * Replaces the cache before the null check, so even a null update drops groups built from
     * earlier data.
     */
    @Override
    protected void onBankDataChanged(BankList bankList) {
        bankData = bankList;
        groupCache = new BankGroupCache();
        if (bankList == null) {
            return;
        }

        showBanks(bankList);
    }

    /**
     * Changes the type and redraws from the stored data; before any data arrives, only the type is
     * kept for the next showBanks.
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
        // Inflated without a parent; ViewUtils.inject then fills the @ViewInject fields from this
        // view.
        View view = inflater.inflate(R.layout.fragment_all_bank, null);

        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created only once. When the view is recreated, the existing adapter is
        // attached to the new list view.
        if (adapter == null) {
            adapter = new ExpandableBankAdapter(getActivity(),
                    new ArrayList<String>(),
                    new ArrayList<List<BankInfo>>());
        }

        bankListView.setAdapter(adapter);

        bankListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Positions index the adapter's current groups, so this is the BankInfo
                        // drawn in the tapped row.
                        BankInfo bankInfo = (BankInfo) adapter.getChild(groupPosition, childPosition);

                        if (listener != null) {
                            listener.onBankSelected(bankInfo);
                        }

                        // Returning true marks the click as handled.
                        return true;
                    }
                });

        // Ends the loading state that HotBankFragment's setupViews turns on.
        hideLoading();
    }

    // 大写首字母分组
    private class BankGrouper {
        /**
         * One title per distinct initial, sorted, with the hot title added at index 0 by
         * groupByInitial.
         */
        private List<String> titles;
        /**
         * Parallel to titles: groups.get(i) holds the banks listed under titles.get(i).
         */
        private List<List<BankInfo>> groups;
        /**
         * Input list as given; it is only iterated, not modified.
         */
        private List<BankInfo> cards;

        public BankGrouper(List<BankInfo> cards) {
            this.cards = cards;
        }

        /**
         * Compares char codes over the shorter length only, so a string that is a prefix of the
         * other compares as 0. For example, "ZG" against "ZX" gives -1 at index 1 because 'G' is
         * less than 'X', while "AB" against "ABC" gives 0.
         */
        private int compareStrings(String a, String b) {
            int result = 0;
            int count = Math.min(a.length(), b.length());

            for (int i = 0; i < count; i++) {
                if (a.charAt(i) > b.charAt(i)) {
                    result = 1;
                } else if (a.charAt(i) < b.charAt(i)) {
                    result = -1;
                }

                if (result != 0) {
                    break;
                }
            }

            return result;
        }

        /**
         * Builds one uppercase letter per character from the first letter of its first pinyin
         * reading. Characters for which pinyin4j returns null or an empty array add nothing.
         */
        private String toPinyinInitials(String text) {
            StringBuilder result = new StringBuilder();

            for (int i = 0, len = text.length(); i < len; i++) {
                String[] array = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i));

                if (array != null && array.length != 0) {
                    result.append(String.valueOf(array[0].charAt(0))
                            .toUpperCase(Locale.US));
                }
            }

            return result.toString();
        }

        public List<List<BankInfo>> getCardGroups() {
            return groups;
        }

        public List<String> getGroupTitles() {
            return titles;
        }

        /**
         * Makes one pass that drops banks with blank names, puts each other bank into the group
         * for its initial, adds a title the first time an initial is seen, and collects hot banks
         * into a separate list in input order. Titles are then sorted, each group is sorted by the
         * pinyin initials of the full bank name, and the hot group is prepended. Returns this so
         * calls can be chained.
         */
        public BankGrouper groupByInitial() {
            titles = new ArrayList<String>();
            groups = new ArrayList<List<BankInfo>>();

            List<BankInfo> hotCards = new ArrayList<BankInfo>();

            Map<String, List<BankInfo>> groupMap = new HashMap<String, List<BankInfo>>();

            for (BankInfo bankInfo : cards) {
                if (StringUtils.isBlank(bankInfo.bankName)) {
                    continue;
                }

                // Only the first reading of the first character is used. If
                // toHanyuPinyinStringArray returns null or an empty array for that character, the
                // character itself is used.
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(
                        bankInfo.bankName.charAt(0));
                String initial = String.valueOf(
                        (readings != null && readings.length != 0)
                                ? readings[0].charAt(0)
                                : bankInfo.bankName.charAt(0))
                        .toUpperCase(Locale.US);

                List<BankInfo> group = groupMap.get(initial);

                if (group == null) {
                    titles.add(initial);

                    group = new ArrayList<BankInfo>();
                    group.add(bankInfo);

                    groupMap.put(initial, group);
                } else {
                    group.add(bankInfo);
                }

                // A hot bank also stays in its letter group, so it appears in both groups.
                if (bankInfo.isHot()) {
                    hotCards.add(bankInfo);
                }
            }

            // The titles are sorted after the pass, and groups is filled below in this order, so
            // the two lists stay parallel.
            Collections.sort(titles, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return compareStrings(lhs, rhs);
                }
            });

            for (String initial : titles) {
                List<BankInfo> group = groupMap.get(initial);

                // The comparator recomputes both names' pinyin initials on every comparison.
                Collections.sort(group, new Comparator<BankInfo>() {
                    @Override
                    public int compare(BankInfo lhs, BankInfo rhs) {
                        String lhsPinyin = toPinyinInitials(lhs.bankName);
                        String rhsPinyin = toPinyinInitials(rhs.bankName);

                        return compareStrings(lhsPinyin, rhsPinyin);
                    }
                });

                groups.add(group);
            }

            // The hot title and the hot list go to index 0 of both lists together, even when no
            // bank is hot, so the two lists keep the same length.
            titles.add(0, "热门");
            groups.add(0, hotCards);

            return this;
        }
    }

    /**
     * Keeps titles and groups for each card type separately; a null getter result means that type
     * has not been grouped for the current data.
     */
    private class BankGroupCache {
        private List<String> creditTitles;
        private List<String> debitTitles;
        private List<List<BankInfo>> creditGroups;
        private List<List<BankInfo>> debitGroups;

        public List<List<BankInfo>> getCreditGroups() {
            return creditGroups;
        }

        public List<String> getCreditTitles() {
            return creditTitles;
        }

        public List<List<BankInfo>> getDebitGroups() {
            return debitGroups;
        }

        public List<String> getDebitTitles() {
            return debitTitles;
        }

        public void setCreditGroups(List<List<BankInfo>> groups) {
            this.creditGroups = groups;
        }

        public void setCreditTitles(List<String> titles) {
            this.creditTitles = titles;
        }

        public void setDebitGroups(List<List<BankInfo>> groups) {
            this.debitGroups = groups;
        }

        public void setDebitTitles(List<String> titles) {
            this.debitTitles = titles;
        }
    }

    /**
     * Presents parallel titles and groups as expandable groups and children. Implements
     * SectionIndexer over an index string derived from the titles.
     */
    public static class ExpandableBankAdapter extends BaseExpandableListAdapter
            implements SectionIndexer {

        private String indexLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        private LayoutInflater inflater;

        private List<String> titles;
        private List<List<BankInfo>> groups;

        public ExpandableBankAdapter(Context context,
                                     List<String> titles,
                                     List<List<BankInfo>> groups) {

            inflater = LayoutInflater.from(context);

            this.titles = titles;
            // The index string is derived from the titles, so the fast-scroll sections follow the
            // current groups.
            this.indexLetters = StringUtils.join(titles, true);
            this.groups = groups;
        }

        /**
         * Takes both lists by reference; notifyDataSetChanged must follow, as it does in
         * showBanks.
         */
        public void setData(List<String> titles, List<List<BankInfo>> groups) {
            this.titles = titles;
            this.groups = groups;
            this.indexLetters = StringUtils.join(titles, true);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        /**
         * Every child and group id is 0, and hasStableIds returns false.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            BankInfo bankInfo = groups.get(groupPosition).get(childPosition);
            ExpandableBankViewHolder holder;

            // A recycled row carries its holder in its tag, which is set below on every bind.
            if (convertView != null) {
                holder = (ExpandableBankViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.choose_bank_card_item, null);
                holder = new ExpandableBankViewHolder(convertView);
            }

            holder.bind(bankInfo);
            convertView.setTag(holder);

            return convertView;
        }

        /**
         * Guards only against a null groups list; groupPosition must be in range.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return (groups == null) ? 0 : groups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return titles.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return (titles == null) ? 0 : titles.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            TextView tv;

            if (convertView != null) {
                tv = (TextView) convertView;
            } else {
                // The group header layout is cast directly, so its root must be a TextView.
                tv = (TextView) inflater.inflate(R.layout.choose_bank_group_item, null);
            }

            tv.setText(titles.get(groupPosition));

            return tv;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Walks i from sectionIndex down to 0 and returns the first group whose title's first
         * character matches indexLetters.charAt(i) under IndexLetterUtils.match. When the walk
         * reaches 0 from a higher section, it looks instead for a title that starts with a digit
         * from 0 to 9. It returns 0 if nothing matches. For example, with sectionIndex 3 and no
         * group matching the letters at 3, 2 or 1, the result is the first group whose title
         * starts with a digit, or else 0.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = sectionIndex; i >= 0; i--) {
                for (int j = 0; j < getGroupCount(); j++) {
                    if (i == 0 && sectionIndex != 0) {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            if (IndexLetterUtils.match(
                                    String.valueOf(((String) getGroup(j)).charAt(0)),
                                    String.valueOf(k))) {

                                return j;
                            }
                        }
                    } else {
                        if (IndexLetterUtils.match(String.valueOf(((String) getGroup(j))
                                        .charAt(0)),
                                String.valueOf(indexLetters.charAt(i)))) {

                            return j;
                        }
                    }
                }
            }

            return 0;
        }

        /**
         * Each position is returned as its own section index, with no lookup.
         */
        @Override
        public int getSectionForPosition(int position) {
            return position;
        }

        @Override
        public Object[] getSections() {
            // Builds one single-character section for each character of the index string.
            String[] sections = new String[indexLetters.length()];

            for (int i = 0; i < indexLetters.length(); i++) {
                sections[i] = String.valueOf(indexLetters.charAt(i));
            }

            return sections;
        }

        /**
         * Caches the row's logo and name views so a recycled row skips findViewById.
         */
        static class ExpandableBankViewHolder {
            private Context context;

            public ImageView logoView;
            public TextView nameView;

            public ExpandableBankViewHolder(View convertView) {
                context = convertView.getContext();

                logoView = (ImageView) convertView
                        .findViewById(R.id.image_view);
                nameView = (TextView) convertView.findViewById(R.id.text_view);
            }

            public void bind(BankInfo bankInfo) {
                // A blank logo hides the image but keeps its space in the layout.
                if (StringUtils.isBlank(bankInfo.logo)) {
                    logoView.setVisibility(View.INVISIBLE);
                } else {
                    logoView.setVisibility(View.VISIBLE);
                    // Loads the logo into the view using the row's context.
                    OssImageLoader.load(context, bankInfo.logo, logoView);
                }

                nameView.setText(bankInfo.bankName);
            }
        }
    }
}
