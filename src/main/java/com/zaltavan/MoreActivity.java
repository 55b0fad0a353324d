/*
 * Settings screen, reachable through the router path "setting", that turns preference clicks into
 * navigation, dialogs and actions. onPreferenceItemClick dispatches on the preference key to
 * private helpers. Most of these first send a click report through trackClick and then open an H5
 * page, a router page or a local activity. The SettingsFragment looked up in initViews is kept so
 * that clearing the cache can refresh its summary.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.config.AppConfig;
import com.zaltavan.fragment.SettingsFragment;
import com.zaltavan.library.log.CacheManager;
import com.zaltavan.quickbuy.HomeClickTracker;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;

import java.util.HashMap;

@RouterUri(path = "setting", exported = true)
public class MoreActivity extends ActivityWrapper implements SettingsFragment.SettingsListener {

    /**
     * Set in initViews; onClearCacheConfirmed calls it, so it must be non-null by the time the
     * cache dialog is confirmed.
     */
    private SettingsFragment settingsFragment;

    protected boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        settingsFragment = (SettingsFragment) getFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        setBackTitle(R.string.back);
    }

    @Override
    public void onPreferenceItemClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Dispatches by preference key; a key not listed here matches no case and does nothing.
        switch (preference.getKey()) {
            case "settings_address_manager":
                openAddressManager();
                break;
            case "settings_account_manager":
                openAccountManager();
                break;
            case "settings_credentials_manager":
                openCredentialsManager();
                break;
            case "settings_help_feedback":
                openHelpFeedback();
                break;
            case "settings_clear_cache":
                clearCache();
                break;
            case "settings_customer_service":
                trackClick("I0405");
                // The configured URL is used as a format template whose first two %s placeholders
                // are filled with empty strings. When no value is configured, the default ""
                // formats to an empty string and dialog 999 is shown instead of a page.
                String url = AppConfig.getInstance(MoreActivity.this).getUrl("serviceCenterParam", "");
                url = String.format(url, "", "");
                if (TextUtils.isEmpty(url)) {
                    showDialog(999);
                } else {
                    Intent intent = H5Navigator.createH5Intent(MoreActivity.this, url);
                    intent.putExtra("condition", url);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.putExtra("title", R.string.myyiwang_item_request_online_service);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case "settings_user_agreement":
                // The agreement and privacy pages go through IntentUtils.buildIntent with the
                // agreement host, passing the page URL from AppConfig as the condition extra.
                Intent intent = IntentUtils.buildIntent(this, R.string.host_agreement_h5);
                intent.putExtra("condition", AppConfig.getInstance(MoreActivity.this).getUrl("registerAgreement"));
                intent.putExtra("is_duokebao_should_show", false);
                startActivity(intent);
                break;
            case "settings_privacy_clause":
                intent = IntentUtils.buildIntent(this, R.string.host_agreement_h5);
                intent.putExtra("condition", AppConfig.getInstance(MoreActivity.this).getUrl("privacyAgreement"));
                intent.putExtra("is_duokebao_should_show", false);
                startActivity(intent);
                break;
            case "settings_version_update":
                trackClick("I0406");
                checkUpgrade();
                break;
            case "settings_about_us":
                openAboutUs();
                break;
            case "settings_network":
                openNetwork();
                break;
            case "settings_secret":
                openSecret();
                break;
            case "settings_jyzz":
                openJyzz();
                break;
        }
    }

    private void openAboutUs() {
        trackClick("I0409");
        // The same fixed page address is passed both to createH5Intent and as the condition extra,
        // as the other H5 entries here do with their URLs.
        Intent intent = H5Navigator.createH5Intent(MoreActivity.this, "https://m.pharmacy.example/wap/personalcenter/#/aboutUs?forceRemote=1");
        intent.putExtra("condition", "https://m.pharmacy.example/wap/personalcenter/#/aboutUs?forceRemote=1");
        intent.putExtra("is_duokebao_should_show", false);
        startActivity(intent);
    }

    private void openAddressManager() {
        trackClick("I0401");
        // Address and credential management open the same router URI and differ only in the
        // pageCode extra sent to the myCenter module.
        DefaultUriRequest routerBuilder = new DefaultUriRequest(MoreActivity.this, "yyw:///rn");
        routerBuilder.putExtra("moduleCode", "myCenter");
        routerBuilder.putExtra("pageCode", "addressManage");
        routerBuilder.start();
    }

    private void openAccountManager() {
        trackClick("I0402");
        startActivity(IntentUtils.buildIntent(this, R.string.host_account_manager));
    }

    private void openCredentialsManager() {
        trackClick("I0403");
        DefaultUriRequest routerBuilder = new DefaultUriRequest(MoreActivity.this, "yyw:///rn");
        routerBuilder.putExtra("moduleCode", "myCenter");
        routerBuilder.putExtra("pageCode", "identityCard");
        routerBuilder.start();
    }


    private void openSecret() {
        startActivity(new Intent(MoreActivity.this, SecretActivity.class));
    }

    private void openJyzz() {
        // Delegated to HomeClickTracker with a null second argument and the fixed values 200050
        // and 1.
        HomeClickTracker.handleClick(this, null, 200050, 1);
    }

    private void openNetwork() {
        startActivity(new Intent(MoreActivity.this, NetworkActivity.class));
    }

    /**
     * Its public View signature matches an XML onClick handler; unlike onViewClick, it opens the
     * exit dialog without sending a click report.
     */
    public void exitLogin(View v) {
        showExitDialog(false);
    }

    @Override
    public void onBackPressed() {
        // The back report is sent after the base handling runs, whatever that handling does.
        super.onBackPressed();
        trackClick("I0400");
    }

    @Override
    public void onViewClick(View v) {
        trackClick("I0410");
        showExitDialog(false);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.more;
    }

    private void openHelpFeedback() {
        trackClick("I0404");
        // A configured newFeedback URL takes precedence, and the helpFeedBack URL is used only
        // when it is empty; both branches set the same intent extras and flag.
        String result = AppConfig.getInstance(MoreActivity.this).getUrl("newFeedback", "");
        if (TextUtils.isEmpty(result)) {
            Intent intent = H5Navigator.createH5Intent(MoreActivity.this, AppConfig.getInstance(MoreActivity.this).getUrl("helpFeedBack"));
            intent.putExtra("condition", AppConfig.getInstance(MoreActivity.this).getUrl("helpFeedBack"));
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("title", R.string.myyiwang_item_help_feedback);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = H5Navigator.createH5Intent(MoreActivity.this, result);
            intent.putExtra("condition", result);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("title", R.string.myyiwang_item_help_feedback);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void clearCache() {
        trackClick("I0407");
        // Clearing happens only after the user confirms the dialog; the lambda forwards the
        // clicked view to onClearCacheConfirmed.
        showConfirmDialog(getString(R.string.myyiyao_chear_cache),
                view -> onClearCacheConfirmed(view));
    }

    private void onClearCacheConfirmed(View v) {
        CacheManager.getInstance().clearCache(this);
        // Refreshed after clearCache so the summary reflects the emptied cache; the dialog is
        // dismissed last.
        settingsFragment.refreshCacheSummary();
        showToast(R.string.myyiyao_chear_cache_result);
        dismissDialog();
    }

    private void trackClick(String itemId) {
        // Every click report sends the same three keys: action "click", the given itemId, and
        // itemPosition "0".
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", "click");
        params.put("itemId", itemId);
        params.put("itemPosition", "0");
        ReportUtils.reportWithLocationDefaults(params);
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }
}
