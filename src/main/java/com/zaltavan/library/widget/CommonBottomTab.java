/*
 * Bottom navigation bar with four fixed tabs (home, category, cart, mine) and an optional center
 * slot, numbered 0 to 3 and 4 in selectedIndex. Construction inflates the layout, reads the
 * current activity's name from the NavigationService to pick the highlighted tab, then asks the
 * StatisticsService how to fill the center slot. That order matters: highlighting needs the views,
 * and the center slot reads selectedIndex. Clicks go to an optional outside listener first, then
 * navigate through the router unless the tab is current or the click follows another within 800
 * ms.
 */
package com.zaltavan.library.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.library.ColorIds;
import com.zaltavan.library.DrawableIds;
import com.zaltavan.library.IdIds;
import com.zaltavan.library.LayoutIds;
import com.zaltavan.library.log.ImageLoader2;
import com.zaltavan.service.NavigationService;
import com.zaltavan.service.StatisticsService;
import com.sankuai.waimai.router.Router;

import java.util.Map;

public class CommonBottomTab extends FrameLayout implements View.OnClickListener {

    /**
     * 购物车图标
     */
    private ImageView cartIcon;
    /**
     * 分类图标
     */
    private ImageView categoryIcon;
    /**
     * 中间图标
     */
    private ImageView centerIcon;
    /**
     * 首页图标
     */
    private ImageView homeIcon;
    /**
     * 我的图标
     */
    private ImageView mineIcon;

    /**
     * Shown together with centerText only when the center slot uses showType 3; the other types
     * show centerIcon instead.
     */
    private ImageView centerImage;

    /**
     * -1 means no tab is highlighted; setSelectIndex reads this old value to restore that tab's
     * normal look before storing the new one.
     */
    private int selectedIndex = -1;
    /**
     * 分类文字
     */
    private TextView categoryText;
    /**
     * 首页文字
     */
    private TextView homeText;
    /**
     * 我的文字
     */
    private TextView mineText;
    private LayoutInflater inflater;
    /**
     * Optional outside listener; onClick calls it for every click, before the router lookup and
     * the double-click check.
     */
    private OnClickListener clickListener;
    /**
     * 购物车上角标
     */
    private TextView cartBadge;

    private TextView centerText;
    private Context context;
    /**
     * Time of the last click that reached isDoubleClick, shared by all tabs; 0 until the first
     * one.
     */
    private long lastClickTime;
    private RelativeLayout bottomContainer;

    public CommonBottomTab(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Kept for the Activity check in syncSelectIndexFromRouter and as the argument to every
        // router navigation call.
        this.context = context;
        this.init();
    }

    /**
     * A non-Activity context or an unknown activity name leaves selectedIndex unchanged (-1 at
     * construction), and setSelectIndex(-1) then highlights nothing. If the service is missing,
     * the method returns before setSelectIndex, so every tab keeps the normal drawable set by
     * initViews.
     */
    private void syncSelectIndexFromRouter() {
        NavigationService router = Router.getService(NavigationService.class, "router");
        if (router == null) {
            return;
        }
        if (context instanceof Activity) {
            String activityName = router.getActivityName((Activity) context);
            if ("home".equals(activityName)) {
                selectedIndex = 0;
            } else if ("category".equals(activityName)) {
                selectedIndex = 1;
            } else if ("cart".equals(activityName)) {
                selectedIndex = 2;
            } else if ("mine".equals(activityName)) {
                selectedIndex = 3;
            } else if ("find".equals(activityName)) {
                selectedIndex = 4;
            }
        }
        setSelectIndex(selectedIndex);
    }

