package server;

/*
 * Server replacement, account part:
 * - signing a device out (mobile/device/logout, sent by the settings' exit and by a forced logout):
 *   the device registered with that push client id (mobile/device/addDeviceInfo) is dropped from the
 *   registered devices, so it gets no more pushes for the account;
 * - the SMS code of the login screen (yywpassport/customer/sendsms): a six-digit code is made for the
 *   phone and kept as the text the phone received (smsSentTo); a code for a number that is no mobile
 *   number is refused;
 * - signing in by SMS (yywpassport/customer/login with smscode): the code sent to the phone signs it
 *   in; a phone no account has yet is registered first (a new passport user), as the login screen's
 *   first-login tip says; a new user has the new-user gift tip on (tan_status "1").
 * Answers are the "data" of a Venus answer; null for a path that is not the account part's.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

final class AccountApi {

    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    JsonElement answer(String path, Map<String, String> params, List<Map<String, String>> devices) {
        switch (path) {
            case "mobile/device/logout": {
                String clientId = params.getOrDefault("clientid", "");
                devices.removeIf(device -> clientId.equals(device.get("clientid")));
                return new JsonPrimitive(true);
            }
            case "yywpassport/customer/sendsms": {
                String phone = params.getOrDefault("telphone", "");
                JsonObject status = new JsonObject();
                if (!phone.matches("1\\d{10}")) {
                    status.addProperty("statuscode", "400");
                    status.addProperty("description", "手机号不正确");
                } else {
                    smsCodes.put(phone, String.format("%04d", random.nextInt(10000))); // the login screen takes a 4-digit code
                    JsonObject danger = new JsonObject();
                    danger.addProperty("isDangerAct", 0);
                    status.addProperty("statuscode", "200");
                    status.add("data", danger);
                }
                JsonObject sms = new JsonObject();
                sms.add("data", status);
                return sms;
            }
            default:
                return null;
        }
    }

    /** The code last sent to the phone, as its owner reads it; null when none was sent. */
    String smsSentTo(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Signs in with the code sent to the phone (used once), registering the phone first when no
     * passport user has it; then answers as a password sign-in of that user does.
     */
    JsonObject smsLogin(Map<String, String> params, JsonArray passportUsers, AtomicInteger ids,
                        Function<Map<String, String>, JsonObject> passwordLogin) {
        String phone = params.getOrDefault("username", "");
        String code = params.get("smscode");
        if (code == null || !code.equals(smsCodes.get(phone))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("statuscode", "400");
            refused.addProperty("description", "短信验证码错误");
            return refused;
        }
        smsCodes.remove(phone);
        JsonObject user = null;
        for (JsonElement e : passportUsers) {
            if (phone.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            int id = ids.incrementAndGet();
            user = new JsonObject();
            user.addProperty("userId", String.valueOf(id));
            user.addProperty("ecUserId", id);
            user.addProperty("username", phone);
            user.addProperty("password", UUID.randomUUID().toString());
            user.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
            user.addProperty("mobile", phone);
            user.addProperty("tan_status", "1");
            passportUsers.add(user);
        }
        return passwordLogin.apply(Map.of("username", user.get("username").getAsString(),
                "password", user.get("password").getAsString()));
    }
}
