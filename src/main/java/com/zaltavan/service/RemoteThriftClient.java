package com.zaltavan.service;

import com.zaltavan.cart2.AppShoppingCart;
import com.zaltavan.cart2.AppShoppingCartResponse;
import com.zaltavan.cart2.ShoppingCartOperatingArgs;
import com.zaltavan.cart2.ShoppingCartOperatingResult;
import com.zaltavan.thrift.ThriftProtocols;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;

/**
 * Thrift client of the cart service on the primary host: one call, shoppingCartOperating, that
 * takes a cart and an operation type. An add hands back the whole response; a query hands back
 * the user's cart.
 */
public class RemoteThriftClient extends ThriftClient<TProtocol> {

    /** The cart operations; the code is the operatingType sent with the call. */
    public enum Operation {
        ADD(1), QUERY(2);

        public final int code;

        Operation(int code) {
            this.code = code;
        }
    }

    private TProtocol protocol;
    private int seqid;

    /**
     * @param config     the cart to add (ADD) or the user id whose cart is read (QUERY)
     * @param methodName the name of an {@link Operation}
     */
    @Override
    public Object doExecute(ResultCallback resultCallback, Object config, String methodName) {
        Object result = null;
        try {
            Operation operation = Operation.valueOf(methodName);
            AppShoppingCart cart;
            if (operation == Operation.QUERY) {
                cart = new AppShoppingCart();
                cart.setUserid((Integer) config);
            } else {
                cart = (AppShoppingCart) config;
            }
            AppShoppingCartResponse response = shoppingCartOperating(cart, operation.code);
            result = operation == Operation.QUERY ? response.appShoppingCart : response;
            resultCallback.onSuccess2(result);
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onError2(e.getMessage());
        } finally {
            protocol = null;
        }
        return result;
    }

    private AppShoppingCartResponse shoppingCartOperating(AppShoppingCart cart, int operatingType) throws TException {
        ShoppingCartOperatingArgs args = new ShoppingCartOperatingArgs();
        args.setAppShoppingCart(cart);
        args.setOperatingType(operatingType);
        protocol.writeMessageBegin(new TMessage("shoppingCartOperating", TMessageType.CALL, ++seqid));
        args.write(protocol);
        protocol.writeMessageEnd();
        protocol.getTransport().flush();

        TMessage message = protocol.readMessageBegin();
        if (message.type == TMessageType.EXCEPTION) {
            TApplicationException exception = new TApplicationException();
            exception.read(protocol);
            protocol.readMessageEnd();
            throw exception;
        }
        ShoppingCartOperatingResult result = new ShoppingCartOperatingResult();
        result.read(protocol);
        protocol.readMessageEnd();
        if (result.success == null) {
            throw new TApplicationException(TApplicationException.MISSING_RESULT, "shoppingCartOperating failed: unknown result");
        }
        return result.success;
    }

    @Override
    public String getHost() {
        return ThriftConfig.primaryHost;
    }

    @Override
    public int getPort() {
        return 7911;
    }

    @Override
    public int getTimeout() {
        return 30000;
    }

    @Override
    public TProtocol createClient() {
        if (protocol == null) {
            protocol = ThriftProtocols.binaryProtocol(transport);
        }
        return protocol;
    }
}
