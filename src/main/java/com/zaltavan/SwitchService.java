/*
 * Fetches remote switches in the background and caches them in PreferenceStore for the static
 * getters to read. Callers start it with the intent from createIntent. switch_id 1 queries the
 * backup customer-service switch: the parsed result reaches the Handler and is saved by
 * saveBackupStatus. switch_id 2 fetches the force-login and form switches through
 * ForceLoginRepository and saves them with saveSwitches. Other ids, including a missing extra read
 * as 0, do nothing.
 */
package com.zaltavan;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.analysis.CustomerServiceParser;
import com.zaltavan.api.vo.ForceLoginVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.ForceLoginRepository;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.PreferenceStore;

public class SwitchService extends IntentService {

    /**
     * Created with no Looper argument, so it binds to the thread that builds the service, the main
     * thread, and handleMessage runs there rather than on the IntentService worker; it acts only
     * on what 1 with non-null data.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (msg.obj != null) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    if (apiResult.data != null) {
                        CustomerServiceParser.ServiceInfo info = (CustomerServiceParser.ServiceInfo) apiResult.data;
                        saveBackupStatus(info);
                    }
                }
            }
        }
    };

    public SwitchService() {
        super(SwitchService.class.getName());
    }

    public static Intent createIntent(Context context, int switchId) {
        Intent intent = new Intent(context, SwitchService.class);
        intent.putExtra("switch_id", switchId);
        return intent;
    }

    public static String getKfUrl(Context context) {
        return (String) PreferenceStore.getPreference(context, "xnbackup_linkedUrlKf", "");
    }

    public static String getYsUrl(Context context) {
        return (String) PreferenceStore.getPreference(context, "xnbackup_linkedUrlYs", "");
    }

    /**
     * On failure, data is null and all three flags are stored as false, so the getters return
     * false until a later success.
     */
    private void saveSwitches(ForceLoginVo data, boolean auth) {
        if (auth) {
            PreferenceStore.putPreference(this, "forceLogin", data.forceLoginSwitch);
            PreferenceStore.putPreference(this, "goodsForm", data.goodsFormSwitch);
            PreferenceStore.putPreference(this, "identityForm", data.identityFormSwitch);
        } else {
            PreferenceStore.putPreference(this, "forceLogin", auth);
            PreferenceStore.putPreference(this, "goodsForm", auth);
            PreferenceStore.putPreference(this, "identityForm", auth);
        }
    }


    public static boolean isForceLogin(Context context) {
        return (Boolean) PreferenceStore.getPreference(context, "forceLogin", false);
    }

    public static boolean isGoodsForm(Context context) {
        return (Boolean) PreferenceStore.getPreference(context, "goodsForm", false);
    }

    public static boolean isIdentityForm(Context context) {
        return (Boolean) PreferenceStore.getPreference(context, "identityForm", false);
    }


    /**
     * The stored status is an int; only 1 counts as enabled, and the default 0 applies before any
     * query result is saved.
     */
    public static boolean isBackupEnabled(Context context) {
        int status = (int) PreferenceStore.getPreference(context, "xnbackup_status", 0);

        return status == 1;
    }

    private void saveBackupStatus(CustomerServiceParser.ServiceInfo info) {
        PreferenceStore.putPreference(this, "xnbackup_status", info.status);

        // URLs are written only when status is 1, so any other status leaves the URLs stored
        // earlier in place.
        if (info.status == 1) {
            PreferenceStore.putPreference(this, "xnbackup_linkedUrlKf", info.kfUrl);
            PreferenceStore.putPreference(this, "xnbackup_linkedUrlYs", info.ysUrl);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // IntentService can deliver a null intent, and it is ignored here.
        if (intent == null) {
            return;
        }

        int serviceId = intent.getIntExtra("switch_id", 0);
        Logger.infoTagged("wq", "onHandleIntent: serviceId=" + serviceId);
        switch (serviceId) {
            case 1:
                // 灾备开关查询
                ApiParams params = new ApiParams();
                params.put("platform", String.valueOf(1));
                // Message id 1 matches the what checked by the handler; this is how the result
                // reaches saveBackupStatus.
                ApiRequest.request(params, new CustomerServiceParser(), handler, 1, "https://presale.pharmacy.example/disaster/guardSwitch/query", "");
                break;
            case 2:
                // 强制登录 && 表单
                ForceLoginRepository repository = new ForceLoginRepository();
                // Both callbacks go to saveSwitches, so an error resets the flags to false rather
                // than keeping the old values.
                repository.getForceLogin(new ApiListener<ForceLoginVo>() {
                    @Override
                    public void onSuccess(@NonNull ForceLoginVo data) {
                        saveSwitches(data, true);
                    }

                    @Override
                    public void onError(String errorCode, String tips, @NonNull Throwable throwable) {
                        saveSwitches(null, false);
                    }
                });
                break;
            default:
                break;
        }
    }

}
