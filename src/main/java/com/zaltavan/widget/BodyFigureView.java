/*
 * Shows a front or back body figure inside a WaveEffectLayout, lets the caller flip sides or
 * switch between male and female images, and passes taps on body parts to the layout as region
 * codes. Where platform fragments exist, the two sides are a front and a back fragment swapped in
 * R.id.body_container through the activity's FragmentManager, and the back stack depth decides
 * whether the figure counts as flipped. Otherwise inflated views are attached to the layout
 * directly. The static flipped and male flags hold the current state for every instance, and each
 * constructor resets them. setFlipped and setMale both clear any drawn region first, and both
 * return false when the requested state is already set.
 */
package com.zaltavan.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zaltavan.R;
import com.zaltavan.feature.guide.GuideActivity;
import com.zaltavan.fragment.BaseAutoRefreshFragment;

public class BodyFigureView {
  /**
   * True on Honeycomb and newer, where platform fragments exist; it chooses between the fragment
   * path and the plain-view path in init, setFlipped and setMale.
   */
  public static boolean fragmentSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  private Activity activity;
  public WaveEffectLayout bodyLayout;

  /**
   * Static, so it is shared by every instance; on the fragment path it mirrors whether the back
   * stack holds an entry.
   */
  public static boolean flipped = false;
  public static boolean male = true;

  private BodyFrontFragment frontFragment;
  private BodyBackFragment backFragment;

  private ImageView frontImage;
  private ImageView backImage;

  private LayoutInflater inflater;
  private View frontView;
  private View backView;

  private AbsoluteLayout leftRegionLayout;
  private AbsoluteLayout rightRegionLayout;
  public BodyFigureView(Context context, FrameLayout layout, Bundle savedState) {
    new Handler();

    init(context, layout, savedState);
  }

  /**
   * Resets the layout's region type to -1, tells GuideActivity's shared region view to clear and
   * redraw, and empties both region overlays, so no highlight from the previous side or gender
   * survives a change.
   */
  private void clearRegions() {
    bodyLayout.setRegionType(-1);

    GuideActivity.regionView.setToClear(true);
    GuideActivity.regionView.invalidate();

    leftRegionLayout.removeAllViews();
    rightRegionLayout.removeAllViews();
  }

