/*
 * Shows a two-step full-screen guide overlay and closes itself once the user has tapped through
 * it. showGuide, run from onCreate after the base setup, adds the first guide view to the guide
 * container. Tapping it swaps in the second view, and tapping that one finishes the activity
 * without a transition animation. The back key is swallowed, so tapping through both steps is the
 * way to leave.
 */
package com.zaltavan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MessageBoxGuideActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGuide();
    }

    protected int getActionBarMode() {
        return -1;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_message_box_guide;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while the guide is shown
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showGuide() {
        try {
            // One params object, filling the container, is reused for both guide views; they are
            // inflated without a parent, so their layout roots' own size attributes are not
            // applied.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            final View guideView1 = LayoutInflater.from(this).inflate(R.layout.layout_mask_home_message_guide1, null);
            guideView1.setLayoutParams(layoutParams);
            View guideView1Root = guideView1.findViewById(R.id.rl_guide_1_root);
            guideView1Root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout flContainer = findViewById(R.id.fl_guide_container);
                    // The first step is removed before the second is added, so only one guide
                    // covers the screen at a time.
                    flContainer.removeView(guideView1);

                    final View guideView2 = LayoutInflater.from(MessageBoxGuideActivity.this).inflate(R.layout.layout_mask_home_message_guide2, null);
                    guideView2.setLayoutParams(layoutParams);
                    View guideView2Root = guideView2.findViewById(R.id.iv_guide_2);
                    guideView2Root.setBackgroundColor(Color.parseColor("#303030"));
                    flContainer = findViewById(R.id.fl_guide_container);
                    flContainer.addView(guideView2);

                    guideView2Root = guideView2.findViewById(R.id.rl_guide_2_root);
                    guideView2Root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finishing with a zero transition pair closes the guide without an
                            // exit animation.
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    });
                }
            });
            FrameLayout flContainer = findViewById(R.id.fl_guide_container);
            flContainer.addView(guideView1);
        } catch (Exception e) {
            // Failures while building the first step are only logged, and the activity then stays
            // open with no guide added.
            e.printStackTrace();
        }
    }
}
