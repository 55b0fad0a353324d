/*
 * Abstract fragment that registers itself with its BodyExamActivity host on attach, then calls the
 * subclass's refresh on every resume with the current auto-refresh flag. Subclasses implement
 * refresh, and setAutoRefresh changes the value the next resume passes.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zaltavan.BodyExamActivity;

public abstract class BaseAutoRefreshFragment extends Fragment implements BodyExamActivity.FragmentListener {
    public ImageView icon;
    private boolean autoRefresh = true;
    public void setAutoRefresh(boolean autoRefresh){
        this.autoRefresh = autoRefresh;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BodyExamActivity)activity).registerFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh(autoRefresh);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }

    public abstract void refresh(Boolean autoRefresh);

}
