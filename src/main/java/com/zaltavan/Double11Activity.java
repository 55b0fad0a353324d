/*
 * Shows a Double11DialogFragment over an otherwise empty body as soon as the activity is created,
 * then waits for a local broadcast with action "double11". When that broadcast arrives, the
 * receiver cancels the dialog, opens a web page at the address stored under the "double11_address"
 * preference, and finishes this activity. The receiver is registered in onCreate and removed in
 * onDestroy, so it can only fire while the activity exists. gotoPage opens the login page for a
 * result with request code 2012, passing the action along.
 */
package com.zaltavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltavan.fragment.Double11DialogFragment;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.location.CountInfoHelper;

/**
 * 双11展示的全屏广告
 */
public class Double11Activity extends MainActivity {
    private Double11DialogFragment dialogFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogFragment = new Double11DialogFragment();
        // The fragment is shown with an empty tag, so the field is the only handle the receiver
        // has for reaching its dialog later.
        dialogFragment.show(getSupportFragmentManager(), "");
        registerReceiver2();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver2();
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getDialog() is null until the fragment has created its dialog, so a broadcast that
            // arrives early finds nothing to cancel and goes straight to the web page.
            if (dialogFragment.getDialog() != null)
                dialogFragment.getDialog().cancel();
            Intent i = IntentUtils.createWebIntent(Double11Activity.this, PreferenceStore.getPreference(Double11Activity.this, "double11_address", "").toString());
            i.putExtra("is_duokebao_should_show", false);
            i.putExtra("has_top_title", false);
            i.putExtra("isFromDouble11",true);
            // The same stored address is sent twice, once as the page URL and again as the
            // condition extra.
            i.putExtra("condition", PreferenceStore.getPreference(Double11Activity.this, "double11_address", "").toString());
            Double11Activity.this.startActivity(i);
            Double11Activity.this.finish();
        }
    };

    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("double11");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void gotoPage(int action, CountInfoHelper.CountInfo cb) {
        Intent i = IntentUtils.buildIntent(this, R.string.host_login);
        i.putExtra("USER_ACTION", action);
        startActivityForResult(i, 2012);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.double11_empty;
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }
}
