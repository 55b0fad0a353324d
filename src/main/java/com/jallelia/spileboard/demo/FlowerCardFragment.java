/*
 * Edits a set of options kept in the default SharedPreferences and launches one of two plugins
 * with those options as business JSON. onCreateView binds each EditText, fills it, then attaches a
 * watcher that writes every change back, while a spinner keeps the chosen header style in mStyle.
 * Both launch buttons call buildBusinessData, which includes only non-empty fields plus a one-shot
 * targetUrl; they differ in plugin id and in the style argument.
 */
package com.jallelia.spileboard.demo;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvabex.pluginboard.portals.Portals;
import com.zaltavan.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowerCardFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private Spinner mStyleSpinner;
    private EditText showMyMenuEdit;
    private EditText pageTitleEdit;
    private EditText mainCanChangeUser;
    private EditText mainRefreshToken;
    private SharedPreferences mSP;
    /**
     * Static, so it is shared by every instance of this fragment and outlives each of them;
     * buildBusinessData sends it once and then clears it.
     */
    private static String tempTargetUrl;
    /**
     * Header style given to startLiCai; stays "ps_000" until the spinner reports a selection.
     */
    private String mStyle = "ps_000";

    public static FlowerCardFragment newInstance(String param1, String param2) {
        FlowerCardFragment fragment = new FlowerCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FlowerCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetched before any field is filled, because each initial text and each watcher go
        // through mSP.
        mSP = PreferenceManager.getDefaultSharedPreferences(getActivity());
        View view = inflater.inflate(R.layout.fragment_flower_card, container, false);
        mainRefreshToken = (EditText) view.findViewById(R.id.licai_flower_refreshToken);
        // The refresh token starts from this fixed text rather than from preferences, although
        // edits to it are still saved under "refreshToken".
        mainRefreshToken.setText("YOUR_REFRESH_TOKEN");
        // Each watcher is attached after setText, so filling the field does not write the value
        // back; from then on every change commits the whole current text synchronously.
        mainRefreshToken.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                FlowerCardFragment.this.mSP.edit().putString("refreshToken", mainRefreshToken.getText().toString()).commit();
            }
        });

        mainCanChangeUser = (EditText) view.findViewById(R.id.licai_flower_canChangeUser);
        // Falls back to "01" when nothing was saved; showMyMenu and pageTitle fall back to an
        // empty string, which buildBusinessData then leaves out.
        mainCanChangeUser.setText(mSP.getString("canChangeUser", "01"));
        mainCanChangeUser.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                FlowerCardFragment.this.mSP.edit().putString("canChangeUser", mainCanChangeUser.getText().toString()).commit();
            }
        });

        showMyMenuEdit = (EditText) view.findViewById(R.id.licai_flower_hasMyWord);
        showMyMenuEdit.setText(mSP.getString("showMyMenu", ""));
        showMyMenuEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                FlowerCardFragment.this.mSP.edit().putString("showMyMenu", showMyMenuEdit.getText().toString()).commit();
            }
        });
        pageTitleEdit = (EditText) view.findViewById(R.id.licai_flower_pageTitle);
        pageTitleEdit.setText(mSP.getString("pageTitle", ""));
        pageTitleEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                FlowerCardFragment.this.mSP.edit().putString("pageTitle", pageTitleEdit.getText().toString()).commit();
            }
        });

        mStyleSpinner = (Spinner) view.findViewById(R.id.licai_flower_headStyle);
        mStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the label string itself, not the position, as the style passed to the
                // plugin.
                mStyle = getResources().getStringArray(R.array.licai_flower_headStyles)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        view.findViewById(R.id.fragment_flower_card_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFlowerCard();
            }
        });

        view.findViewById(R.id.fragment_licai_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLiCai();
            }
        });
        return view;
    }

    private void startFlowerCard() {
        // Always starts with style "ps_000"; the spinner choice affects only startLiCai.
        Portals.startApp(getActivity(), "B0001100", "ps_000", Config.generateAccRelation(), buildBusinessData().toString(), Config.generateExtraInfo(null), new Portals.PAFPluginCallback() {
            @Override
            public void onPluginCallback(String result) {
                Log.d(FlowerCardFragment.class.getSimpleName(), "huayangka : " + result);
            }
        });
    }


    private void startLiCai() {
        Portals.startApp(getActivity(), "B0001000", mStyle, Config.generateAccRelation(), buildBusinessData().toString(), Config.generateExtraInfo(null), new Portals.PAFPluginCallback() {
            @Override
            public void onPluginCallback(String result) {
                Log.d(FlowerCardFragment.class.getSimpleName(), "LiCai : " + result);
            }
        });


    }

    /**
     * Adds each option only when its text is non-empty, so cleared fields are omitted rather than
     * sent as "". For example canChangeUser "01", a token, and empty menu and title give
     * {"canChangeUser":"01","refreshToken":...} with no showMyMenu or pageTitle keys.
     */
    private JSONObject buildBusinessData() {
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mainCanChangeUser.getText().toString())) {
                jo.put("canChangeUser", mainCanChangeUser.getText().toString());
            }
            if (!TextUtils.isEmpty(mainRefreshToken.getText().toString())) {
                jo.put("refreshToken", mainRefreshToken.getText().toString());
            }
            if (!TextUtils.isEmpty(showMyMenuEdit.getText().toString())) {
                jo.put("showMyMenu", showMyMenuEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(pageTitleEdit.getText().toString())) {
                jo.put("pageTitle", pageTitleEdit.getText().toString());
            }
            if (!TextUtils.isEmpty(tempTargetUrl)) {
                jo.put("targetUrl", tempTargetUrl);
                // Cleared after one use so the next launch from either button does not repeat the
                // same target.
                tempTargetUrl = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }


    /**
     * Adapter that leaves only afterTextChanged to implement, with the other two callbacks doing
     * nothing; as a non-static inner class each watcher holds a reference to this fragment.
     */
    abstract class MyTextWatcher implements TextWatcher {
        @Override
        public abstract void afterTextChanged(Editable s);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
