package server;

/*
 * Server replacement, home pop-ups: what the home screen shows the signed-in user (Sessions.user) over
 * its floors, from homepopup.json and the user's state, kept in memory (the "data" of a Venus answer).
 * - coupon/healthCeremonyLayer: the health gift (HealthGiftVO): isLayer 0 with its pictures until the
 *   user closes it (coupon/closeHealthCeremonyLayer) or receives it (coupon/receiveHealthCeremonyLayer,
 *   which gives the user the gift's coupon); isLayer 1 after that and for a signed-out device.
 * - coupon/recallOldUserSourceHomepage: the user's usable coupons (OldPersonCouponVo), those that end
 *   within NEAR_DAYS days apart in nearEffectiveCouponList; a signed-out device gets no list.
 * - promotion/drugFission/queryAllYyyFissionInfoMoney: the user's own share red envelopes added up
 *   (RedPackageEntiy's own "data": the latest shareId, allPrice, remainingPrice); none: no "data".
 * - promotion/drugFission/queryNewUserHealthCouponList: the new-user red packet
 *   (HomeChangeNewUserCuponEntity): a user's first ask claims its coupons (status 1 with them, added
 *   to the user's coupons), later asks answer status 2; a signed-out device status 0.
 * - xpassport/updateUserSet: set_type 1 is the new-user gift tip, the passport user's tan_status that
 *   a sign-in sends: "on" 1 (the gift taken) turns it to "0", "on" 0 back to "1".
 * The coupons are the user's in ShoppingApi (couponsOf, addCoupon). Each answers null for a path
 * that is not the home pop-ups'.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class HomePopupApi {

    /** A usable coupon that ends within this many days is near its end date. */
    static final int NEAR_DAYS = 7;

    private final JsonObject data;
    private final Set<String> giftsDone = new HashSet<>();
    private final Set<String> newUserClaims = new HashSet<>();

    HomePopupApi() {
        try (InputStream in = HomePopupApi.class.getResourceAsStream("homepopup.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/homepopup.json");
            data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("homepopup.json", e);
        }
    }

    JsonElement answer(String path, Map<String, String> params, JsonObject user, ShoppingApi shopping) {
        String userId = user == null ? null : user.get("userId").getAsString();
        switch (path) {
            case "coupon/healthCeremonyLayer": {
                JsonObject gift = data.getAsJsonObject("healthGift");
                JsonObject layer = new JsonObject();
                layer.addProperty("id", gift.get("id").getAsInt());
                layer.addProperty("isLayer", user == null || giftsDone.contains(userId) ? 1 : 0);
                layer.addProperty("layerPic", gift.get("layerPic").getAsString());
                layer.addProperty("btnPic", gift.get("btnPic").getAsString());
                return layer;
            }
            case "coupon/closeHealthCeremonyLayer":
                return new JsonPrimitive(user != null && giftsDone.add(userId));
            case "coupon/receiveHealthCeremonyLayer": {
                JsonObject received = new JsonObject();
                received.addProperty("id", data.getAsJsonObject("healthGift").get("id").getAsInt());
                received.addProperty("isLayer", 1);
                if (user == null) {
                    received.addProperty("message", "请先登录");
                } else if (giftsDone.add(userId)) {
                    shopping.addCoupon(user, coupon(data.getAsJsonObject("healthGift").getAsJsonObject("coupon"), "HG-" + userId));
                    received.addProperty("message", "领取成功");
                } else {
                    received.addProperty("message", "已经领取过了");
                }
                return received;
            }
            case "coupon/recallOldUserSourceHomepage":
                return oldUserCoupons(user, shopping);
            case "promotion/drugFission/queryAllYyyFissionInfoMoney":
                return envelopes(userId);
            case "promotion/drugFission/queryNewUserHealthCouponList":
                return newUserCoupons(user, shopping);
            case "xpassport/updateUserSet": {
                boolean kept = user != null && "1".equals(params.get("set_type"));
                if (kept) {
                    user.addProperty("tan_status", "1".equals(params.get("on")) ? "0" : "1");
                }
                return new JsonPrimitive(kept);
            }
            default:
                return null;
        }
    }

    private JsonObject oldUserCoupons(JsonObject user, ShoppingApi shopping) {
        JsonObject answer = new JsonObject();
        if (user == null) {
            return answer;
        }
        LocalDate today = LocalDate.now();
        JsonArray usable = new JsonArray();
        JsonArray near = new JsonArray();
        for (JsonElement e : shopping.couponsOf(user)) {
            JsonObject coupon = e.getAsJsonObject();
            long days = ChronoUnit.DAYS.between(today, LocalDate.parse(coupon.get("enddate").getAsString()));
            if (coupon.get("state").getAsInt() != 0 || days < 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("namenew", coupon.get("name").getAsString());
            row.addProperty("price", coupon.get("price").getAsDouble());
            row.addProperty("limitprice", coupon.get("limitprice").getAsDouble());
            row.addProperty("beginDate", coupon.get("begindate").getAsString());
            row.addProperty("enddate", coupon.get("enddate").getAsString());
            row.addProperty("surplusEffectiveDays", String.valueOf(days));
            row.addProperty("batchcode", coupon.get("batchcode").getAsString());
            // a shop coupon: its row opens the products it applies to, by its batch code
            row.addProperty("couponType", 2);
            row.addProperty("jumptype", "1");
            (days <= NEAR_DAYS ? near : usable).add(row);
        }
        answer.add("couponList", usable);
        answer.add("nearEffectiveCouponList", near);
        answer.addProperty("userType", 1);
        answer.addProperty("userCouponStatus", usable.size() + near.size() > 0 ? 0 : 1);
        answer.addProperty("userRecallCouponStatus", 0);
        answer.addProperty("jumpPageUrl", data.get("couponPageUrl").getAsString());
        return answer;
    }

    private JsonObject envelopes(String userId) {
        BigDecimal all = BigDecimal.ZERO;
        BigDecimal remaining = BigDecimal.ZERO;
        String shareId = null;
        for (JsonElement e : data.getAsJsonArray("envelopes")) {
            JsonObject envelope = e.getAsJsonObject();
            if (envelope.get("userId").getAsString().equals(userId)) {
                all = all.add(envelope.get("allPrice").getAsBigDecimal());
                remaining = remaining.add(envelope.get("remainingPrice").getAsBigDecimal());
                shareId = envelope.get("shareId").getAsString();
            }
        }
        JsonObject answer = new JsonObject();
        if (shareId != null) {
            JsonObject money = new JsonObject();
            money.addProperty("shareId", shareId);
            money.addProperty("allPrice", all.setScale(2).toPlainString());
            money.addProperty("remainingPrice", remaining.setScale(2).toPlainString());
            answer.add("data", money);
        }
        return answer;
    }

    private JsonObject newUserCoupons(JsonObject user, ShoppingApi shopping) {
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", "请先登录");
            return answer;
        }
        String userId = user.get("userId").getAsString();
        if (!newUserClaims.add(userId)) {
            answer.addProperty("status", 2);
            answer.addProperty("msg", "已经领取过了");
            return answer;
        }
        JsonArray claimed = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("newUserCoupons")) {
            JsonObject offer = e.getAsJsonObject();
            JsonObject coupon = coupon(offer, "NU-" + userId + "-" + offer.get("batchcode").getAsString());
            shopping.addCoupon(user, coupon);
            JsonObject row = new JsonObject();
            row.addProperty("id", coupon.get("code").getAsString());
            row.addProperty("batchcode", coupon.get("batchcode").getAsString());
            row.addProperty("couponText", offer.get("couponText").getAsString());
            row.addProperty("denomination", coupon.get("price").getAsDouble());
            row.addProperty("limitprice", coupon.get("limitprice").getAsDouble());
            row.addProperty("validDate", coupon.get("enddate").getAsString());
            row.addProperty("couponStatus", 0);
            claimed.add(row);
        }
        answer.addProperty("status", 1);
        answer.addProperty("msg", "");
        answer.add("data", claimed);
        return answer;
    }

    /** A usable coupon of an offer (batchcode, name, price, limitprice, days), from today on. */
    private static JsonObject coupon(JsonObject offer, String code) {
        LocalDate today = LocalDate.now();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("code", code);
        coupon.addProperty("batchcode", offer.get("batchcode").getAsString());
        coupon.addProperty("name", offer.get("name").getAsString());
        coupon.addProperty("price", offer.get("price").getAsDouble());
        coupon.addProperty("limitprice", offer.get("limitprice").getAsDouble());
        coupon.addProperty("begindate", today.toString());
        coupon.addProperty("enddate", today.plusDays(offer.get("days").getAsInt()).toString());
        coupon.addProperty("state", 0);
        return coupon;
    }
}
