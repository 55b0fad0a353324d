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
 * A process-wide singleton that builds the payment Detail request and sends it on a background
 * thread.
 */
public class PaymentRequestManager {

    private ReentrantLock lock = new ReentrantLock();
    private CustomGoodsThriftService payService;
    private ClientInfo paymentClient;
    /**
     * Created eagerly, so getInstance never returns null and needs no synchronisation.
     */
    private static PaymentRequestManager instance = new PaymentRequestManager();

    private PaymentRequestManager() {
    }

    private ClientInfo getPaymentClient() {
        // Lazily cached; the app version is read once on first use and reused after that.
        if (paymentClient == null) {
            paymentClient = new ClientInfo(AppInfo.getAppVersion(), "android");
        }
        return paymentClient;
    }

    private CustomGoodsThriftService getPayService() {
        if (payService == null) {
            payService = new CustomGoodsThriftService();
        }
        return payService;
    }

    public static PaymentRequestManager getInstance() {
        return instance;
    }

    public void submitPayment(final ResultCallback callback, final Tag paymentTag, final int offset, final int limit, final int size) {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The lock serialises request building across executor threads, so the lazy
                // getters never create two instances at once.
                lock.lock();
                try {
                Detail detail = new Detail();
                detail.appInfo = getPaymentClient();
                detail.status = AppConfig.getProvinceId();
                detail.index = paymentTag.tagId;
                detail.offset = offset;
                detail.limit = limit;
                detail.size = size;
                detail.name = paymentTag.sex;
                // If execute throws, the finally block below still releases the lock;
                // keep this between try and finally if it can fail.
                getPayService().execute(callback, detail, null);
                } finally {
                    lock.unlock();
                }
            }
        });
    }
}
