package server;

/*
 * Server replacement, past orders: the orders the shop already holds when the server starts, from
 * pastorders.json (a received order, not yet reviewed, so the order screens' "to comment" tab and the
 * detail's package comment have an order to act on; and a sent order on its way, with its trace's
 * events, whose package the "to receive" tab can confirm received). ShopServer keeps them first
 * among its orders; OrderCenterApi answers their detail and state (status 5, received; status 2, on
 * its way: no pay, no cancel).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class PastOrders {

    private PastOrders() {
    }

    /** Adds the past orders of pastorders.json to the server's orders. */
    static void addTo(JsonArray orders) {
        try (InputStream in = PastOrders.class.getResourceAsStream("pastorders.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/pastorders.json");
            for (JsonElement order : JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("orders")) {
                orders.add(order.deepCopy());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("pastorders.json", e);
        }
    }
}