  private void init(Context context, FrameLayout layout, Bundle savedState) {
    // The context must be an Activity and the layout a WaveEffectLayout, or these casts throw
    // ClassCastException.
    this.activity = (Activity) context;
    this.bodyLayout = (WaveEffectLayout) layout;

    // Both fragments are built up front with the layout so their tap handlers can reach it without
    // a lookup.
    frontFragment = new BodyFrontFragment(bodyLayout);
    backFragment = new BodyBackFragment(bodyLayout);

    // Resetting the static flags means a new instance starts at the male front view, whatever an
    // earlier instance left; on a restore, setupFragments recomputes flipped right after.
    flipped = false;
    male = true;

    findRegionLayouts();

    if (fragmentSupported) {
      setupFragments(savedState);
    } else {
      // Without fragments, both sides are inflated once and only the front is attached.
      inflater = LayoutInflater.from(context);
      frontView = inflater.inflate(R.layout.fragment_body_front, null);
      backView = inflater.inflate(R.layout.fragment_body_back, null);

      bodyLayout.addView(frontView);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void setupFragments(Bundle savedState) {
    // A null savedState means a fresh start, so the front fragment is added without a back-stack
    // entry; popping back later returns to it.
    if (savedState == null) {
      activity.getFragmentManager().beginTransaction().add(R.id.body_container, frontFragment)
          .commit();
    } else {
      // After recreation the FragmentManager has already restored its fragments, so only the flag
      // is rebuilt: any back-stack entry means the back fragment is showing.
      flipped = activity.getFragmentManager().getBackStackEntryCount() > 0;
    }

    // The listener keeps flipped in step with every back-stack change, including a pop by the
    // system back key, not only changes made through setFlipped.
    activity.getFragmentManager().addOnBackStackChangedListener(
        new FragmentManager.OnBackStackChangedListener() {
          @Override
          public void onBackStackChanged() {
            flipped = activity.getFragmentManager().getBackStackEntryCount() > 0;
          }
        });
  }

  private void findRegionLayouts() {
    leftRegionLayout = (AbsoluteLayout) bodyLayout.findViewById(R.id.left_region_layout);

    rightRegionLayout = (AbsoluteLayout) bodyLayout.findViewById(R.id.right_region_layout);
  }

  /**
   * Flipping to the back pushes a replace transaction onto the back stack, and flipping to the
   * front pops it. flipped itself is updated by the back-stack listener, not here, and the method
   * always returns true.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private boolean flipWithFragments() {
    if (flipped) {
      activity.getFragmentManager().popBackStack();
      return true;
    }

    // From HONEYCOMB_MR2 up, the swap uses the flip animators in enter, exit, pop-enter and
    // pop-exit order; below that the fragment is replaced without animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      activity.getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.body_flip_right_in, R.animator.body_flip_right_out,
              R.animator.body_flip_left_in, R.animator.body_flip_left_out)
          .replace(R.id.body_container, backFragment).addToBackStack(null).commit();
    } else {
      activity.getFragmentManager().beginTransaction().replace(R.id.body_container, backFragment)
          .addToBackStack(null).commit();
    }

    return true;
  }

  /*
   * Flips the body image
   */
  public boolean setFlipped(boolean _flipped) {
    // Returns false with no change when the requested side is already showing, for example
    // setFlipped(true) while flipped is already true.
    if (BodyFigureView.flipped == _flipped) {
      return false;
    }

    // Regions are cleared before the swap so the old side's highlight does not stay over the new
    // side.
    clearRegions();

    if (fragmentSupported) {
      flipWithFragments();
    } else {
      bodyLayout.removeAllViews();

      if (flipped) {
        bodyLayout.addView(frontImage);
      } else {
        bodyLayout.addView(backImage);
      }

      // On the plain-view path no back-stack listener exists, so the flag is toggled here.
      flipped = !flipped;
    }

    return true;
  }

  /**
   * Takes a boxed Boolean, so a null argument throws NullPointerException at the unboxing; returns
   * false when the gender is unchanged.
   */
  public Boolean setMale(Boolean _male) {
    if (male == _male.booleanValue()) {
      return false;
    }

    clearRegions();

    male = _male;

    // The side that is showing is redrawn now through refresh, while the hidden side is only
    // handed the new value through setAutoRefresh; which fragment is which depends on flipped.
    if (fragmentSupported) {
      if (flipped) {
        frontFragment.setAutoRefresh(_male);
        backFragment.refresh(_male);
      } else {
        frontFragment.refresh(_male);
        backFragment.setAutoRefresh(_male);
      }
    } else {
      if (male) {
        frontImage.setImageResource(R.drawable.man_front);
        backImage.setImageResource(R.drawable.man_back);
      } else {
        frontImage.setImageResource(R.drawable.woman_front);
        backImage.setImageResource(R.drawable.woman_back);
      }
    }

    return true;
  }

  /**
   * Front side of the figure. It inflates fragment_body_front and maps each tapped body part to a
   * region code on waveLayout: head 1, both hands 2, chest 4, waist 8, leg 16.
   */
  public static class BodyFrontFragment extends BaseAutoRefreshFragment {
    WaveEffectLayout waveLayout;

    /**
     * The system uses the empty constructor when it recreates the fragment, so waveLayout stays
     * null until onCreateView finds it.
     */
    public BodyFrontFragment() {
    }

    @SuppressLint("ValidFragment")
    public BodyFrontFragment(WaveEffectLayout waveLayout) {
      this.waveLayout = waveLayout;
    }

    private void onHeadTouch(View v) {
      waveLayout.selectRegion(1);
    }

    private void onChestTouch(View v) {
      waveLayout.selectRegion(4);
    }

    private void onHandTouch(View v) {
      waveLayout.selectRegion(2);
    }

    private void onRightHandTouch(View v) {
      waveLayout.selectRegion(2);
    }

    private void onWaistTouch(View v) {
      waveLayout.selectRegion(8);
    }

    private void onLegTouch(View v) {
      waveLayout.selectRegion(16);
    }
    
    @Override
    public void refresh(Boolean male) {
      // icon is set only in onViewCreated, so a call before the view exists does nothing, not even
      // setAutoRefresh.
      if (icon == null) return;
 
      setAutoRefresh(male);
      
      if (male) {
        icon.setImageResource(R.drawable.man_front);
      } else {
        icon.setImageResource(R.drawable.woman_front);
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_body_front, parent, false);
      // A fragment the system restored has no layout passed in; its container sits in it.
      if (waveLayout == null) {
        waveLayout = (WaveEffectLayout) parent.getParent();
      }

      v.findViewById(R.id.view_head).setOnClickListener( this::onHeadTouch);
      v.findViewById(R.id.view_chest).setOnClickListener( this::onChestTouch);
      v.findViewById(R.id.view_hand).setOnClickListener( this::onHandTouch);
      v.findViewById(R.id.view_right_hand).setOnClickListener( this::onRightHandTouch);
      v.findViewById(R.id.view_waist).setOnClickListener( this::onWaistTouch);
      v.findViewById(R.id.view_leg).setOnClickListener( this::onLegTouch);

      return v;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState); 
      // Assigning icon here is what lets later refresh calls draw the image for the chosen gender.
      icon = (ImageView)view.findViewById(R.id.body_front);
    }
  }

  /**
   * Back side, mirroring the front fragment with fragment_body_back and codes head 32, chest and
   * both hands 64, waist 128, leg 256, so no back code equals a front code.
   */
  public static class BodyBackFragment extends BaseAutoRefreshFragment {
    WaveEffectLayout waveLayout;
    
    public BodyBackFragment() {
    }

    @SuppressLint("ValidFragment")
    public BodyBackFragment(WaveEffectLayout waveLayout) {
      this.waveLayout = waveLayout;
    }

    private void onHeadTouch(View v) {
      waveLayout.selectRegion(32);
    }

    private void onChestTouch(View v) {
      waveLayout.selectRegion(64);
    }

    private void onHandTouch(View v) {
      waveLayout.selectRegion(64);
    }

    private void onRightHandTouch(View v) {
      waveLayout.selectRegion(64);
    }

    private void onWaistTouch(View v) {
      waveLayout.selectRegion(128);
    }

    private void onLegTouch(View v) {
      waveLayout.selectRegion(256);
    }
    
    @Override
    public void refresh(Boolean male) {
      if (icon == null) return;
      
      setAutoRefresh(male);
      
      if (male) {
        icon.setImageResource(R.drawable.man_back);
      } else {
        icon.setImageResource(R.drawable.woman_back);
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_body_back, parent, false);
      // A fragment the system restored has no layout passed in; its container sits in it.
      if (waveLayout == null) {
        waveLayout = (WaveEffectLayout) parent.getParent();
      }

      v.findViewById(R.id.view_head).setOnClickListener(this::onHeadTouch);
      v.findViewById(R.id.view_chest).setOnClickListener( this::onChestTouch);
      v.findViewById(R.id.view_hand).setOnClickListener( this::onHandTouch);
      v.findViewById(R.id.view_right_hand).setOnClickListener( this::onRightHandTouch);
      v.findViewById(R.id.view_waist).setOnClickListener( this::onWaistTouch);
      v.findViewById(R.id.view_leg).setOnClickListener( this::onLegTouch);

      return v;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState); 
      // As on the front, refresh stays a no-op until this assignment has run.
      icon = (ImageView)view.findViewById(R.id.body_back);
    }

  }
}
