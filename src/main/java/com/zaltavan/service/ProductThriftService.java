/*
 * Thrift client that fetches item question lists over a plain binary protocol on the secondary
 * host. Unlike CustomGoodsThriftService, it does not override open, so opening the transport is
 * left to ThriftClient. createClient wraps whichever transport is set at that time. doExecute
 * clears the client afterwards, so each query needs createClient to run again.
 */
package com.zaltavan.service;

import com.zaltavan.thrift.ThriftProtocols;

import app.item.question.ItemQuestionClient;
import app.item.question.ItemQuestionInfo;
import app.order.model.Config;

import org.apache.thrift.protocol.TProtocol;

public class ProductThriftService extends ThriftClient<ItemQuestionClient> {

    private ItemQuestionClient client;

    /**
     * RPC 方法的具体执行
     *
     * @param resultCallback  接口回调处理
     * @param config          thrift的某个 RPC 方法执行时的参数
     * @param methodName      RPC 方法名
     */
    @Override
    public Object doExecute(ResultCallback resultCallback, Object config, String methodName) {
        ItemQuestionInfo itemQuestionInfo = null;
        try {
            //query
            Config configsInfo = (Config)config;
            // config must be a Config carrying label, width, height and version. A wrong type or
            // any RPC exception goes to onError2, and the method then returns null.
            itemQuestionInfo = client.queryItemQuestionList(configsInfo.label, configsInfo.width, configsInfo.height, configsInfo.version);
            //query end
            resultCallback.onSuccess2(itemQuestionInfo);
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onError2(e.getMessage());
        } finally {
            client = null;
        }
        return itemQuestionInfo;
    }

    @Override
    public String getHost() {
        return ThriftConfig.secondaryHost;
    }

    @Override
    public ItemQuestionClient createClient() {
        if (client == null) {
            TProtocol bp = ThriftProtocols.binaryProtocol(transport);//二进制
            client = new ItemQuestionClient(bp);
        }
        return client;
    }

    @Override
    public int getPort() {
        return 7915;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }
}
