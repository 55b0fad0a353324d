package server;

/*
 * Server replacement, data part: the offline H5 packages the app may download
 * (mobile/h5/queryH5Packages: each package of app.json whose file is stored with putFile, with its
 * download address and the MD5 of that file) and the home activity (mobile/home/activity: the
 * prescription ad and the home pop-up of app.json, the pop-up only within its daily hours) and the
 * splash screen's H5 update check (mobile/getVersionInfo/V1: the stored packages newer than the
 * installed versions the client sends).
 * Answers are the "data" of a Venus answer; null for a path that is not the data part's.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalTime;
import java.util.Map;

final class DataApi {

    private final JsonObject data;

    DataApi() {
        try (InputStream in = DataApi.class.getResourceAsStream("app.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/app.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("app.json", e);
        }
    }

    JsonElement answer(String path, Map<String, String> params, String baseUrl, Map<String, byte[]> files) {
        switch (path) {
            case "mobile/h5/queryH5Packages": {
                JsonObject packages = new JsonObject();
                for (JsonElement e : data.getAsJsonArray("h5Packages")) {
                    JsonObject p = e.getAsJsonObject();
                    byte[] file = files.get(p.get("file").getAsString());
                    if (file == null) {
                        continue;
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("version", p.get("version").getAsString());
                    info.addProperty("url", baseUrl + "files/" + p.get("file").getAsString());
                    info.addProperty("md5", md5(file));
                    packages.add(p.get("name").getAsString(), info);
                }
                return packages;
            }
            case "mobile/getVersionInfo/V1": {
                // the splash screen's H5 update check: the packages of app.json whose file is stored
                // and whose version is newer than the one installed (userversioninfo, name to version)
                JsonObject installed = JsonParser.parseString(params.getOrDefault("userversioninfo", "{}")).getAsJsonObject();
                com.google.gson.JsonArray modules = new com.google.gson.JsonArray();
                for (JsonElement e : data.getAsJsonArray("h5Packages")) {
                    JsonObject p = e.getAsJsonObject();
                    byte[] file = files.get(p.get("file").getAsString());
                    String name = p.get("name").getAsString();
                    int version = p.get("version").getAsInt();
                    if (file == null || (installed.has(name) && installed.get(name).getAsInt() >= version)) {
                        continue;
                    }
                    JsonObject module = new JsonObject();
                    module.addProperty("identifier", name);
                    module.addProperty("name", name);
                    module.addProperty("version", version);
                    module.addProperty("md5", md5(file));
                    module.addProperty("updateUrl", baseUrl + "files/" + p.get("file").getAsString());
                    modules.add(module);
                }
                JsonObject update = new JsonObject();
                update.addProperty("forceUpdate", 0);
                update.add("moduleVersionList", modules);
                return update;
            }
            case "mobile/home/activity": {
                JsonObject activity = data.getAsJsonObject("homeActivity").deepCopy();
                JsonObject pop = activity.getAsJsonObject("mobileHomepagePop");
                int hour = LocalTime.now().getHour();
                if (hour < pop.get("dailybegin").getAsInt() || hour >= pop.get("dailyend").getAsInt()) {
                    activity.remove("mobileHomepagePop");
                }
                activity.addProperty("serverTime", System.currentTimeMillis());
                activity.addProperty("status", activity.has("mobileHomepagePop") ? "1" : "0");
                return activity;
            }
            default:
                return null;
        }
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
