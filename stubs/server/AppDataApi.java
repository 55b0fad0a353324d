package server;

/*
 * Server replacement, the app's own configuration, from appdata.json:
 * - GET commonLib/appconfig/url.json: the remote app config that the splash screen fetches
 *   (AppConfig.fetchRemoteUrls), here the help and feedback page's address and its app data: the privacy agreement's version (the splash
 *   screen asks until that version is agreed) and the home's quick-buy entries (fastBuyContents)
 *   that the quick-buy dialog lists. A file stored with putFile under the same path is served instead.
 * - mobile/homepage/getNewlayermodel with pageCode YYW_User_Center: the account centre's activity
 *   floors (its welfare centre, type 200038, whose entry opens the quick-buy dialog); other page codes
 *   are the guide's (GuideApi).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AppDataApi {

    static final String URL_JSON = "commonLib/appconfig/url.json";

    private final JsonObject data;

    AppDataApi() {
        try (InputStream in = AppDataApi.class.getResourceAsStream("appdata.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/appdata.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("appdata.json", e);
        }
    }

    /** The static file at the path (without its leading slash), or null. */
    byte[] file(String path) {
        return URL_JSON.equals(path) ? data.get("urlJson").toString().getBytes(StandardCharsets.UTF_8) : null;
    }

    /** The answer's data for a Venus path, or null when it is not this part's. */
    JsonElement answer(String path, Map<String, String> params) {
        if (path.equals("mobile/homepage/getNewlayermodel") && "YYW_User_Center".equals(params.get("pageCode"))) {
            JsonObject page = new JsonObject();
            page.addProperty("total", data.getAsJsonArray("userCenterFloors").size());
            page.addProperty("currentPageNo", 1);
            page.add("floors", data.getAsJsonArray("userCenterFloors").deepCopy());
            return page;
        }
        return null;
    }
}
