/*
 * Shows a borderless pop-up dialog that holds a promotion image, whose address is read from
 * preferences, and a close button. onCreateView inflates the layout and configures the fragment's
 * own dialog, onStart sizes the window to its content, and onClick decides what each tap does.
 * Back and menu keys are consumed, so the dialog closes only through its two image views. Both
 * closing paths finish the host activity as well.
 */
package com.zaltavan.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zaltavan.Double11Activity;
import com.zaltavan.R;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.UserUtils;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.IntentUtils;

/**
 * Description:双11弹屏页面
 */

public class Double11DialogFragment extends DialogFragment implements
		DialogInterface.OnKeyListener, View.OnClickListener {

	/**
	 * Both views are set in onCreateView and use this fragment as their click listener; onClick
	 * tells them apart by view id.
	 */
	private ImageView couponImage;
	private ImageView cancelButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The layout is inflated without a parent, so its root gets no layout params from one; the
		// window size is set later in onStart.
		View view = inflater.inflate(R.layout.double11_pop, null);

		couponImage = (ImageView) view.findViewById(R.id.img_double11);
		// The pop-up image is stored beside the address it opens; until it loads the loading
		// picture shows, and the default picture when it fails.
		couponImage.setImageResource(R.drawable.double11_loading);
		OssImageLoader.loadWithError(
				getActivity(),
				PreferenceStore.getPreference(getActivity(), "double11_image", "").toString(),
				couponImage,
				R.drawable.double11_default);

		couponImage.setOnClickListener(this);

		cancelButton = (ImageView) view.findViewById(R.id.img_double11_cancel);
		cancelButton.setOnClickListener(this);

		builder.setView(view);
		builder.create();

		// getDialog() is already non-null here because DialogFragment creates its dialog before
		// onCreateView. The transparent background leaves only the image visible. Turning off
		// outside-touch cancel, together with the key listener, keeps the dialog up until one of
		// its buttons is tapped.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(this);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// WRAP_CONTENT in both directions makes the window only as large as the inflated
			// layout; the null check covers the fragment being used as a plain embedded view.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_double11:
			// A logged-in user is sent to the stored web address, passed both as the page URL and
			// as the condition extra, and the host is finished so back does not return to the
			// pop-up. Otherwise the dialog stays open and the host is cast to Double11Activity, so
			// any other host throws ClassCastException.
			if (UserUtils.isLoggedIn()) {
				getDialog().cancel();
				String url = PreferenceStore.getPreference(getActivity(), "double11_address", "").toString();
				Intent intent = IntentUtils.createWebIntent(getActivity(), url);
				intent.putExtra("is_duokebao_should_show", false);
				intent.putExtra("has_top_title", false);
				intent.putExtra("isFromDouble11", true);
				intent.putExtra("condition", url);
				startActivity(intent);
				getActivity().finish();
			} else {
				((Double11Activity) getActivity()).gotoPage(R.string.host_double11, null);
			}
			break;
		// The close button cancels the dialog and finishes the host activity, so the empty pop-up
		// screen does not stay behind.
		case R.id.img_double11_cancel:
			getDialog().cancel();
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes back and menu, so neither key dismisses the dialog or reaches
		// the activity; every other key returns false and gets default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return false;
		}
	}

}
