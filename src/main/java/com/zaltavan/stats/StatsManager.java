package com.zaltavan.stats;

import android.content.Context;

import com.zaltavan.db.HomeStatisticsManager;
import com.zaltavan.db.StatisticsRecord;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.util.ZaltaVanApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 启动时上报上次运行保存下来的首页曝光统计（MainActivity 退到后台时写入 home_statistics.db），
 * 上报成功后清空该表。
 */
public class StatsManager {
    private static StatsManager instance;
    private final Context context;

    private StatsManager(Context context) {
        this.context = context;
    }

    public static synchronized StatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 在后台线程读出保存的统计并作为一批曝光上报；数据库未打开或没有记录时什么也不做。
     */
    public void flush() {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (ZaltaVanApplication.getDatabase() == null) {
                    return;
                }
                List<StatisticsRecord> records = HomeStatisticsManager.loadAll();
                if (records == null || records.isEmpty()) {
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                for (StatisticsRecord record : records) {
                    try {
                        jsonArray.put(new JSONObject(record.getName()));
                    } catch (JSONException e) {
                        Logger.error("StatsManager skips a record that is not JSON: " + record.getName());
                    }
                }
                ServiceBridge.exposeItem(jsonArray.toString(), context, new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.error("StatsManager flush failed: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        HomeStatisticsManager.clearAll();
                    }
                });
            }
        });
    }
}
