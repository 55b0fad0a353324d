package server;

/*
 * Server replacement, plugin board part: the permission check that the payment plugin board asks
 * before it opens a plugin (POST map/sdk/plugin, JSON body, serviceCode auth_plugin_module, sent by
 * com.valvabex.pluginboard.portals.PermissionChecker). The merchant's signed data (signData, a
 * query string ending in sign=) is checked: unsigned data is refused, and as no merchant's public
 * key is registered here, a signed request is refused too; rCode 1000 (approved) is never given.
 * The board's token exchange (serviceCode exchange_token, sent by
 * com.valvabex.pluginboard.portals.AccountManager) takes each refresh token once: it answers rCode
 * 1000 with an access token and the refresh token that replaces the one sent, which is spent.
 * Answers are JSON with rCode and rMemo, as the board reads them.
 */

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PluginBoardApi {

    static boolean serves(String path) {
        return path.endsWith("/map/sdk/plugin");
    }

    private final Set<String> spentRefreshTokens = ConcurrentHashMap.newKeySet();

    String answer(String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return refuse("3001", "请求格式错误");
        }
        if (request.has("serviceCode") && "exchange_token".equals(request.get("serviceCode").getAsString())) {
            return exchange(request);
        }
        if (!request.has("serviceCode") || !"auth_plugin_module".equals(request.get("serviceCode").getAsString())) {
            return refuse("3002", "不支持的服务");
        }
        Map<String, String> signed = new LinkedHashMap<>();
        String signData = request.has("signData") ? request.get("signData").getAsString() : "";
        for (String pair : signData.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                signed.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        if (signed.getOrDefault("merchant_no", "").isEmpty() || signed.getOrDefault("plugin_id", "").isEmpty()) {
            return refuse("2003", "商户号或插件号为空");
        }
        if (signed.getOrDefault("sign", "").isEmpty()) {
            return refuse("2002", "签名为空");
        }
        return refuse("2001", "商户未开通插件 " + signed.get("plugin_id"));
    }

    private String exchange(JsonObject request) {
        String refresh = request.has("refreshToken") ? request.get("refreshToken").getAsString() : "";
        if (refresh.isEmpty() || !spentRefreshTokens.add(refresh)) {
            return refuse("4001", "刷新令牌无效");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("rCode", "1000");
        answer.addProperty("rMemo", "成功");
        answer.addProperty("accessToken", "at-" + refresh);
        answer.addProperty("refreshToken", refresh + "-" + spentRefreshTokens.size());
        return answer.toString();
    }

    private static String refuse(String code, String memo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("rCode", code);
        answer.addProperty("rMemo", memo);
        return answer.toString();
    }
}
