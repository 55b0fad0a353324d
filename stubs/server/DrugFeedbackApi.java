package server;

/*
 * Server replacement, registering a drug the shop lacks (the search feedback page; the "data" of a
 * Venus answer), with the drug library of drugs.json; registrations are kept in memory:
 * - search/xyDrug (keyword): the library's drugs whose name or trade name holds the keyword, under
 *   xyDrugDtos (SearchRegisterEntity).
 * - drug/batchRegister (itemId: xyDrugBarcodeIds, comma separated; phoneNumber; provinceId): kept and
 *   answered 1 when every id is a library drug and the phone has 11 digits, else answered 0.
 * - aftersales/saveFeedbackRecord (goodsName, mobilephone): a drug asked for by name, kept and answered
 *   1 when it names one and the phone has 11 digits, else answered 0.
 * Each answers null for a path that is not a drug feedback call.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DrugFeedbackApi {

    private final JsonArray drugs;
    private final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<>());

    DrugFeedbackApi() {
        try (InputStream in = DrugFeedbackApi.class.getResourceAsStream("drugs.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/drugs.json");
            drugs = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("xyDrugs");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("drugs.json", e);
        }
    }

    /** The registrations kept so far: the drugs (ids) or the asked name (goodsName), the phone and province. */
    List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    JsonElement answer(String path, Map<String, String> params) {
        switch (path) {
            case "search/xyDrug": {
                String keyword = params.getOrDefault("keyword", "").trim().toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonElement e : drugs) {
                    JsonObject drug = e.getAsJsonObject();
                    String names = (drug.get("productNameCn").getAsString() + " " + drug.get("tradeNameCn").getAsString()).toLowerCase();
                    if (!keyword.isEmpty() && names.contains(keyword)) {
                        found.add(drug);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("xyDrugDtos", found);
                return answer;
            }
            case "drug/batchRegister": {
                String ids = params.getOrDefault("itemId", "");
                boolean known = !ids.isEmpty();
                for (String id : ids.split(",")) {
                    known &= isDrug(id);
                }
                return keep(known, "drugs", ids, params.get("phoneNumber"), params.get("provinceId"));
            }
            case "aftersales/saveFeedbackRecord": {
                String name = params.getOrDefault("goodsName", "").trim();
                return keep(!name.isEmpty(), "goodsName", name, params.get("mobilephone"), "");
            }
            default:
                return null;
        }
    }

    /** Keeps a registration of what it asks for when that is valid and the phone has 11 digits: 1, else 0. */
    private JsonPrimitive keep(boolean valid, String field, String asked, String phone, String province) {
        if (!valid || phone == null || !phone.matches("\\d{11}")) {
            return new JsonPrimitive(0);
        }
        Map<String, String> registration = new LinkedHashMap<>();
        registration.put(field, asked);
        registration.put("phone", phone);
        registration.put("provinceId", province == null ? "" : province);
        registrations.add(registration);
        return new JsonPrimitive(1);
    }

    private boolean isDrug(String id) {
        for (JsonElement e : drugs) {
            if (e.getAsJsonObject().get("xyDrugBarcodeId").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
