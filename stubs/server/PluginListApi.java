package server;

/*
 * Server replacement, plugin board part: the list of plugins the payment plugin board supports
 * (GET plugin/packageList.json on the board's CDN, fetched by
 * com.valvabex.pluginboard.portals.PermissionChecker when the board starts). The plugins are those
 * of pluginboard.json, each as {"code": id}, the form com.valvabex.pluginboard.define.Plugin reads;
 * the answer carries rCode 1000, which the board's InitGuard keeps for twelve hours. Opening a
 * plugin is a different call (PluginBoardApi), which stays refused.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class PluginListApi {

    private final JsonArray plugins;

    PluginListApi() {
        try (InputStream in = PluginListApi.class.getResourceAsStream("pluginboard.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/pluginboard.json");
            plugins = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("plugins");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("pluginboard.json", e);
        }
    }

    static boolean serves(String path) {
        return path.endsWith("/plugin/packageList.json");
    }

    String answer() {
        JsonArray list = new JsonArray();
        for (JsonElement e : plugins) {
            JsonObject plugin = new JsonObject();
            plugin.add("code", e.getAsJsonObject().get("code"));
            list.add(plugin);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("rCode", "1000");
        answer.addProperty("rMemo", "成功");
        answer.add("plugin", list);
        return answer.toString();
    }
}
