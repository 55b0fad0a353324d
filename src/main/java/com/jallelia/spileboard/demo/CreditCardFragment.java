/*
 * Lets the user choose a credit-card service from a spinner, shows only the input fields that
 * service needs, and launches a plugin through Portals with the choice packed as JSON. The spinner
 * callback stores the position in mAction and calls ensureUI to toggle field visibility. The
 * button calls startPlugin, which maps mAction to a service code, checks only the visible fields,
 * and passes the JSON to Config before starting the plugin. Both helpers read the EditText fields
 * bound in onCreateView.
 */
package com.jallelia.spileboard.demo;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private int mAction;
    private EditText m_etCardNo;
    private EditText m_etUserName;

    private OnFragmentInteractionListener mListener;

    /**
     * Stores the two strings in the arguments bundle so they survive the framework recreating the
     * fragment through the empty constructor; onCreate reads them back.
     */
    public static CreditCardFragment newInstance(String param1, String param2) {
        CreditCardFragment fragment = new CreditCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CreditCardFragment() {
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
        View view = inflater.inflate(R.layout.fragment_credit_card, container, false);
        view.findViewById(R.id.fm_creditcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlugin();
            }
        });

        Spinner acc_spinner = (Spinner) view.findViewById(R.id.fm_spinner);
        acc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // mAction keeps the last selected position so getServiceCode can use it at click
                // time; before any selection it is 0, which maps to service code "A".
                mAction = position;
                String strAction = getResources().getStringArray(R.array.credit_menus)[position];
                Log.d("TAG", "select : " + strAction);
                ensureUI(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        m_etCardNo = (EditText) view.findViewById(R.id.fm_credit_card);
        m_etUserName = (EditText) view.findViewById(R.id.fm_credit_card_user);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Inside this class the nested OnFragmentInteractionListener hides the package-level
            // interface of the same name, so mListener is set only when the activity implements
            // the nested one; otherwise it stays null and onButtonPressed does nothing.
            if (activity instanceof OnFragmentInteractionListener) {
                mListener = (OnFragmentInteractionListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Positions 0 and 2 hide both fields, 1 shows card number and holder name, and any other
     * position, e.g. 3, shows only the card number; startPlugin uses this visibility to decide
     * which fields to require.
     */
    private void ensureUI(int position){
        if(position == 0){
            m_etCardNo.setVisibility(View.GONE);
            m_etUserName.setVisibility(View.GONE);
        } else if(position == 1){
            m_etCardNo.setVisibility(View.VISIBLE);
            m_etUserName.setVisibility(View.VISIBLE);
        } else if(position == 2){
            m_etCardNo.setVisibility(View.GONE);
            m_etUserName.setVisibility(View.GONE);
        } else {
            m_etCardNo.setVisibility(View.VISIBLE);
            m_etUserName.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 gives "A", 1 gives "B", 2 gives "C", and anything else "D", so position 3 sends
     * "D" with only the card number checked.
     */
    private String getServiceCode(){
        switch (mAction){
            case 0:
                return "A";
            case 1:
                return "B";
            case 2:
                return "C";
            default:
                return "D";
        }
    }

    private void startPlugin(){
        JSONObject json = new JSONObject();
        try {
            json.put("serviceCode", getServiceCode());
            // A visible but empty field shows a short toast asking for a correct card number, or
            // correct cardholder details below, and returns before the plugin starts; hidden
            // fields are not checked.
            if(m_etCardNo.getVisibility() == View.VISIBLE && TextUtils.isEmpty(m_etCardNo.getText())){
                Toast.makeText(getActivity(), "请输入正确的信用卡卡号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Once the check passes both card keys are written, so a hidden field is still sent
            // with whatever text it holds, possibly empty.
            json.put("bankCardNo", m_etCardNo.getText().toString());
            if(m_etUserName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(m_etUserName.getText())){
                Toast.makeText(getActivity(), "请输入正确的持卡人信息", Toast.LENGTH_SHORT).show();
                return;
            }
            json.put("bankCardHolder", m_etUserName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON goes to Config before it is serialized, so whatever that call adds to the
        // object is part of the string given to startApp.
        Config.generateBussinessData(json);
        Portals.startApp(getActivity(), "B0000300",
                "ps_000", Config.generateAccRelation(), json.toString(), Config.generateExtraInfo(null), new Portals.PAFPluginCallback() {
                    @Override
                    public void onPluginCallback(String result) {
                        Config.handleCallback(getActivity(), result);
                        Log.d("TAG", "onPluginCallback : " + result);
                    }
                });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
