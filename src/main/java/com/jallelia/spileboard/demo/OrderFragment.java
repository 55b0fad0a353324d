/*
 * Collects merchant and order details, creates an order through Order, and reports the resulting
 * order number to the host activity. It is opened with a merchant number in its arguments,
 * prefills the form in onCreateView, and on a click builds an Order whose listener wraps the order
 * number in JSON tagged ACTION_CREATE_ORDER_RESULT. The host receives that JSON through
 * onFragmentInteraction.
 */
package com.jallelia.spileboard.demo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jallelia.spileboard.order.Order;
import com.zaltavan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment implements View.OnClickListener {
    /**
     * PluginActivity answers ACTION_CREATE_ORDER by showing this fragment; the _RESULT value tags
     * the reply this fragment sends back.
     */
    public static final String ACTION_CREATE_ORDER = "action_create_order";
    public static final String ACTION_CREATE_ORDER_RESULT = "action_create_order_result";
    /**
     * Used both as the arguments key in newInstance and as the JSON key PluginActivity reads the
     * merchant number from.
     */
    public static final String EXTRA_MERCHANT_NO = "e_merchant_no";
    public static final String EXTRA_ORDER_NO = "e_order_no";

    private String mMerchantNo;

    private EditText m_etMerchantNo;
    private EditText m_etMerchantKey;
    private EditText m_etMerchantOrderId;
    private EditText m_etAmount;
    private View m_vCreate;


    private OnFragmentInteractionListener mListener;

    public static OrderFragment newInstance(String mMerchantNo) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MERCHANT_NO, mMerchantNo);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMerchantNo = getArguments().getString(EXTRA_MERCHANT_NO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        m_etMerchantNo = (EditText) view.findViewById(R.id.activity_order_merchant_no);
        m_etMerchantKey = (EditText) view.findViewById(R.id.activity_order_merchant_key);
        m_etMerchantOrderId = (EditText)view.findViewById(R.id.activity_order_merchant_order_id);
        m_etAmount = (EditText) view.findViewById(R.id.activity_order_amount);
        m_vCreate = view.findViewById(R.id.activity_order_create);
        m_vCreate.setOnClickListener(this);

        // Leaves the field as laid out when no merchant number was passed.
        if(!TextUtils.isEmpty(mMerchantNo)){
            m_etMerchantNo.setText(mMerchantNo);
        }
        // The default order id is the current time to the second, so two forms created within the
        // same second start with the same id.
        String merchantOrderId = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        m_etMerchantOrderId.setText(merchantOrderId);



        m_etMerchantKey.setText("YOUR_MERCHANT_KEY");
        // The key field shows a fixed value and is disabled, so orderPay reads that text as the
        // merchant key.
        m_etMerchantKey.setEnabled(false);
        return view;
    }

    /**
     * Does nothing once detached, since onDetach clears mListener, so a result arriving after that
     * is dropped.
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
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        orderPay();
    }

    private void orderPay(){
        final String merchantNo = m_etMerchantNo.getText().toString();
        final String merchantKey = m_etMerchantKey.getText().toString();
        final String merchantOrderId = m_etMerchantOrderId.getText().toString();
        final String amount = m_etAmount.getText().toString();
        // Argument order is merchant number, order id, key, amount, which differs from the order
        // the fields are read above.
        Order order = new Order(getActivity(), merchantNo, merchantOrderId, merchantKey, amount);
        // onOrderCreated sends JSON holding the result action and EXTRA_ORDER_NO to the host,
        // where it is routed back to the previous fragment.
        order.addOrderListener(new Order.OrderListener() {
            @Override
            public void onOrderCreated(String orderNo) {
                JSONObject json = new JSONObject();
                try {
                    json.put(PluginActivity.KEY_DATA_ACTION, ACTION_CREATE_ORDER_RESULT);
                    json.put(EXTRA_ORDER_NO, orderNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onButtonPressed(json.toString());
            }
        });
        order.getOrderNo();
    }

}
