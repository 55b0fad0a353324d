/*
 * Holds one eagerly created instance that builds a goods-by-tag Detail request and hands it to
 * CustomGoodsThriftService on the ThreadManager executor. ClientInfo and the service are created
 * lazily under the lock, so concurrent queries share them and send one at a time.
 */
package com.zaltavan.manager;

import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.service.CustomGoodsThriftService;
import com.zaltavan.service.ResultCallback;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;

import external.thrift.goods.model.common.ClientInfo;
import app.goods.Tag;
import app.order.model.Detail;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A process-wide singleton that builds the goods-by-tag Detail request and sends it on a background
 * thread.
 */
public class PaymentRequestManager {

    /**
     * Serializes the lazy creation of clientInfo and goodsService and each service call across
     * executor threads.
     */
    private ReentrantLock lock = new ReentrantLock();
    private CustomGoodsThriftService goodsService;
    private ClientInfo clientInfo;
    private static PaymentRequestManager instance = new PaymentRequestManager();

    private PaymentRequestManager() {
    }

    /**
     * Built on first use and reused, so the app version is read only once per process.
     */
    private ClientInfo getClientInfo() {
        if (clientInfo == null) {
            clientInfo = new ClientInfo(AppInfo.getAppVersion(), "android");
        }
        return clientInfo;
    }

    private CustomGoodsThriftService getGoodsService() {
        if (goodsService == null) {
            goodsService = new CustomGoodsThriftService();
        }
        return goodsService;
    }

    public static PaymentRequestManager getInstance() {
        return instance;
    }

    /**
     * Returns at once; results reach the caller only through callback, from the service. tag is
     * dereferenced on the worker thread, so a null tag fails there, not in the caller.
     */
    public void queryGoodsByTag(final ResultCallback callback, final Tag tag, final int offset, final int limit, final int size) {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                Detail detail = new Detail();
                detail.appInfo = getClientInfo();
                detail.status = AppConfig.getProvinceId();
                detail.index = tag.tagId;
                detail.offset = offset;
                detail.limit = limit;
                detail.size = size;
                detail.name = tag.sex;
                // If execute throws, the finally block below still releases the lock;
                // keep this between try and finally if it can fail.
                getGoodsService().execute(callback, detail, null);
                } finally {
                    lock.unlock();
                }
            }
        });
    }
}
