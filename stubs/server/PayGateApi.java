package server;

/*
 * Server replacement, payment gateway part: the order call of the payment SDK demo (ffastpay,
 * transCode 0001, sent by com.jallelia.spileboard.order.Order). A signed request with a merchant,
 * its order number and a positive amount gets a new order trace number; a merchant's order number
 * is taken once. Answers are key=value pairs joined with '&', as the demo reads them; a refused
 * request has no orderTraceNo. Nothing is paid here.
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PayGateApi {

    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private int traceNo = 0;

    static boolean serves(String path) {
        return path.endsWith("/ffastpay");
    }

    synchronized String answer(Map<String, String> params) {
        if (!"0001".equals(params.get("transCode"))) {
            return "respCode=1001&respMsg=unknown transCode";
        }
        for (String name : new String[] {"merchantId", "mercOrderNo", "orderAmount", "signature"}) {
            if (params.getOrDefault(name, "").isEmpty()) {
                return "respCode=1002&respMsg=missing " + name;
            }
        }
        double amount;
        try {
            amount = Double.parseDouble(params.get("orderAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return "respCode=1003&respMsg=invalid orderAmount";
        }
        String key = params.get("merchantId") + "/" + params.get("mercOrderNo");
        if (orders.containsKey(key)) {
            return "respCode=1004&respMsg=repeated mercOrderNo";
        }
        String orderTraceNo = String.format("%s%08d", params.get("merchantId"), ++traceNo);
        Map<String, String> order = new LinkedHashMap<>(params);
        order.put("orderTraceNo", orderTraceNo);
        order.put("orderStatus", "unpaid");
        orders.put(key, order);
        return "respCode=0000&respMsg=success&mercOrderNo=" + params.get("mercOrderNo") + "&orderTraceNo=" + orderTraceNo;
    }

    synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(orders.values());
    }
}
