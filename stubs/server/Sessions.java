package server;

/*
 * Server replacement, sessions: each sign-in (password, SMS or another platform's account, all through
 * ShopServer.passportLogin) issues a gltoken and a token for its passport user; a signed-in request
 * names its user by the gltoken, which the app sends as the "userToken" header (ShopServer hands it on
 * as the parameter "userToken") and as the parameter "token" of the cart calls, or by "ecUserId".
 * The tokens of one sign-in stay together: a refresh replaces its gltoken (renew; the replaced one
 * still names its user until the new one is first used, as requests sent before the refresh's answer
 * still carry it), a logout ends them all (end). A user's own stores are kept under its owner key: the cart lines (CartLineApi) and the
 * demand list (demand).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Sessions {

    private final Map<String, JsonObject> byToken = new ConcurrentHashMap<>();
    /** Each token's sign-in: the tokens issued together (one list shared by them). */
    private final Map<String, List<String>> signIns = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> demands = new ConcurrentHashMap<>();
    /** A refresh's new gltoken -> the gltoken it replaces, dropped when the new one is first used. */
    private final Map<String, String> retiring = new ConcurrentHashMap<>();
    private final JsonArray passportUsers;

    Sessions(JsonArray passportUsers) {
        this.passportUsers = passportUsers;
    }

    /** Keeps the tokens that a sign-in issued for the user. */
    void signIn(JsonObject user, String... tokens) {
        List<String> signIn = new CopyOnWriteArrayList<>(Arrays.asList(tokens));
        for (String token : tokens) {
            byToken.put(token, user);
            signIns.put(token, signIn);
        }
    }

    /** Ends the sign-in of a token: its tokens all; the user's other sign-ins stay. */
    void end(String token) {
        List<String> signIn = token == null ? null : signIns.get(token);
        for (String issued : signIn == null ? List.<String>of() : signIn) {
            byToken.remove(issued);
            signIns.remove(issued);
        }
    }

    /**
     * Adds a new token to the sign-in of a known token, in place of its token "replaced" (a refresh's
     * gltoken), which names no one once the new token is used; a replaced token of another sign-in stays.
     */
    void renew(String known, String replaced, String token) {
        List<String> signIn = signIns.get(known);
        if (replaced != null && !replaced.equals(known) && signIn.contains(replaced)) {
            retiring.put(token, replaced);
        }
        signIn.add(token);
        byToken.put(token, byToken.get(known));
        signIns.put(token, signIn);
    }

    /** The key a user's own store is kept under: its passport user's for a known token, else the token. */
    String owner(String token) {
        JsonObject user = byToken(token);
        return user != null ? owner(user) : token == null ? "" : token;
    }

    /**
     * The demand list (需求清单) of a request: its signed-in user's, else the signed-out device's
     * "demandCartkey"; lines {"itemId", "num"} as shopping/demand/addItem's itemList sends them,
     * empty until one is added.
     */
    JsonArray demand(Map<String, String> params) {
        JsonObject user = user(params);
        String key = user != null ? owner(user) : "device " + params.getOrDefault("demandCartkey", "");
        return demands.computeIfAbsent(key, k -> new JsonArray());
    }

    /** The key a passport user's own stores are kept under. */
    String owner(JsonObject user) {
        return "user " + user.get("userId").getAsString();
    }

    /** The passport user of a token, or null. */
    JsonObject byToken(String token) {
        String replaced = token == null ? null : retiring.remove(token);
        List<String> signIn = replaced == null ? null : signIns.remove(replaced);
        if (signIn != null) {
            signIn.remove(replaced);
            byToken.remove(replaced);
        }
        return token == null ? null : byToken.get(token);
    }

    /** The signed-in user of a request (its userToken, token or ecUserId), or null. */
    JsonObject user(Map<String, String> params) {
        JsonObject user = byToken(params.get("userToken"));
        user = user != null ? user : byToken(params.get("token"));
        String ecUserId = params.get("ecUserId");
        for (int i = 0; user == null && ecUserId != null && i < passportUsers.size(); i++) {
            JsonElement e = passportUsers.get(i);
            user = ecUserId.equals(e.getAsJsonObject().get("ecUserId").getAsString()) ? e.getAsJsonObject() : null;
        }
        return user;
    }
}
