/*
 * Builds AlertDialogs with a 确定 button and a 取消 button. The 取消 handler is empty, so that button
 * only dismisses the dialog.
 */
package com.zaltavan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogHelper {

	/**
	 * Index 0 is preselected. Item taps go to OnClickItemListener. OnClickOkListener gets the
	 * positive-button id, not the selected index.
	 */
	public static Dialog getSingleChoiceDialog(Activity activity, int IconId,
			String ItemTitle, String[] Items,
			DialogInterface.OnClickListener OnClickItemListener,
			DialogInterface.OnClickListener OnClickOkListener) {

		return new AlertDialog.Builder(activity).setIcon(IconId)
				.setTitle(ItemTitle).setSingleChoiceItems(Items, 0,
						OnClickItemListener).setPositiveButton("确定",
						OnClickOkListener).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
	}

	/**
	 * Shows the caller's view as the dialog body. Reading its input is left to OnClickOkListener.
	 */
	public static Dialog getInputDialog(Activity activity, int IconId,
			String ItemTitle, View entryview,
			DialogInterface.OnClickListener OnClickOkListener) {
		return new AlertDialog.Builder(activity).setIcon(IconId)
				.setTitle(ItemTitle).setView(entryview).setPositiveButton("确定",
						OnClickOkListener).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();

	}
}
