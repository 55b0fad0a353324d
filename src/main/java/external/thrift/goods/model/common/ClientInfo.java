package external.thrift.goods.model.common;

import java.io.Serializable;

/** The calling app, sent with thrift requests: its version and platform. */
public class ClientInfo implements Serializable {
    public String appVersion;
    public String platform;

    public ClientInfo() {
    }

    public ClientInfo(String appVersion, String platform) {
        this.appVersion = appVersion;
        this.platform = platform;
    }
}
