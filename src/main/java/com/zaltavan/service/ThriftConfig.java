package com.zaltavan.service;

/**
 * Hosts of the thrift services. They follow the server setting (see ServerAddress); without it
 * they are the service hosts the app was built for.
 */
public final class ThriftConfig {

    public static String primaryHost = host("thrift.shop.example");
    public static String secondaryHost = host("item.shop.example");
    public static String tertiaryHost = host("goods.shop.example");

    private ThriftConfig() {
    }

    private static String host(String fallback) {
        String server = com.zaltavan.config.ServerAddress.resolve("https://" + fallback + "/");
        return android.net.Uri.parse(server).getHost();
    }
}
