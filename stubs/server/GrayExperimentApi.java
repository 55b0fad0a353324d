package server;

/*
 * Server replacement, A/B tests: mobile/grayexpriment/getGrayExpCode, which the splash screen
 * (InitActivity) asks at each start. The client sends the experiment codes it knows (expCodeList, a
 * JSON array) and its province (provinceName); experiments.json says which experiments are on, in
 * which answer list they go ("scene": AbTest, AbTestSwitch or AbTestPublish) with their id and gray
 * rule, and, where "provinces" is not empty, the only provinces they are on in. The answer (AbTestVO)
 * holds the asked experiments that are on there; others are left out, which the client reads as off.
 * Answers are the "data" of a Venus answer; null for a path that is not this one.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class GrayExperimentApi {

    private final JsonArray experiments;

    GrayExperimentApi() {
        try (InputStream in = GrayExperimentApi.class.getResourceAsStream("experiments.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/experiments.json");
            experiments = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("experiments");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("experiments.json", e);
        }
    }

    JsonElement answer(String path, Map<String, String> params) {
        if (!path.equals("mobile/grayexpriment/getGrayExpCode")) {
            return null;
        }
        Set<String> asked = new HashSet<>();
        for (JsonElement code : JsonParser.parseString(params.getOrDefault("expCodeList", "[]")).getAsJsonArray()) {
            asked.add(code.getAsString());
        }
        String province = params.getOrDefault("provinceName", "");
        JsonObject answer = new JsonObject();
        for (String scene : new String[]{"AbTest", "AbTestSwitch", "AbTestPublish"}) {
            answer.add(scene, new JsonArray());
        }
        for (JsonElement e : experiments) {
            JsonObject experiment = e.getAsJsonObject();
            String name = experiment.get("name").getAsString();
            if (!asked.contains(name) || !experiment.get("on").getAsBoolean() || !inProvince(experiment, province)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.add("abid", experiment.get("abid"));
            item.add("grayRule", experiment.get("grayRule"));
            item.addProperty("isCreateAbId", 0);
            item.add("variable", new JsonArray());
            answer.getAsJsonArray(experiment.get("scene").getAsString()).add(item);
        }
        return answer;
    }

    private static boolean inProvince(JsonObject experiment, String province) {
        JsonArray provinces = experiment.getAsJsonArray("provinces");
        if (provinces == null || provinces.size() == 0) {
            return true;
        }
        for (JsonElement p : provinces) {
            if (!province.isEmpty() && (province.startsWith(p.getAsString()) || p.getAsString().startsWith(province))) {
                return true;
            }
        }
        return false;
    }
}
