package com.jallelia.spileboard.demo;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvabex.pluginboard.portals.Portals;
import com.zaltavan.R;

/**
 * Demo screen with one button that starts a plugin with the demo's account relation, business
 * data and extra info; the plugin's answer goes to Config.handleCallback and is shown.
 */
public abstract class PluginStartFragment extends Fragment {
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";

    private TextView m_tvResult;

    protected abstract String getPluginId();

    protected static <T extends PluginStartFragment> T withArguments(T fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plugin_start, container, false);
        m_tvResult = (TextView) view.findViewById(R.id.fm_plugin_result);
        view.findViewById(R.id.fm_plugin_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlugin();
            }
        });
        return view;
    }

    protected void startPlugin() {
        Portals.startApp(getActivity(), getPluginId(), "ps_000", Config.generateAccRelation(),
                Config.generateBussinessData(null), Config.generateExtraInfo(null), new Portals.PAFPluginCallback() {
                    @Override
                    public void onPluginCallback(String result) {
                        Log.d("TAG", "onPluginCallback : " + result);
                        Config.handleCallback(getActivity(), result);
                        if (m_tvResult != null) {
                            m_tvResult.setText(result);
                        }
                    }
                });
    }
}
