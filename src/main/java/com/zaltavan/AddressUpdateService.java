/*
 * Downloads changed region records from AddressService page by page and stores them in the local
 * database, starting from the version already stored there. onStartCommand reads that version,
 * then fetchPage asks for 100 records at a time. Each page is written on a ThreadManager executor
 * thread, which then requests the next page or, on the last page, saves the newest version and
 * stops the service. An error response or an exception while storing also stops the service, and
 * the version is saved only on the last page.
 */
package com.zaltavan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.api.vo.AddressVO;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.network.AddressService;
import com.zaltavan.util.ReportUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressUpdateService extends Service {

    private AddressDbHelper addressDb;
    AddressService addressApi = null;
    /**
     * Start page only; later pages use nextPage from each response.
     */
    private int page = 1;
    /**
     * Stored version read at each start and sent with every page request of that run.
     */
    private long lastUpdateTime = 0L;


    @Override
    public void onCreate() {
        super.onCreate();
        addressDb = AddressDbHelper.getInstance(this);
        addressApi = new AddressService();
        // From Android O a started background service must call startForeground soon after
        // starting, so this runs before any work; its notification needs a channel and an icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("address_update", "地址库更新", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, "address_update").setSmallIcon(R.drawable.push_small_icon).build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start reloads the stored version and fetches from the page field, which keeps its
        // initial value of 1.
        lastUpdateTime = addressDb.queryStoredVersion();
        fetchPage(page);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetchPage(final int page) {

        // Requests types "1,2,3,4" with 100 per page; the success callback hands the database work
        // to a background executor.
        addressApi.getUpdatedAddresses("1,2,3,4", page, 100, lastUpdateTime, new ApiListener<AddressVO>() {
            @Override
            public void onSuccess(@NonNull AddressVO addressVO) {
                ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List list = addressVO.list;
                            addressDb.insertOrUpdateCities(list);
                            if (addressVO.isLastPage) {
                                // Totals of 1000 or more are reported through ReportUtils with the
                                // count before finishing.
                                if (addressVO.total >= 1000) {
                                    JSONObject jo = new JSONObject();
                                    try {
                                        jo.put("num", addressVO.total);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ReportUtils.addLog("YYWW00007", "info", this.getClass().getName(), "地址库更新", jo.toString());
                                }
                                if (list != null && list.size() > 0) {
                                    //如果lastPage，持久化本地数据的版本，取最后一条数据的版本
                                    addressDb.updateDbVersion(((AddressCityVO) list.get(list.size() - 1)).version);
                                }
                                stopSelf();
                            } else {
                                if (addressVO.hasNextPage) {
                                    // The next request is issued from the executor thread with the
                                    // page number given by the server.
                                    fetchPage(addressVO.nextPage);
                                }
                            }
                        } catch (Exception e) {
                            // Stops without saving a version, so the next start fetches again from
                            // the old stored version.
                            stopSelf();
                        }
                    }
                });
            }

            @Override
            public void onError(String errType, String message, @NonNull Throwable throwable) {
                // A failed request also stops the service and leaves the stored version as it was.
                stopSelf();
            }
        });
    }
}
