package server;

/*
 * Server replacement, joint sign-in (xpassport/mobileJointLogin): the login screen signs in with an
 * account of another platform (QQ "2", Yihaodian "4", Weibo "9", WeChat "11") by its open id. The
 * platform account bound to a passport user signs that user in; an account seen for the first time
 * is bound to a new passport user named after its nickname (its new-user gift tip on, tan_status
 * "1"). The answer is the signed-in user as the
 * login callback (LoginManager.JointLogin) reads it: "result" 1 beside the user and its tokens.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

final class JointLoginApi {

    /** platform + ":" + open id -> the passport user name bound to it. */
    private final Map<String, String> bound = new ConcurrentHashMap<>();

    JsonObject login(Map<String, String> params, JsonArray passportUsers, AtomicInteger ids,
                     Function<Map<String, String>, JsonObject> passwordLogin) {
        String openId = params.getOrDefault("openid", "");
        JsonObject answer = new JsonObject();
        if (openId.isEmpty()) {
            answer.addProperty("result", 0);
            return answer;
        }
        String account = params.getOrDefault("platform", "") + ":" + openId;
        String username = bound.get(account);
        if (username == null) {
            int id = ids.incrementAndGet();
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(id));
            user.addProperty("ecUserId", id);
            user.addProperty("username", account);
            user.addProperty("password", UUID.randomUUID().toString());
            user.addProperty("nickName", params.getOrDefault("nickname", openId));
            user.addProperty("mobile", "");
            user.addProperty("tan_status", "1");
            passportUsers.add(user);
            bound.put(account, account);
            username = account;
        }
        String password = "";
        for (JsonElement e : passportUsers) {
            if (username.equals(e.getAsJsonObject().get("username").getAsString())) {
                password = e.getAsJsonObject().get("password").getAsString();
            }
        }
        JsonObject signedIn = passwordLogin.apply(Map.of("username", username, "password", password));
        answer = signedIn.getAsJsonObject("data");
        answer.addProperty("result", 1);
        return answer;
    }
}
