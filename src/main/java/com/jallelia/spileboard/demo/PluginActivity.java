/*
 * Hosts one demo fragment chosen by the plugin id in the launching intent and routes messages
 * between fragments. onCreate adds the chosen fragment to plugin_container and titles the screen
 * from a string array indexed by the same id. onFragmentInteraction parses each message as JSON: a
 * create-order request swaps in OrderFragment on the back stack, and the order result pops back
 * and passes the order number on when the restored fragment is a CashierFragment.
 */
package com.jallelia.spileboard.demo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import com.zaltavan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginActivity extends Activity implements OnFragmentInteractionListener {
    public static final String EXTRA_PLUGIN_ID = "e_plugin_id";

    /**
     * These values are both the switch cases below and indexes into spileboard_demos, so the array
     * order has to follow this numbering.
     */
    public static final int PLUGIN_ID_LOGIN = 0;
    public static final int PLUGIN_ID_CASHIER = 1;
    public static final int PLUGIN_ID_BINDCARD = 2;
    public static final int PLUGIN_ID_QRCODE = 3;
    public static final int PLUGIN_ID_FINDPASSWORD = 4;
    public static final int PLUGIN_ID_BROWSER = 5;
    public static final int PLUGIN_ID_CREDIT = 6;
    public static final int PLUGIN_ID_PHONE = 7;
    public static final int PLUGIN_ID_FLOWER_CARD = 8;

    public static final String KEY_DATA_ACTION = "key_data_action";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin);

        Fragment fm = null;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // A missing extra falls back to the login demo (0).
        int pluginId = getIntent().getIntExtra(EXTRA_PLUGIN_ID, PLUGIN_ID_LOGIN);
        switch (pluginId){
            case PLUGIN_ID_LOGIN:
                fm = LoginFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_CASHIER:
                fm = CashierFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_BINDCARD:
                fm = BindCardFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_QRCODE:
                fm = QrcodeFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_FINDPASSWORD:
                fm = FindPasswordFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_BROWSER:
                fm = BrowserFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_CREDIT:
                fm = CreditCardFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_PHONE:
                fm = PhoneFragment.newInstance(null, null);
                break;
            case PLUGIN_ID_FLOWER_CARD:
                new FlowerCardFragment();
                fm = FlowerCardFragment.newInstance(null, null);
                break;
            default:
                break;
        }

        ft.add(R.id.plugin_container, fm);
        ft.commit();
        // For example PLUGIN_ID_CREDIT (6) shows the seventh entry of spileboard_demos.
        setTitle(getResources().getStringArray(R.array.spileboard_demos)[pluginId]);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onFragmentInteraction(Fragment self, String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optString returns "" when the key is absent, so a message without an action matches
            // neither branch and is ignored.
            String action = json.optString(KEY_DATA_ACTION);
            if(OrderFragment.ACTION_CREATE_ORDER.equals(action)){
                String merchantNo = json.optString(OrderFragment.EXTRA_MERCHANT_NO);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The back-stack entry is named after the sending fragment's class, and popping it
                // later puts that fragment back in the container.
                ft.replace(R.id.plugin_container, OrderFragment.newInstance(merchantNo)).addToBackStack(self.getClass().getSimpleName()).commit();
            } else if(OrderFragment.ACTION_CREATE_ORDER_RESULT.equals(action)){
                // Popping immediately rather than asynchronously lets findFragmentById below
                // already see the restored fragment.
                getFragmentManager().popBackStackImmediate();
                Fragment frag = getFragmentManager().findFragmentById(R.id.plugin_container);
                if(frag instanceof CashierFragment){
                    ((CashierFragment) frag).updateOrderId(json.optString(OrderFragment.EXTRA_ORDER_NO));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; no navigation happens.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button closes this activity; every item still goes on to the default
        // handling.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
