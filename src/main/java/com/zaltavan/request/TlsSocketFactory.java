/*
 * A lazily created, shared Apache HttpClient SSLSocketFactory whose sockets come from the
 * platform's default SSLContext. getInstance builds it once, and both createSocket overrides pass
 * the work to that context's socket factory rather than to the parent's.
 */
package com.zaltavan.request;

import com.zaltavan.library.log.Logger;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用系统默认的SSLContext创建socket，并严格校验主机名
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * This TLS instance is made by the field initializer before the constructor body runs, so a
     * missing TLS provider makes construction throw; the constructor then replaces it with the
     * default context.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");
    private static final String TAG = TlsSocketFactory.class.getSimpleName();
    private static TlsSocketFactory instance = null;

    /**
     * If construction throws, the error is logged and null is returned; instance stays null, so a
     * later call tries again.
     */
    public static TlsSocketFactory getInstance() {
        if (instance == null) {
            try {
                instance = new TlsSocketFactory();
            } catch (Throwable e) {
                Logger.errorWithThrowable(TAG, e.getMessage(), e);
            }
        }
        return instance;
    }

    private TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                                      UnrecoverableKeyException {
        super((KeyStore) null);
        sslContext = SSLContext.getDefault();
        setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
