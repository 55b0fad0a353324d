package com.zaltavan.service;

import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * A call to one thrift service: open a transport to the service's host and port, make the client,
 * run the call, close the transport. A transport that does not open is reported to the callback.
 */
public abstract class ThriftClient<T> {

    protected TTransport transport;

    public abstract String getHost();

    public abstract int getPort();

    public abstract int getTimeout();

    public abstract T createClient();

    public abstract Object doExecute(ResultCallback resultCallback, Object config, String methodName);

    /**
     * Plain socket transport; services that need framing override this.
     */
    public void open() {
        transport = new TSocket(getHost(), getPort(), getTimeout());
        try {
            createClient();
            transport.open();
        } catch (TTransportException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (transport != null) {
            transport.close();
        }
    }

    public Object execute(ResultCallback resultCallback, Object config, String methodName) {
        try {
            open();
            if (transport == null || !transport.isOpen()) {
                resultCallback.onError2("could not connect to " + getHost() + ":" + getPort());
                return null;
            }
            createClient();
            return doExecute(resultCallback, config, methodName);
        } finally {
            close();
        }
    }
}
