package server;

/*
 * Server replacement, identity cards (the Venus API's customer/*, the "data" of the answer), from
 * idcards.json, kept in memory:
 * - customer/IdCardList: the saved cards as IdentityCardVO reads them (id, identityName,
 *   identityCard, userId).
 * - customer/saveIdentityCardInfo (identityName, identityCard): a card with that number takes the
 *   name, else a new card is added; answers SavaAddVo's {code, msg}: 0 saved, 1 a name or number
 *   is missing.
 * - customer/deleteIdCard (identitycard, id): the card of that id leaves the list; answers "1".
 * Each answers null for a path that is not an identity card call.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class IdCardApi {

    private final JsonArray cards;

    IdCardApi() {
        try (InputStream in = IdCardApi.class.getResourceAsStream("idcards.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/idcards.json");
            cards = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("identityCards");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("idcards.json", e);
        }
    }

    JsonElement answer(String path, Map<String, String> params, AtomicInteger ids) {
        switch (path) {
            case "customer/IdCardList":
                return cards;
            case "customer/saveIdentityCardInfo": {
                String name = params.getOrDefault("identityName", "").trim();
                String number = params.getOrDefault("identityCard", "").trim();
                JsonObject saved = new JsonObject();
                if (name.isEmpty() || number.isEmpty()) {
                    saved.addProperty("code", 1);
                    saved.addProperty("msg", "请填写证件姓名和号码");
                    return saved;
                }
                JsonObject card = null;
                for (JsonElement e : cards) {
                    if (e.getAsJsonObject().get("identityCard").getAsString().equals(number)) {
                        card = e.getAsJsonObject();
                    }
                }
                if (card == null) {
                    card = new JsonObject();
                    card.addProperty("id", String.valueOf(ids.incrementAndGet()));
                    card.addProperty("identityCard", number);
                    card.addProperty("userId", "");
                    cards.add(card);
                }
                card.addProperty("identityName", name);
                saved.addProperty("code", 0);
                saved.addProperty("msg", "保存成功");
                return saved;
            }
            case "customer/deleteIdCard":
                for (int i = cards.size() - 1; i >= 0; i--) {
                    JsonObject card = cards.get(i).getAsJsonObject();
                    if (card.get("id").getAsString().equals(params.get("id"))) {
                        cards.remove(i);
                    }
                }
                return new JsonPrimitive("1");
            default:
                return null;
        }
    }
}