    private void initViews() {
        this.inflater = ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE));
        // Attaches the layout directly under this FrameLayout, so each findViewById below searches
        // the inflated tree.
        this.inflater.inflate(LayoutIds.layoutFirst, this, true);
        findViewById(IdIds.homeTab).setOnClickListener(this);
        findViewById(IdIds.categoryTab).setOnClickListener(this);
        findViewById(IdIds.cartTab).setOnClickListener(this);
        findViewById(IdIds.mineTab).setOnClickListener(this);

        bottomContainer = findViewById(IdIds.bottomContainer);
        // The container and centerIcon both lead to the center destination in onClick.
        bottomContainer.setOnClickListener(this);
        centerImage = findViewById(IdIds.centerImage);

        centerText = findViewById(IdIds.centerText);
        homeText = findViewById(IdIds.homeText);
        categoryText = findViewById(IdIds.categoryText);
        cartBadge = findViewById(IdIds.cartBadge);
        mineText = findViewById(IdIds.mineText);

        centerIcon = findViewById(IdIds.centerIcon);
        homeIcon = findViewById(IdIds.homeIcon);
        categoryIcon = findViewById(IdIds.categoryIcon);
        cartIcon = findViewById(IdIds.cartIcon);
        mineIcon = findViewById(IdIds.mineIcon);

        // Every tab starts with its normal drawable; setSelectIndex later swaps in the selected
        // one for the current tab.
        homeIcon
                .setBackground(getResources().getDrawable(DrawableIds.homeNormal));
        categoryIcon
                .setBackground(getResources().getDrawable(DrawableIds.categoryNormal));
        cartIcon.setBackground(getResources().getDrawable(DrawableIds.cartNormal));
        mineIcon
                .setBackground(getResources().getDrawable(DrawableIds.mineNormal));
        centerIcon.setOnClickListener(this);
    }

    /**
     * Type 0 gives the home tab a back-to-top icon and label, type 1 restores its selected home
     * look, and other values change nothing. isBackToTop detects the mode by comparing the label
     * text, so the two strings must match.
     */
    public void updateTopButton(int type) {
        if (type == 0) { //回顶部
            homeIcon.setBackgroundResource(DrawableIds.backToTop); // 置顶icon
            homeText.setText("回顶部");
            homeText.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
        } else if (type == 1) {
            homeIcon.setBackgroundResource(DrawableIds.homeSelected); // 首页icon
            homeText.setText("首页");
            homeText.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
        }
    }

    public void init() {
        this.initViews();
        this.syncSelectIndexFromRouter();
        this.refreshCenterView();
    }


    /**
     * Hides all four center views first, then shows only what the map from initBottomView asks
     * for. showType 1, and any other non-empty value not listed, loads imgUrl into centerIcon.
     * Type 2 loads selectedPicture or unselectedPicture depending on whether index 4 is current.
     * Type 3 shows centerImage and centerText with the title and permanentPic or
     * unselectedPermanentPic, using placeholder drawables. A null map or an empty showType leaves
     * the slot hidden. setSelectIndex does not swap these pictures, so call this again after the
     * center tab's selection changes.
     */
    public void refreshCenterView() {
        StatisticsService analysisHelper = Router.getService(StatisticsService.class, "helper");
        if (analysisHelper != null) {
            Map<String, String> result = analysisHelper
                    .initBottomView(centerIcon, this.selectedIndex == 4);
            bottomContainer.setVisibility(GONE);
            centerIcon.setVisibility(GONE);
            centerImage.setVisibility(GONE);
            centerText.setVisibility(GONE);
            if (result != null) {
                String showType = result.get("showType");
                String imgUrl = result.get("imgUrl");
                String selectedPicture = result.get("selectedPicture");
                String unselectedPicture = result.get("unselectedPicture");
                String title = result.get("title");
                String unselectedPermanentPic = result.get("unselectedPermanentPic");
                String permanentPic = result.get("permanentPic");
                if (!TextUtils.isEmpty(showType)) {
                    bottomContainer.setVisibility(VISIBLE);
                    if ("1".equals(showType)) {
                        centerIcon.setVisibility(VISIBLE);
                        ImageLoader2.load(imgUrl,centerIcon);
                    } else if ("2".equals(showType)) {
                        centerIcon.setVisibility(VISIBLE);
                        if (this.selectedIndex == 4) {
                            ImageLoader2.load(selectedPicture,centerIcon);
                        } else {
                            ImageLoader2.load(unselectedPicture,centerIcon);
                        }
                    } else if ("3".equals(showType)) {
                        centerImage.setVisibility(VISIBLE);
                        centerText.setVisibility(VISIBLE);
                        if (this.selectedIndex == 4) {
                            centerText.setText(title);
                            ImageLoader2.loadWithRes(permanentPic,centerImage,DrawableIds.centerSelectedPlaceholder,DrawableIds.centerSelectedPlaceholder);
                        } else {
                            centerText.setText(title);
                            ImageLoader2.loadWithRes(unselectedPermanentPic,centerImage,DrawableIds.centerUnselectedPlaceholder,DrawableIds.centerUnselectedPlaceholder);
                        }
                    } else {
                        centerIcon.setVisibility(VISIBLE);
                        ImageLoader2.load(imgUrl,centerIcon);
                    }
                }
            }
        } else {
            // Without the service only the container and centerIcon are hidden; centerImage and
            // centerText keep their current visibility.
            bottomContainer.setVisibility(GONE);
            centerIcon.setVisibility(GONE);
        }
    }

    /**
     * Always records the current time, even when it reports a double click. Example: calls at
     * 1000, 1700 and 2600 ms return false (measured against the initial 0), true (700 ms gap) and
     * false (900 ms gap).
     */
    public boolean isDoubleClick() {
        boolean result = false;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime <= 800) {
            result = true;
        }
        this.lastClickTime = currentTimeMillis;
        return result;
    }

    /**
     * True only while updateTopButton(0) has put the back-to-top label on the home tab.
     */
    public boolean isBackToTop() {
        if ("回顶部"
                .equals(this.homeText.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * For each tab, a click on the current tab does nothing, a click within 800 ms of the previous
     * checked click is dropped, and otherwise the router navigates and records the index with
     * setBottomCurIndex. This method never changes selectedIndex or the highlight itself.
     */
    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
        NavigationService router = Router.getService(NavigationService.class, "router");
        if (router == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == IdIds.homeTab) {
            if (this.selectedIndex != 0) {
                if (this.isDoubleClick()) {
                    return;
                }
                router.toHome(context);
                router.setBottomCurIndex(0);
            }
        } else if (viewId == IdIds.categoryTab) {
            if (this.selectedIndex != 1) {
                if (this.isDoubleClick()) {
                    return;
                }
                router.toCategory(context);
                router.setBottomCurIndex(1);
            }
        } else if (viewId == IdIds.cartTab) {
            if (this.selectedIndex != 2) {
                if (this.isDoubleClick()) {
                    return;
                }
                router.toCart(context);
                router.setBottomCurIndex(2);
            }
        } else if (viewId == IdIds.mineTab) {
            if (this.selectedIndex != 3) {
                if (this.isDoubleClick()) {
                    return;
                }
                router.toMine(context);
                router.setBottomCurIndex(3);
            }
        } else if (viewId == IdIds.centerIcon) {
            if (this.selectedIndex != 4) {
                if (this.isDoubleClick()) {
                    return;
                }
                router.toTempView(context);
                router.setBottomCurIndex(4);
            }
        } else if (viewId == IdIds.bottomContainer) {
            if (this.selectedIndex != 4) {
                if (this.isDoubleClick()) {
                    return;
                }
                router.toTempView(context);
                router.setBottomCurIndex(4);
            }
        }
    }


    /**
     * Above 99 shows "99+" at 8 sp, 10 to 99 shows the number at 10 sp, 1 to 9 at 11 sp, and zero
     * or a negative count clears and hides the badge. Example: 150 shows 99+, and 42 shows 42 at
     * 10 sp.
     */
    public void setCartNum(int cartNumber) {
        if (cartBadge == null) {
            return;
        }
        if (cartNumber > 99) {
            cartBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 8);
            cartBadge.setBackgroundResource(DrawableIds.cartBadgeBackground);
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText("99+");
        } else if (cartNumber > 9) {
            cartBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 10);
            cartBadge.setBackgroundResource(DrawableIds.cartBadgeBackground);
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText(String.valueOf(cartNumber));
        } else if (cartNumber > 0) {
            cartBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 11);
            cartBadge.setBackgroundResource(DrawableIds.cartBadgeBackground);
            cartBadge.setVisibility(View.VISIBLE);
            cartBadge.setText(String.valueOf(cartNumber));
        } else {
            cartBadge.setText("");
            cartBadge.setVisibility(View.GONE);
        }
    }

    public void setOnClick(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Restores the previously selected tab, stores the new index, then applies the selected look
     * to it. Any index outside 0 to 4 leaves every tab in its normal state, and passing the
     * current index reapplies the selected look. For the cart tab the badge text colour changes,
     * and index 4 touches only centerText.
     */
    public void setSelectIndex(int selectedIndex) {
        switch (this.selectedIndex) {
            case 0: {
                homeIcon.setBackgroundResource(DrawableIds.homeNormal);
                homeText.setTextColor(getResources().getColor(ColorIds.tabTextNormal));
                break;
            }
            case 1: {
                categoryIcon.setBackgroundResource(DrawableIds.categoryNormal);
                categoryText.setTextColor(getResources().getColor(ColorIds.tabTextNormal));
                break;
            }
            case 2: {
                cartIcon.setBackgroundResource(DrawableIds.cartNormal);
                cartBadge.setTextColor(getResources().getColor(ColorIds.tabTextNormal));
                break;
            }
            case 3: {
                mineIcon.setBackgroundResource(DrawableIds.mineNormal);
                mineText.setTextColor(getResources().getColor(ColorIds.tabTextNormal));
                break;
            }
            case 4: {
                centerText.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
                break;
            }
        }
        this.selectedIndex = selectedIndex;
        switch (this.selectedIndex) {
            case 0: {
                homeIcon.setBackgroundResource(DrawableIds.homeSelected);
                homeText.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
                break;
            }
            case 1: {
                categoryIcon.setBackgroundResource(DrawableIds.categorySelected);
                categoryText.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
                break;
            }
            case 2: {
                cartIcon.setBackgroundResource(DrawableIds.cartSelected);
                cartBadge.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
                break;
            }
            case 3: {
                mineIcon.setBackgroundResource(DrawableIds.mineSelected);
                mineText.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
                break;
            }
            case 4: {
                centerText.setTextColor(getResources().getColor(ColorIds.tabTextSelected));
                break;
            }
        }
    }
}
