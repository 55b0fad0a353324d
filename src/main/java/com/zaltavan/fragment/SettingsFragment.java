/*
 * Shows the settings preference screen and forwards every preference click and the exit-button
 * click to the host activity, which must implement SettingsListener. onCreate loads the preference
 * XML and fills summaries with the device id, version name and cache size. onViewCreated styles
 * the list and appends a footer holding the exit button and a version string. refreshCacheSummary
 * lets the host update the cache line later.
 */
package com.zaltavan.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltavan.guide.homechange.HomeChangeFragment;
import com.zaltavan.R;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.log.CacheManager;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.UserUtils;
import com.zaltavan.yywreactnative.bundle.BundleManager;

import java.util.Map;

public class SettingsFragment extends PreferenceFragment {
    private SettingsListener listener;
    private Preference errorUploadPref;
    private Preference versionUpdatePref;
    private Preference clearCachePref;
    private Preference jyzzPref;
    private ListView listView;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement SettingsListener fails at once with a
        // RuntimeException, so later clicks can rely on listener being set.
        if (activity instanceof SettingsListener) {
            listener = (SettingsListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + "must implement" +
                    " OnPreferenceClickListener");
        }
    }

    /**
     * Older platform versions call only this overload. On newer ones the framework's Context
     * overload also reaches it, so the same check may run twice with the same result.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SettingsListener) {
            listener = (SettingsListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + "must implement" +
                    " OnPreferenceClickListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_settings);

        errorUploadPref = getPreferenceScreen().findPreference("settings_error_upload");
        // The summary resource is a format string with one placeholder, filled with the device id
        // that error logs are reported under.
        errorUploadPref.setSummary(String.format(getResources()
                .getString(R.string.settings_error_upload_summary), DeviceInfo.getInstance().getDeviceId()));

        versionUpdatePref = getPreferenceScreen().findPreference("settings_version_update");
        versionUpdatePref.setSummary(String.format(getResources()
                .getString(R.string.settings_version_update_summary), AppInfo.getVersionName()));

        clearCachePref = getPreferenceScreen().findPreference("settings_clear_cache");
        // The summary shows CacheManager's current size string; it is not recalculated here, only
        // in refreshCacheSummary.
        String cacheSize = CacheManager.getInstance().getCacheSize(getActivity());
        clearCachePref.setSummary(cacheSize);
        jyzzPref = getPreferenceScreen().findPreference("settings_jyzz");
        // The qualification entry is removed from the "compliance" group while the home screen
        // has given no business qualification link.
        if(com.blankj.utilcode.util.StringUtils.isEmpty(HomeChangeFragment.jyzzUrl)){
            PreferenceGroup compliance = (PreferenceGroup)getPreferenceScreen().findPreference("compliance");
            compliance.removePreference(jyzzPref);
        }
    }

    private void addFooterView(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.more_footview,null);
        Button button = (Button)view.findViewById(R.id.settings_exit_btn);

        // The exit button is shown only to a logged-in user, but the click handler is attached
        // either way.
        if(UserUtils.isLoggedIn())
            button.setVisibility(View.VISIBLE);
        else
            button.setVisibility(View.GONE);

        button.setOnClickListener(btn -> {
            onExitClick(button,btn);
        });
        TextView versionInfo = ((TextView)view.findViewById(R.id.settings_h5_version_code));

        showVersionInfo(versionInfo);

        listView.addFooterView(view);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        // Returning true marks every click as handled, so the framework's default handling of the
        // preference is skipped and the host decides what each key does.
        listener.onPreferenceItemClick(preferenceScreen, preference);
        return true;
    }

    public void refreshCacheSummary() {
        // calculateCacheSize runs first so that the following getCacheSize reads the value just
        // computed rather than the one shown at creation.
        CacheManager.getInstance().calculateCacheSize(getActivity());
        String cacheSize = CacheManager.getInstance().getCacheSize(getActivity());
        clearCachePref.setSummary(cacheSize);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setBackgroundColor(Color.parseColor("#F4F4F4"));
        listView.setDividerHeight(1);
        // Below Android M the list's padding is cleared so rows reach the screen edges.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            listView.setPadding(0,0,0,0);
        }
        // This must come after listView is assigned, because addFooterView appends to it.
        addFooterView();
    }

    public interface SettingsListener {
        void onPreferenceItemClick(PreferenceScreen preferenceScreen,
                                   Preference preference);

        void onViewClick(View v);
    }

    private void onExitClick(Button button,View v){
        // The host receives the button itself, so it can tell this click apart by the view's
        // identity or id.
        listener.onViewClick(button);
    }

    private void showVersionInfo(TextView textView){
        try {
            // The footer text joins the installed H5 versions of the cart, pay, personalcenter and
            // login modules with two React Native bundle versions. Those are read from the
            // yyw_rn_bundle preferences, each falling back to the version shipped with the app
            // when nothing is stored.
            Map map  =  H5ModuleManager.getInstance(getActivity()).getInstalledVersions();
            int rnVersionNum = com.blankj.utilcode.util.SPUtils.getInstance("yyw_rn_bundle").getInt("AndroidMyCenter", BundleManager.getBundledVersion("AndroidMyCenter"));
            int rnVersionProduct = com.blankj.utilcode.util.SPUtils.getInstance("yyw_rn_bundle").getInt("AndroidProduct", BundleManager.getBundledVersion("AndroidProduct"));
            textView.setText(map.get("cart")+"-"+map.get("pay")+"-"+map.get("personalcenter")+"-"+map.get("login")+"-2021-04-06 10:39:35"+"-"+rnVersionNum+"-"+rnVersionProduct);
        }catch (Exception ignore){
            textView.setVisibility(View.GONE);
        }
    }
}
