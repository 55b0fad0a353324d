package server;

/*
 * Server replacement, photo-buy part (拍照购, mobile/paizhaogou/*): an uploaded photo is kept in the
 * history (served under /files/) and "recognised" by reading the bar code or QR code in it; the
 * products whose id is the code or whose name or category holds it are the answer. The history
 * lists the photos by upload date, newest first, and can be cleared.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

final class PhotoBuy {

    private final List<JsonObject> photos = new ArrayList<>();
    private int nextId = 1;

    /** Keeps the photo of a multipart upload (its first file part) and answers with what it shows. */
    synchronized JsonObject upload(String contentType, byte[] body, String baseUrl, Map<String, byte[]> files,
                                   JsonArray products, Function<JsonObject, JsonObject> product) {
        byte[] image = filePart(contentType, body);
        if (image == null) {
            return recognise(null, products, product);
        }
        String id = String.valueOf(nextId++);
        files.put("photo-" + id, image);
        JsonObject photo = new JsonObject();
        photo.addProperty("id", id);
        photo.addProperty("url", baseUrl + "files/photo-" + id);
        photo.addProperty("date", LocalDate.now().toString());
        photos.add(0, photo);
        return recognise(image, products, product);
    }

    /** A photo of the history sent again by its id. */
    synchronized JsonObject submit(String historyId, Map<String, byte[]> files, JsonArray products,
                                   Function<JsonObject, JsonObject> product) {
        return recognise(files.get("photo-" + historyId), products, product);
    }

    synchronized JsonObject history() {
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonObject photo : photos) {
            String date = photo.get("date").getAsString();
            if (group == null || !group.get("uploadDate").getAsString().equals(date)) {
                group = new JsonObject();
                group.addProperty("uploadDate", date);
                group.add("imageInfo", new JsonArray());
                groups.add(group);
            }
            JsonObject info = new JsonObject();
            info.add("id", photo.get("id"));
            info.add("url", photo.get("url"));
            group.getAsJsonArray("imageInfo").add(info);
        }
        JsonObject history = new JsonObject();
        history.add("paiZhaoGouList", groups);
        return history;
    }

    synchronized void clear() {
        photos.clear();
    }

    private static JsonObject recognise(byte[] image, JsonArray products, Function<JsonObject, JsonObject> product) {
        String code = readCode(image);
        JsonArray items = new JsonArray();
        if (code != null) {
            String word = code.trim().toLowerCase();
            for (JsonElement e : products) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("productId").getAsString().equals(code.trim())
                        || p.get("productName").getAsString().toLowerCase().contains(word)
                        || p.get("category").getAsString().toLowerCase().contains(word)) {
                    items.add(product.apply(p));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("itemId", items.size() > 0 ? items.get(0).getAsJsonObject().get("id").getAsString() : "");
        answer.addProperty("itemName", code == null ? "" : code);
        answer.addProperty("status", items.size() > 0 ? 1 : 0);
        answer.add("items", items);
        return answer;
    }

    private static String readCode(byte[] image) {
        if (image == null) {
            return null;
        }
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
            if (picture == null) {
                return null;
            }
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (IOException | ReaderException e) {
            return null;
        }
    }

    /** The content of the first part that carries a file name. */
    private static byte[] filePart(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        if (part < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return null;
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
