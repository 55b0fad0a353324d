/*
 * Thrift client that queries goods by tag over a framed socket using a multiplexed protocol. open
 * builds the transport before calling createClient, because createClient wraps that transport, and
 * then opens the transport. doExecute uses the cached client and clears it afterwards, so each
 * query needs a fresh open or createClient first. Results and errors go to the caller's
 * ResultCallback and also come back as the return value.
 */
package com.zaltavan.service;

import app.goods.GoodsResponse;
import app.goods.query.GoodsQueryClient;
import app.order.model.Detail;

import com.zaltavan.thrift.ThriftProtocols;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;

public class CustomGoodsThriftService extends ThriftClient<GoodsQueryClient> {
    private GoodsQueryClient client;
    @Override
    public void open() {

        // TSocket takes its timeout in milliseconds, so the 30000 from getTimeout allows 30
        // seconds for each socket operation.
        this.transport = new TFramedTransport(new TSocket(this.getHost(), this.getPort(), this.getTimeout()));

        try {
            this.createClient();
            this.transport.open();
        } catch (TTransportException e) {
            // A failed open is only printed. The client object already exists at this point, so a
            // later doExecute fails inside its try block and reaches onError2.
            e.printStackTrace();
        }
    }

    /**
     * RPC 方法的具体执行
     *
     * @param resultCallback  接口回调处理
     * @param config          thrift的某个 RPC 方法执行时的参数
     * @param methodName      RPC 方法名
     */
    @Override
    public Object doExecute(ResultCallback resultCallback, Object config, String methodName) {
        GoodsResponse goodsResponse = null;
        try {
            //query
            Detail configsInfo = (Detail) config;
            // config must be a Detail. Any other type throws ClassCastException, which is caught
            // and reported exactly like an RPC failure, and the method then returns null.
            goodsResponse = client.queryGoodsByTagId(configsInfo.index,configsInfo.name,configsInfo.status,configsInfo.size,configsInfo.offset,configsInfo.limit,configsInfo.extra);
            //query end
            resultCallback.onSuccess2(goodsResponse);
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onError2(e.getMessage());
        } finally {
            client = null;
        }
        return goodsResponse;
    }

    @Override
    public String getHost() {
        return ThriftConfig.tertiaryHost;
    }

    @Override
    public GoodsQueryClient createClient() {
        if (client == null) {
            TProtocol p = ThriftProtocols.multiplexedProtocol(transport, "privateCustomGoodsServicer");
            client = new GoodsQueryClient(p);
        }
        return client;
    }

    @Override
    public int getPort() {
        return 8899;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

}
