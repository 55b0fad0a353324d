package server;

/*
 * Server replacement, sessions: each sign-in (password, SMS or another platform's account, all through
 * ShopServer.passportLogin) issues a gltoken and a token for its passport user; a signed-in request
 * names its user by the gltoken, which the app sends as the "userToken" header (ShopServer hands it on
 * as the parameter "userToken") and as the parameter "token" of the cart calls, or by "ecUserId".
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Sessions {

    private final Map<String, JsonObject> byToken = new ConcurrentHashMap<>();
    private final JsonArray passportUsers;

    Sessions(JsonArray passportUsers) {
        this.passportUsers = passportUsers;
    }

    /** Keeps the tokens that a sign-in issued for the user. */
    void signIn(JsonObject user, String... tokens) {
        for (String token : tokens) {
            byToken.put(token, user);
        }
    }

    /** Ends the session of a token; the user's other tokens stay. */
    void end(String token) {
        byToken.remove(token);
    }

    /** The passport user of a token, or null. */
    JsonObject byToken(String token) {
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
