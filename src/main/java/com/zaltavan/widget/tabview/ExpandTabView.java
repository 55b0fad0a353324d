/*
 * Draws a horizontal bar of toggle tabs, each of which drops down one shared PopupWindow showing
 * that tab's content view. initTitles or init builds one inflated button per title, and init also
 * wraps each content view in a fixed-height RelativeLayout. A tap selects the tab (checked state
 * and up arrow), sends two analytics events, then calls updatePopup, which opens, switches or
 * closes the popup. Every dismissal runs hidePopup, which fades out the optional dim view,
 * notifies ExpandableTabContent children and resets the tab. selectedButton, selectedArrow and
 * selectedPosition carry the current tab between these steps.
 */
package com.zaltavan.widget.tabview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zaltavan.R;
import com.zaltavan.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandTabView extends LinearLayout implements
        PopupWindow.OnDismissListener {

    /**
     * The last tapped tab; it is unchecked when another tab is tapped or when hidePopup runs.
     */
    private ToggleButton selectedButton;

    private ImageView selectedArrow;

    /**
     * addToggleButtons reads one title per button index, so it must hold at least as many entries
     * as buttons being created.
     */
    private List<String> titles = new ArrayList<String>();

    private List<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();

    /**
     * Matches toggleButtons by index: the entry at i is shown for the tab tagged i. It may be
     * shorter than the button list, and then updatePopup does nothing for the extra tabs.
     */
    private List<RelativeLayout> contentViews = new ArrayList<RelativeLayout>();

    /**
     * Created on the first tap that has content and reused afterwards; showPopup swaps its content
     * for each tab.
     */
    private PopupWindow popupWindow;

    private int selectedPosition;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Both sizes come from the display in initView; init then replaces popupHeight with its
     * argument.
     */
    private int screenWidth;

    private int popupHeight = 0;

    /**
     * Optional overlay made visible while the popup is open and faded out when it closes.
     */
    private View dimView;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Indexes at or past the button count are ignored.
     */
    public void setTitleAt(String title, int index) {
        if (index < toggleButtons.size() ) {
            toggleButtons.get(index).setText(title);
        }
    }

    /**
     * Titles past the button count are ignored, and buttons without a matching title keep their
     * text.
     */
    public void setTitles(List<String> titles) {
        if(titles == null)
            return;
        for (int i = 0; i < titles.size(); i++) {
            if (i < toggleButtons.size()) {
                toggleButtons.get(i).setText(titles.get(i));
            }
        }
    }

    /**
     * Returns "" when the index is out of range or the button text is null.
     */
    public String getTitleAt(int index){
        if(index < toggleButtons.size() && toggleButtons.get(index).getText() != null){
            return toggleButtons.get(index).getText().toString();
        }
        return "";
    }

    /**
     * Builds buttons only, with no content views, so taps open nothing until init supplies them.
     * Each call appends another set of buttons.
     */
    public void initTitles(List<String> titles){
        if(context == null)
            return;
        this.titles = titles;
        if(titles.size() != 0) {
            addToggleButtons(titles.size());
        }
    }

    public void init(List<String> titles, List<View> views, int popupHeight) {
        if(context == null)
            return;
        contentViews.clear();
        this.titles = titles;
        // Existing buttons, for example from initTitles, are kept as they are and their text is
        // not refreshed from the new titles.
        if (toggleButtons.size() == 0) {
            addToggleButtons(titles.size());
        }
        addContentViews(views, popupHeight);
    }

    private void addContentViews(List<View> views, int popupHeight) {
        // Each view gets its own wrapper at full width and the given height, e.g. 600 gives a 600
        // px tall child.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            RelativeLayout contentLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, popupHeight);
            contentLayout.addView(view, layoutParams);
            contentViews.add(contentLayout);
        }
        // The popup reads this only when it is first built, so a later init does not resize an
        // existing popup.
        this.popupHeight = popupHeight;
    }

    private void addToggleButtons(int size) {
        for (int i = 0; i < size; i++) {
            View item = inflater
                    .inflate(R.layout.toggle_button, this, false);
            final ToggleButton toggleBt = (ToggleButton) item.findViewById(R.id.toggle_btn);
            addView(item);
            toggleButtons.add(toggleBt);
            // The tag stores the index that the click handler reads back as selectedPosition.
            toggleBt.setTag(i);
            toggleBt.setText(titles.get(i));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToggleButton toggleBt = (ToggleButton) v.findViewById(R.id.toggle_btn);
                    ImageView arrowIcon = (ImageView) v.findViewById(R.id.image_view);
                    // Unchecks and resets the arrow of the previous tab, so only the tapped tab
                    // stays marked.
                    if (selectedButton != null && selectedButton != toggleBt) {
                        selectedButton.setChecked(false);
                    }
                    if(selectedArrow != null && selectedArrow != arrowIcon){
                        selectedArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrowdown3x));
                    }
                    selectedButton = toggleBt;
                    selectedButton.setChecked(true);
                    selectedArrow = arrowIcon;
                    selectedArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrowup3x));

                    selectedPosition = (Integer) selectedButton.getTag();

                    Map<String, String> itemMap = new HashMap<String, String>();
                    // Only positions 0 and 1 get an itemId; other tabs send the event without one.
                    // itemPosition is always "0".
                    if (selectedPosition == 0) {
                        itemMap.put("itemId", "I0036");
                    } else if (selectedPosition == 1) {
                        itemMap.put("itemId", "I0038");
                    }
                    itemMap.put("itemPosition", "0");
                    itemMap.put("itemTitle", getTitleAt(selectedPosition));
                    AnalyticsUtil.trackEvent(itemMap);

                    Map<String, String> sectionMap = new HashMap<String, String>();
                    sectionMap.put("sectionId", "S0003");
                    sectionMap.put("sectionPosition", "0");
                    AnalyticsUtil.trackEvent(sectionMap);

                    updatePopup();
                }
            });
        }
    }

    private void updatePopup() {
        // A tab with no content view is ignored here.
        if(selectedPosition > contentViews.size()-1)
            return;
        View phoneView = contentViews.get(selectedPosition);
        if (phoneView == null) {
            return;
        }
        // The focusable popup with a background drawable closes on outside taps and routes every
        // dismissal to hidePopup.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(phoneView, screenWidth, popupHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hidePopup();
                }
            });

            // The focus setup and back-key listener go only on the content view used when the
            // popup is built. Returning false lets the key event continue.
            phoneView.setFocusable(true);
            phoneView.setFocusableInTouchMode(true);

            // close the popup when the back key is pressed
            phoneView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    return false;
                }
            });
        }
        // Not showing: open it. Showing the same tab: dismiss only, so a second tap closes it.
        // Showing another tab: dismiss, then reopen with the new content.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectedPosition);
            }else {
                // A tap on another tab closes the current popup and opens that tab's content.
                boolean otherTab = popupWindow.getContentView() != contentViews.get(selectedPosition);
                popupWindow.dismiss();
                if (otherTab) {
                    // Dismissing ran hidePopup through the listener, which started the dim fade
                    // and unchecked the tab, so the fade is stopped and the tab and arrow are
                    // marked again.
                    if (dimView != null) {
                        dimView.clearAnimation();
                    }
                    selectedButton.setChecked(true);
                    selectedArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrowup3x));
                    showPopup(selectedPosition);
                }
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    /**
     * updatePopup passes selectedPosition, so the notified child and the displayed content belong
     * to the same tab.
     */
    public void showPopup(int i) {
        if (dimView != null)
            dimView.setVisibility(View.VISIBLE);
        RelativeLayout layout = contentViews.get(selectedPosition);
        View child = layout.getChildAt(0);
        if ((child instanceof ExpandableTabContent)) {
            ((ExpandableTabContent) child).onPopupShow();
        }
        if (popupWindow.getContentView() != contentViews.get(i)) {
            popupWindow.setContentView(contentViews.get(i));
        }

        // Drops the popup directly below this bar with no offset.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    public void hidePopup() {
        if (dimView != null) {
            // Fades the overlay out over 100 ms and hides it with GONE once the animation ends.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(100);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dimView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            dimView.startAnimation(animation);
        }
        // Needs a content view at selectedPosition; hidePopup is only reached through a popup
        // built from one.
        RelativeLayout layout = contentViews.get(selectedPosition);
        View child = layout.getChildAt(0);
        if ((child instanceof  ExpandableTabContent)) {
            ((ExpandableTabContent) child).onPopupHide();
        }
        if (selectedButton != null) {
            selectedButton.setChecked(false);
        }
        if(selectedArrow != null){
            selectedArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrowdown3x));
        }
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Casts the context to Activity, so this view must be inflated with an Activity context.
        screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        popupHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Closes the shared popup when one exists; the popup's own listener then calls hidePopup.
     */
    @Override
    public void onDismiss() {
        if (popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
    }

    /**
     * Set this before a tab opens the popup, or no overlay is shown or faded.
     */
    public void setDimView(View dimView) {
        this.dimView = dimView;
    }
}
