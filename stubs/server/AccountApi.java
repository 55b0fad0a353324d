package server;

/*
 * Server replacement, account part: signing a device out (mobile/device/logout, sent by the
 * settings' exit and by a forced logout): the device registered with that push client id
 * (mobile/device/addDeviceInfo) is dropped from the registered devices, so it gets no more
 * pushes for the account. Answers are the "data" of a Venus answer; null for a path that is not
 * the account part's.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

final class AccountApi {

    JsonElement answer(String path, Map<String, String> params, List<Map<String, String>> devices) {
        if (path.equals("mobile/device/logout")) {
            String clientId = params.getOrDefault("clientid", "");
            devices.removeIf(device -> clientId.equals(device.get("clientid")));
            return new JsonPrimitive(true);
        }
        return null;
    }
}
