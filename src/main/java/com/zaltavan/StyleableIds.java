/*
 * Holds int arrays of attribute resource ids, one array per custom view or attribute set, all as
 * public static finals. The literal arrays carry fixed ids, while the last group refers to the
 * app's generated R.styleable arrays instead of copying them. Each array's order is its contract:
 * inserting, removing or reordering an entry shifts the index of every later entry.
 */
package com.zaltavan;

public final class StyleableIds {

    /**
     * Every literal array in this class lists its ids in ascending order; keep that order when
     * adding an id, since each later entry's index moves with it.
     */
    public static final int[] AlphaSwitch = { 2130968761, 2130968762, 2130968763, 2130968764, 2130968765 };

    public static final int[] Chronometer = { 2130968616, 2130968617, 2130968721, 2130968913, 2130968990,
            2130968991, 2130968995, 2130969311, 2130969396, 2130969397 };

    public static final int[] ProgressWheel = { 16842927, 2130968974, 2130969030, 2130969135, 2130969647 };

    /**
     * A single-entry array, so its one attribute sits at index 0.
     */
    public static final int[] PWPopBackImageText = { 16842931 };

    public static final int[] PWPopListViewBody = { 2130969660 };

    public static final int[] XPullRefreshRecyclerView = { 2130969216, 2130969217, 2130969218, 2130969219,
            2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
            2130969376, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640,
            2130969641, 2130969652 };
    public static final int[] InfinityPullToRefreshView = { 2130968813, 2130968814, 2130968815, 2130968816,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969272, 2130969273 };

    public static final int[] InfinityPullToRecyclerView = { 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969239 };

    public static final int[] BadgeView = { 2130969231, 2130969232, 2130969504 };

    public static final int[] CountUpTextView = { 2130968622, 2130968954, 2130968956, 2130969198 };
    public static final int[] SaleEntranceView = { 2130969188, 2130969328, 2130969330, 2130969336, 2130969493,
            2130969570, 2130969576, 2130969578 };
    public static final int[] ClearEditText = { 2130968640, 2130969000, 2130969221, 2130969222 };
    public static final int[] ExpandableTextView = { 2130968674, 2130968675, 2130968676, 2130968908, 2130968911,
            2130969199, 2130969370, 2130969371, 2130969373, 2130969375, 2130969621, 2130969622, 2130969648,
            2130969650 };
    public static final int[] NineAttrSet = { 2130968683, 2130968684, 2130968848, 2130968850, 2130968853,
            2130968993, 2130968994, 2130969356, 2130969632 };
    public static final int[] TripleAttrSet = { 2130968641, 2130968948, 2130969194 };
    public static final int[] PairAttrSet = { 2130968795, 2130968796 };
    public static final int[] ConsecutiveAttrSet = { 2130968678, 2130968679, 2130968680 };

    // Attribute arrays of the app's own styleables (res/values/attrs_uikit.xml); the views read
    // them by position.
    public static final int[] topDrawableAttrs = R.styleable.TextViewWithTopDrawable;
    /**
     * Assigning an R.styleable array copies the reference, not the contents, so each of these
     * fields, from topDrawableAttrs down, is the very same array object as its R.styleable source.
     */
    public static final int[] flowLayoutAttrs = R.styleable.SearchFlowLayout;
    public static final int[] MatchParentImageView = R.styleable.MatchParentImageView;
    public static final int[] pullToRefresh = R.styleable.PullToRefresh;
    public static final int[] styleableIdsN = R.styleable.SlidingTabLayout;
}
