package com.calsario;

import com.zaltavan.config.ServerAddress;

/**
 * Where page and click statistics go; StatisticsManager sets it when it starts.
 */
class StatConfig {
    static String baseUrl = ApiConfig.BASE_URL;

    static void load() {
        baseUrl = ServerAddress.resolve(ApiConfig.BASE_URL);
    }
}
