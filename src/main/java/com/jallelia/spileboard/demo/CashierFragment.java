/*
 * Shows a cashier test form, launches the cashier plugin with the entered values as JSON, and
 * keeps those values in the activity's private preferences between runs. onCreateView finds the
 * views, loads the bank and pay tool resource arrays, then calls restoreParams, which fills the
 * fields and sets the checked flags. The bank and pay tool dialogs change the shared checked
 * arrays, and the matching ensure method writes the selection into its text field. start reads the
 * fields and checked arrays to build the payload, launches the plugin and then saves the fields.
 * Create order only sends an action JSON to the host activity, which can later push an order id
 * back through updateOrderId.
 */
package com.jallelia.spileboard.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.valvabex.pluginboard.portals.Portals;
import com.zaltavan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Preference keys read by restoreParams and written together by storeParams, all in the
     * hosting activity's private preferences.
     */
    private static final String SP_KEY_BUSINESS_CODE = "k_business_code";
    private static final String SP_KEY_PAY_TOKEN = "k_pay_token";
    private static final String SP_KEY_ACCESS_TOKEN = "k_access_token";
    private static final String SP_KEY_PROTOCOL_NO = "k_protocol_no";
    private static final String SP_KEY_ORDER_ID = "k_order_id";
    private static final String SP_KEY_BANK_LIST = "k_bank_list";
    private static final String SP_KEY_PAY_TOOLS = "k_pay_tools";

    private String mParam1;
    private String mParam2;

    private EditText m_etBusinessCode;
    private EditText m_etPayToken;
    private EditText m_etAccessToken;
    private EditText m_etProtocolNo;
    private EditText m_etOrderId;
    private EditText m_etSignature;
    private EditText m_etBanks;
    private EditText m_etPayTools;
    private Spinner mCashierTypes;
    /**
     * Position of the selected spinner item, sent by start as the string value of cashierType, so
     * position 0 is sent as "0".
     */
    private int mCashierType = 0;
    private View m_vStart;
    private View m_vCreateOrder;

    /**
     * Value arrays hold the ids that are saved and sent, and title arrays hold the labels the
     * dialogs show. Index i in a checked array refers to both, so each value array and its title
     * array must have the same length.
     */
    private CharSequence[] mSupportBanks;
    private CharSequence[] mSupportBankTitles;
    private CharSequence[] mOtherPayTools;
    private CharSequence[] mOtherPayToolTitles;
    private boolean[] mSupportBanksChecked;
    private boolean[] mOtherPayToolsChecked;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CashierFragment.
     */
    public static CashierFragment newInstance(String param1, String param2) {
        CashierFragment fragment = new CashierFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CashierFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cashier, container, false);

        m_vStart = rootView.findViewById(R.id.fragment_cashier_start);
        m_etBusinessCode = (EditText) rootView.findViewById(R.id.fragment_cashier_businesscode);
        m_etPayToken = (EditText) rootView.findViewById(R.id.fragment_cashier_paytoken);
        m_etAccessToken = (EditText) rootView.findViewById(R.id.fragment_cashier_accesstoken);
        m_etProtocolNo = (EditText) rootView.findViewById(R.id.fragment_cashier_protocoltoken);
        m_etOrderId = (EditText) rootView.findViewById(R.id.fragment_cashier_orderid);
        m_etPayTools = (EditText) rootView.findViewById(R.id.fragment_cashier_other_paytools);
        m_etBanks = (EditText) rootView.findViewById(R.id.fragment_cashier_support_banks);
        m_etSignature = (EditText) rootView.findViewById(R.id.fragment_cashier_signature);
        m_vCreateOrder = rootView.findViewById(R.id.fragment_cashier_create_order);

        // All four clickable views share this fragment as their listener, and onClick picks the
        // action by view id.
        m_vStart.setOnClickListener(this);
        m_etPayTools.setOnClickListener(this);
        m_etBanks.setOnClickListener(this);
        m_vCreateOrder.setOnClickListener(this);

        // The arrays must be loaded before restoreParams runs, because restoring marks entries by
        // their index in these arrays.
        mSupportBanks = getResources().getStringArray(R.array.support_banks);
        mSupportBankTitles = getResources().getStringArray(R.array.support_banks_title);
        mSupportBanksChecked = new boolean[mSupportBanks.length];

        mOtherPayTools = getResources().getStringArray(R.array.other_pay_tools);
        mOtherPayToolTitles = getResources().getStringArray(R.array.other_pay_tools_title);
        // This checked array is sized from the titles array, but the other pay tool methods index
        // mOtherPayTools with it.
        mOtherPayToolsChecked = new boolean[mOtherPayToolTitles.length];

        mCashierTypes = (Spinner)rootView.findViewById(R.id.fragment_cashier_spinner);
        mCashierTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCashierType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs last because it needs both the field views and the resource arrays set up above.
        restoreParams();
        return rootView;
    }

    /**
     * Hands the string to the host activity. If the host does not implement
     * OnFragmentInteractionListener, or after onDetach, the data is dropped without notice.
     */
    public void onButtonPressed(String data) {
        if (mListener != null) {
            mListener.onFragmentInteraction(this, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches an activity the fragment has left.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.fragment_cashier_start:
                start();
                break;
            case R.id.fragment_cashier_other_paytools:
                showOtherPayToolsList();
                break;
            case R.id.fragment_cashier_support_banks:
                showBanksList();
                break;
            case R.id.fragment_cashier_create_order:
                // A create order request needs a business code. restoreParams normally fills this
                // field with Config.MERCHANT_NO and disables it, so it is rarely empty.
                String code = m_etBusinessCode.getText().toString();
                if(TextUtils.isEmpty(code)) {
                    Toast.makeText(getActivity(), R.string.error_none_merchant_no, Toast.LENGTH_SHORT).show();
                } else {
                    createOrder(code);
                }
                break;
        }
    }

    public void start() {
        // Builds a payload shaped like
        // {"cashierType":"0","protocolInfo":{...},"otherBanks":{"credit":[...],"debit":[...]},"payToolList":[...]},
        // and Config then adds two more keys to it.
        JSONObject data = new JSONObject();
        try {
            String type = String.valueOf(mCashierType);
            String payToken = m_etPayToken.getText().toString();
            String accessToken = m_etAccessToken.getText().toString();
            String protocolNo = m_etProtocolNo.getText().toString();
            String orderId = m_etOrderId.getText().toString();
            data.put("cashierType", type);
            data.put("protocolInfo", getProtocolInfo(payToken, accessToken, protocolNo, orderId));
            JSONObject otherBanks = new JSONObject();
            otherBanks.put("credit", getSelectedBanksList());//都用支持列表替代
            otherBanks.put("debit", getSelectedBanksList());//都用支持列表替代
            data.put("otherBanks", otherBanks);
            data.put("payToolList", getSelectedOtherPayTools());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned string is ignored. The call puts canChangeUser and refreshToken into data
        // itself, and that change is what reaches data.toString() below.
        Config.generateBussinessData(data);

        // The account relation argument is null when MyApplication.MID is empty. The extra info
        // argument is "{}" plus a PAF_STAGE key when the app model is recognised.
        Portals.startApp(getActivity(),
                Config.PLUGIN_ID_CHASHIER,
                "ps_000",
                Config.generateAccRelation(),
                data.toString(),
                Config.generateExtraInfo(null),
                new Portals.PAFPluginCallback() {

                    @Override
                    public void onPluginCallback(String data) {
                        // The raw result string goes to Config.handleCallback, which ignores an
                        // empty string.
                        Config.handleCallback(getActivity(), data);
                        log("onPluginCallback : " + data);
                    }
                });

        // Saves after launching, reading every field again. Banks and pay tools are saved as the
        // text of their fields, not from the checked arrays.
        storeParams(m_etBusinessCode.getText().toString(),
                m_etPayToken.getText().toString(),
                m_etAccessToken.getText().toString(),
                m_etProtocolNo.getText().toString(),
                m_etOrderId.getText().toString());
    }

    /**
     * Sends no request by itself. It passes
     * {"key_data_action":"action_create_order","e_merchant_no":code} to the host through
     * onButtonPressed.
     */
    private void createOrder(String code) {
        JSONObject data = new JSONObject();
        try {
            data.put("key_data_action", "action_create_order");
            data.put("e_merchant_no", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onButtonPressed(data.toString());
    }

    private void storeParams(String businessCode, String payToken, String accessToken, String protocolNo, String orderId) {
        // commit writes the preferences before returning, so the values are stored by the time
        // start finishes.
        getActivity().getPreferences(Context.MODE_PRIVATE)
                .edit()
                .putString(SP_KEY_BUSINESS_CODE, businessCode)
                .putString(SP_KEY_PAY_TOKEN, payToken)
                .putString(SP_KEY_ACCESS_TOKEN, accessToken)
                .putString(SP_KEY_PROTOCOL_NO, protocolNo)
                .putString(SP_KEY_ORDER_ID, orderId)
                .putString(SP_KEY_PAY_TOOLS, m_etPayTools.getText().toString())
                .putString(SP_KEY_BANK_LIST, m_etBanks.getText().toString())
                .commit();
    }

    private void restoreParams() {
        SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        m_etBusinessCode.setText(sp.getString(SP_KEY_BUSINESS_CODE, null));
        m_etPayToken.setText(sp.getString(SP_KEY_PAY_TOKEN, null));
        m_etAccessToken.setText(sp.getString(SP_KEY_ACCESS_TOKEN, null));
        m_etProtocolNo.setText(sp.getString(SP_KEY_PROTOCOL_NO, null));
        m_etOrderId.setText(sp.getString(SP_KEY_ORDER_ID, null));

        // Replaces the business code restored just above with the fixed merchant number and locks
        // the field, so the stored business code never shows in it.
        m_etBusinessCode.setText(Config.MERCHANT_NO);
        m_etBusinessCode.setEnabled(false);

        // The saved text is a ';'-joined list of ids. Each piece marks the entry with the same id.
        // For example, "b;d" with ids [a,b,c,d] sets indices 1 and 3. Unknown or empty pieces mark
        // nothing.
        String payTools = sp.getString(SP_KEY_PAY_TOOLS, null);
        if(!TextUtils.isEmpty(payTools)) {
            m_etPayTools.setText(payTools);
            int length = mOtherPayTools.length;
            for(String str: payTools.split(";")) {
                for(int i = 0; i < length; i++) {
                    if(!TextUtils.isEmpty(str) && str.equals(mOtherPayTools[i])) {
                        mOtherPayToolsChecked[i] = true;
                    }
                }
            }
        }
        String banks = sp.getString(SP_KEY_BANK_LIST, null);
        if(!TextUtils.isEmpty(banks)) {
            m_etBanks.setText(banks);
            int length = mSupportBanks.length;
            for(String str: banks.split(";")) {
                for(int i = 0; i < length; i++) {
                    if(!TextUtils.isEmpty(str) && str.equals(mSupportBanks[i])) {
                        mSupportBanksChecked[i] = true;
                    }
                }
            }
        }
    }

    /**
     * Leaves out any empty value, so four empty fields give {} and a field holding only a pay
     * token gives {"payToken":...}.
     */
    private JSONObject getProtocolInfo(String payToken, String accessToken, String protocolNo, String orderId) {
        JSONObject protocolInfo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(payToken)) {
                protocolInfo.put("payToken", payToken);
            }
            if (!TextUtils.isEmpty(accessToken)) {
                protocolInfo.put("accessToken", accessToken);
            }
            if (!TextUtils.isEmpty(protocolNo)) {
                protocolInfo.put("protocolNo", protocolNo);
            }
            if (!TextUtils.isEmpty(orderId)) {
                protocolInfo.put("orderId", orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return protocolInfo;
    }

    private void showBanksList() {
        // The dialog starts from the live checked array, and its listener writes each toggle
        // straight back into it, so a change applies at once and not only on confirm.
        CharSequence[] items = mSupportBankTitles;
        boolean[] checked = mSupportBanksChecked;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMultiChoiceItems(items,
                checked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        mSupportBanksChecked[which] = isChecked;
                    }
                })
                .setTitle(R.string.title_support_banks)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ensureBanksList();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel also rebuilds the field from the checked array, so toggles made
                        // before cancelling stay in effect.
                        ensureBanksList();
                    }
                })
                .show();
    }

    /**
     * Joins the checked ids with ';' and cuts off the trailing separator. For example, flags
     * [true,false,true] over [A,B,C] build "A;C;", and the field shows "A;C". No checks gives an
     * empty field.
     */
    private void ensureBanksList() {
        StringBuilder builder = new StringBuilder();
        int length = mSupportBanksChecked.length;
        for(int i = 0; i < length; i++) {
            if(mSupportBanksChecked[i]) {
                builder.append(mSupportBanks[i]);
                builder.append(';');
            }
        }
        length = builder.length();
        if(length > 0) {
            m_etBanks.setText(builder.substring(0, length - 1));
        } else {
            m_etBanks.setText("");
        }
    }

    /**
     * Ids are listed in resource array order. start calls this twice, so credit and debit each get
     * their own array with the same contents.
     */
    private JSONArray getSelectedBanksList() {
        JSONArray array = new JSONArray();
        int length = mSupportBanksChecked.length;
        for(int i = 0; i < length; i++) {
            if(mSupportBanksChecked[i]) {
                array.put(mSupportBanks[i].toString());
            }
        }
        return array;
    }

    /**
     * Same dialog flow as showBanksList, but for the other pay tool arrays and
     * ensureOtherPayToolsList.
     */
    private void showOtherPayToolsList() {
        CharSequence[] items = mOtherPayToolTitles;
        boolean[] checked = mOtherPayToolsChecked;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMultiChoiceItems(items,
                checked,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        mOtherPayToolsChecked[which] = isChecked;
                    }
                })
                .setTitle(R.string.title_none_pafu_tools)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ensureOtherPayToolsList();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ensureOtherPayToolsList();
                    }
                })
                .show();
    }

    /**
     * Same ';'-joining as ensureBanksList, but over the pay tool ids, and the result goes to the
     * pay tools field.
     */
    private void ensureOtherPayToolsList() {
        StringBuilder builder = new StringBuilder();
        int length = mOtherPayToolsChecked.length;
        for(int i = 0; i < length; i++) {
            if(mOtherPayToolsChecked[i]) {
                builder.append(mOtherPayTools[i]);
                builder.append(';');
            }
        }
        length = builder.length();
        if(length > 0) {
            m_etPayTools.setText(builder.substring(0, length - 1));
        } else {
            m_etPayTools.setText("");
        }
    }

    /**
     * Turns each checked id into a fixed entry with payToolId, logoId, name, discountDesc and
     * toolDesc. Only the three ids tested below give an entry, and any other checked id is
     * skipped.
     */
    private JSONArray getSelectedOtherPayTools() {
        JSONArray array = new JSONArray();
        int length = mOtherPayToolsChecked.length;
        for (int i = 0; i < length; i++) {
            if (mOtherPayToolsChecked[i]) {
                String src = mOtherPayTools[i].toString();

                if ("wx_pay".equals(src)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("payToolId", "wx_pay");
                        data.put("logoId", "wx_pay");
                        data.put("name", "微信支付");
                        data.put("discountDesc", "每单满100送1万Q币");
                        data.put("toolDesc", "微信支付，安全、快捷");
                        array.put(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("zfb_pay".equals(src)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("payToolId", "zfb_pay");
                        data.put("logoId", "zfb_pay");
                        data.put("name", "支付包支付");
                        data.put("discountDesc", "每单满100减20");
                        data.put("toolDesc", "支付宝，快乐你的支付");
                        array.put(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("kq_pay".equals(src)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("payToolId", "kq_pay");
                        data.put("logoId", "kq_pay");
                        data.put("name", "快钱支付");
                        data.put("discountDesc", "节前消费，积分加倍");
                        data.put("toolDesc", "拥有快钱，快乐省钱");
                        array.put(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return array;
    }

    /**
     * The host calls this, for example after a create order request. m_etOrderId exists only after
     * onCreateView has run.
     */
    public void updateOrderId(String orderId) {
        m_etOrderId.setText(orderId);
    }

    private void log(String msg) {
        // Uses the class's simple name, "CashierFragment", as the log tag.
        Log.d(CashierFragment.class.getSimpleName(), msg);
    }
}
