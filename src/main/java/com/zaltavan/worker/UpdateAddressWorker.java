/*
 * A WorkManager worker that pulls changed address records from the remote service page by page,
 * starting from the stored version, and writes them to the local database. doWork requests the
 * first page and blocks on a one-shot latch. Each page that arrives goes to an executor task,
 * which stores its cities and then either requests the next page or marks success and releases the
 * latch. An error callback or an exception releases the latch with the result left at retry.
 */
package com.zaltavan.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.api.vo.AddressVO;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.network.AddressService;
import com.zaltavan.util.ReportUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UpdateAddressWorker extends Worker {

    private AddressService addressRemote = null;
    private int page = 1;
    private long lastUpdateTime = 0;
    private AddressDbHelper addressDatabase;
    private ExecutorService executor;
    /**
     * Released once by whichever page or error ends the chain, which wakes doWork.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Starts as retry so that each error path returns retry without setting it.
     */
    private volatile Result result = Result.retry();

    public UpdateAddressWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        addressDatabase = AddressDbHelper.getInstance(context);
        lastUpdateTime = addressDatabase.queryStoredVersion();
        executor = Executors.newCachedThreadPool();
        addressRemote = new AddressService();
    }

    private void loadPage(final int page) {
        // Pages of 500 records changed since lastUpdateTime, which the constructor reads once.
        addressRemote.getUpdatedAddresses("1,2,3,4", page, 500, lastUpdateTime, new ApiListener<AddressVO>() {
            @Override
            public void onSuccess(@NonNull AddressVO vo) {
                // The database writes run on the executor, not on the callback's thread.
                executor.execute(new AddressPageTask(vo));

            }

            @Override
            public void onError(String code, String message, @NonNull Throwable e) {
                done.countDown();
            }
        });
    }

    @NonNull
    @Override
    public Result doWork() {
        // Waits until the pages are loaded; errors ask for a retry.
        loadPage(page);
        try {
            done.await();
        } catch (InterruptedException e) {
            // An interrupted wait asks for a retry.
            return Result.retry();
        }
        return result;
    }

    public class AddressPageTask implements Runnable {

        private AddressVO addressPage;

        public AddressPageTask(AddressVO addressPage) {
            this.addressPage = addressPage;
        }

        @Override
        public void run() {
            try {


                List<AddressCityVO> addressCityVOList = addressPage.list;
                addressDatabase.insertOrUpdateCities(addressCityVOList);
                if (addressPage.isLastPage) {
                    // The update event is reported only when at least 1000 records changed.
                    if(addressPage.total >= 1000){
                        JSONObject extJson = new JSONObject();
                        //上报“地址库更新”事件，埋点：YYWW00007，携带更新的地址量
                        extJson.put("num",addressPage.total);
                        ReportUtils.addLog("YYWW00007", "info", this.getClass().getName(), "地址库更新",extJson.toString());
                    }
                    // The stored version becomes that of the last city on the last page; an empty
                    // last page leaves it unchanged.
                    if (addressCityVOList != null && addressCityVOList.size() > 0)
                        addressDatabase.updateDbVersion(addressCityVOList.get(addressCityVOList.size() - 1).version);
                    result = Result.success();
                    done.countDown();
                } else {
                    // A page that is not the last but reports no next page also ends in success.
                    if (addressPage.hasNextPage) {
                        loadPage(addressPage.nextPage);
                    } else {
                        result = Result.success();
                        done.countDown();
                    }
                }
            } catch (Exception e) {
                // Cities stored by earlier pages stay, but the version is not advanced, so a retry
                // starts from the old version.
                done.countDown();
            }
        }
    }
}
