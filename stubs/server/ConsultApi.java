package server;

/*
 * Server replacement, part four: the consult service (wenda: hot questions, questions by disease
 * class, asking, the answers of asked questions, answer search) and the health search (baike: hot
 * keys, articles, related reading), answering in the XML the consult messages read:
 * <entry><item>...</item></entry>. Questions come from module.json; asked questions are kept in
 * memory and wait for an answer. Also the service centre's version file (Version.xml: the newest
 * version and its address), feedback (/fborder, kept in memory and answered with the plain
 * "success" the feedback screen takes as accepted) and the daily health tips (hospital.html).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class ConsultApi {

    private final JsonArray questions;
    private final JsonArray articles;
    private final JsonArray hotKeys;
    private final JsonArray tips;
    private final AtomicInteger ids = new AtomicInteger(9000);
    final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());

    ConsultApi() {
        try (InputStream in = ConsultApi.class.getResourceAsStream("module.json")) {
            InputStream source = in != null ? in : new java.io.FileInputStream("stubs/server/module.json");
            JsonObject data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
            questions = data.getAsJsonArray("questions");
            articles = data.getAsJsonArray("articles");
            hotKeys = data.getAsJsonArray("hotkeys");
            tips = data.getAsJsonArray("tips");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("module.json", e);
        }
    }

    /** Whether the path is one of the consult or health search services. */
    static boolean serves(String path, Map<String, String> params) {
        return path.contains("/wenda/") || path.contains("/baike/") || path.contains("/showlist/wap/")
                || "getanswer".equals(params.get("ac")) || path.endsWith("/Version.xml") || path.endsWith("/fborder")
                || path.endsWith("/wap/hospital.html");
    }

    synchronized String answer(String path, Map<String, String> p) {
        if (path.endsWith("/Version.xml")) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><entry><version>6.2.0</version><address>http://www.medsite.example/wap/app.apk</address></entry>";
        }
        if (path.endsWith("/wap/hospital.html")) {
            StringBuilder xml = new StringBuilder("<entry>");
            for (JsonElement tip : tips) {
                xml.append("<content>").append(esc(tip.getAsString())).append("</content>");
            }
            return xml.append("</entry>").toString();
        }
        if (path.endsWith("/fborder")) {
            feedback.add(p);
            return "success";
        }
        if (path.endsWith("WendaAction!getAnswers.action")) {
            StringBuilder xml = new StringBuilder("<answerList>");
            for (String id : p.getOrDefault("questionId", "").split("-")) {
                JsonObject q = question(id);
                if (q != null && q.has("answer")) {
                    xml.append("<answer><questionId>").append(id).append("</questionId><content>")
                            .append(esc(q.get("answer").getAsString())).append("</content></answer>");
                }
            }
            return xml.append("</answerList>").toString();
        }
        if (path.endsWith("!hotWenda.action")) {
            return entry(items(null, ""));
        }
        if (path.endsWith("!toYwADiseaseSortList.action")) {
            return entry(items("ClassId", p.getOrDefault("id", "")));
        }
        if ("getanswer".equals(p.get("ac"))) {
            return entry(items("title", p.getOrDefault("title", "")));
        }
        if (path.endsWith("WendaAction!askQuestion.action") && p.containsKey("ywAQuestion.id")) {
            // the asking screen activates the question it has just asked
            JsonObject asked = question(p.get("ywAQuestion.id"));
            return "<entry><question><id>" + (asked == null ? "-1" : asked.get("id").getAsString()) + "</id><isSecrect>0</isSecrect></question></entry>";
        }
        if (path.endsWith("WendaAction!askQuestion.action")) {
            JsonObject q = new JsonObject();
            q.addProperty("id", String.valueOf(ids.incrementAndGet()));
            q.addProperty("title", p.getOrDefault("ywAQuestion.title", ""));
            q.addProperty("content", p.getOrDefault("ywAQuestion.content", ""));
            q.addProperty("Class", "");
            q.addProperty("ClassId", "");
            q.addProperty("Da", "0");
            questions.add(q);
            return "<entry><question><id>" + q.get("id").getAsString() + "</id><isSecrect>0</isSecrect></question></entry>";
        }
        if (path.endsWith("QuestAndAnswerAction!toShowQuestionAndAnswer.action")) {
            JsonObject q = question(p.get("questionId"));
            if (q == null) {
                return "<entry></entry>";
            }
            StringBuilder xml = new StringBuilder("<entry><Wen><user>user</user><title>").append(esc(q.get("title").getAsString()))
                    .append("</title><content>").append(esc(q.get("content").getAsString())).append("</content><time>2012-05-01</time></Wen>");
            if (q.has("answer")) {
                xml.append("<Da><user>doctor</user><content>").append(esc(q.get("answer").getAsString()))
                        .append("</content><time>2012-05-02</time></Da>");
            }
            return xml.append("</entry>").toString();
        }
        if (path.endsWith("wap_hotKey.action")) {
            StringBuilder xml = new StringBuilder("<entry>");
            for (JsonElement k : hotKeys) {
                xml.append("<key>").append(esc(k.getAsString())).append("</key>");
            }
            return xml.append("</entry>").toString();
        }
        if (path.endsWith("wap_enterDoc.action") || path.endsWith("e_search.xml")) {
            String title = p.getOrDefault("title", p.getOrDefault("keyword", "")).toLowerCase();
            StringBuilder xml = new StringBuilder("<entry>");
            for (JsonElement e : articles) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("title").getAsString().toLowerCase().contains(title)) {
                    if (xml.length() == "<entry>".length()) {
                        xml.append("<name>").append(esc(a.get("title").getAsString())).append("</name><content>")
                                .append(esc(a.get("value").getAsString())).append("</content>");
                    }
                    // the health search's article link is the query of its section page; related reading's its id
                    xml.append("<item><title>").append(esc(a.get("title").getAsString())).append("</title><url>")
                            .append(path.endsWith("wap_enterDoc.action") ? "id=" : "").append(a.get("id").getAsString()).append("</url></item>");
                }
            }
            return xml.append("</entry>").toString();
        }
        if (path.endsWith("wap_enterSection.action") || path.endsWith("e_detailed.xml")) {
            for (JsonElement e : articles) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("id").getAsString().equals(p.get("id")) || a.get("id").getAsString().equals(p.get("url"))) {
                    return "<entry><title>" + esc(a.get("title").getAsString()) + "</title><value>" + esc(a.get("value").getAsString())
                            + "</value></entry>";
                }
            }
            return "<entry></entry>";
        }
        return "<entry><error>no such service: " + esc(path) + "</error></entry>";
    }

    /** Answers a question as the doctor (what the consult service's doctors do). */
    synchronized void answerQuestion(String id, String answer) {
        JsonObject q = question(id);
        if (q != null) {
            q.addProperty("answer", answer);
            q.addProperty("Da", "1");
        }
    }

    private JsonObject question(String id) {
        for (JsonElement e : questions) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String items(String field, String value) {
        StringBuilder xml = new StringBuilder();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (field != null && !q.get(field).getAsString().toLowerCase().contains(value.toLowerCase())) {
                continue;
            }
            xml.append("<item><title>").append(esc(q.get("title").getAsString())).append("</title><id>").append(q.get("id").getAsString())
                    .append("</id><Class>").append(esc(q.get("Class").getAsString())).append("</Class><ClassId>")
                    .append(q.get("ClassId").getAsString()).append("</ClassId><Da>").append(q.get("Da").getAsString()).append("</Da></item>");
        }
        return xml.toString();
    }

    private static String entry(String items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><entry>" + items + "</entry>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
