package com.zaltavan.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The confirm dialog shows the builder's texts; each button runs its listener and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    private final StringBuilder calls = new StringBuilder();

    private ConfirmDialog openDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                .setMessage("换绑手机号？")
                .setConfirmText("换绑")
                .setConfirmListener(() -> calls.append("confirm"))
                .setCancelListener(() -> calls.append("cancel"))
                .create();
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmButtonActsAndCloses() {
        ConfirmDialog dialog = openDialog();
        assertEquals("换绑手机号？", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        Button confirm = dialog.findViewById(R.id.dialog_confirm);
        assertEquals("换绑", confirm.getText().toString());

        confirm.performClick();

        assertEquals("confirm", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelButtonActsAndCloses() {
        ConfirmDialog dialog = openDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_cancel).performClick();

        assertEquals("cancel", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
