package server;

/*
 * Server replacement, finding medicine by symptom (the "data" of a Venus answer), from symptoms.json:
 * - mobile/category/getSecondCategoryBySymptom: the symptom groups as CategoryFistVo reads them
 *   (categoryinfo, each group's symptoms under thridCategory: id, name, icon, content, gotoType). A
 *   symptom's content is what it searches for (the product list searches its name); gotoType 1, the
 *   symptom screen, where data.json's diseases know the symptom, else 0, the product list.
 * - mobile/symptoms/querySymptoms (keyword): the signs of the symptoms whose name holds the keyword,
 *   each once, comma separated under "symptoms" (read by SymptomParser); none for an unknown keyword.
 * Each answers null for a path that is not a symptom call.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class SymptomApi {

    private final JsonArray groups;

    SymptomApi() {
        try (InputStream in = SymptomApi.class.getResourceAsStream("symptoms.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/symptoms.json");
            groups = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("groups");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("symptoms.json", e);
        }
    }

    JsonElement answer(String path, Map<String, String> params, JsonArray diseases) {
        switch (path) {
            case "mobile/category/getSecondCategoryBySymptom":
                return categories(diseases);
            case "mobile/symptoms/querySymptoms": {
                String keyword = params.getOrDefault("keyword", "").trim().toLowerCase();
                Set<String> signs = new LinkedHashSet<>();
                for (JsonElement group : groups) {
                    for (JsonElement e : group.getAsJsonObject().getAsJsonArray("symptoms")) {
                        JsonObject symptom = e.getAsJsonObject();
                        if (!keyword.isEmpty() && symptom.get("name").getAsString().toLowerCase().contains(keyword)) {
                            symptom.getAsJsonArray("signs").forEach(sign -> signs.add(sign.getAsString()));
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("symptoms", String.join(",", signs));
                return answer;
            }
            default:
                return null;
        }
    }

    private JsonObject categories(JsonArray diseases) {
        Set<String> known = new HashSet<>();
        for (JsonElement disease : diseases) {
            known.add(disease.getAsJsonObject().get("diseaseName").getAsString().toLowerCase());
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : groups) {
            JsonObject group = e.getAsJsonObject();
            JsonArray symptoms = new JsonArray();
            for (JsonElement s : group.getAsJsonArray("symptoms")) {
                String name = s.getAsJsonObject().get("name").getAsString();
                JsonObject symptom = new JsonObject();
                symptom.add("id", s.getAsJsonObject().get("id"));
                symptom.addProperty("name", name);
                symptom.addProperty("icon", "");
                symptom.addProperty("content", name.toLowerCase());
                symptom.addProperty("gotoType", known.contains(name.toLowerCase()) ? 1 : 0);
                symptoms.add(symptom);
            }
            JsonObject category = new JsonObject();
            category.add("id", group.get("id"));
            category.add("name", group.get("name"));
            category.add("thridCategory", symptoms);
            list.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("categoryinfo", list);
        return answer;
    }
}
