package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The book server stand-in's reader calls: chapter lists, chapter text, VIP chapters bought with
 * the user's balance, the ad and video answers, read pings, reader settings and remaining reading
 * time. Chapter bodies are encrypted with a key pair of the stand-in's own: it cannot hold the
 * private key behind the app's public key, so the app fails to decrypt them.
 */
class ReadRoutes {
    private final BookServer server;
    private KeyPair keyPair;

    private ReadRoutes(BookServer server) {
        this.server = server;
    }

    static void register(BookServer server) {
        ReadRoutes routes = new ReadRoutes(server);
        server.route("getBookChapters", routes::getBookChapters);
        server.route("getChapterInfo", routes::getChapterInfo);
        server.route("getVipChapterInfo", routes::getVipChapterInfo);
        server.route("sendNoAd", routes::sendNoAd);
        server.route("sendReadVideoType", request -> routes.record("readVideoTypes", request, "userId", "bookId", "type", "random"));
        server.route("getReadNativeVideoKey", routes::getReadNativeVideoKey);
        server.route("getReadChapter", routes::getReadChapter);
        server.route("sendUserReadSetting", routes::sendUserReadSetting);
        server.route("getShengYuReadTime", routes::getShengYuReadTime);
    }

    /** The book's chapters in order, without their text. */
    private Object getBookChapters(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.list("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if (chapter.get("bookId").getAsString().equals(BookServer.text(request, "bookId"))) {
                JsonObject entry = new JsonObject();
                entry.add("link", chapter.get("link"));
                entry.add("title", chapter.get("title"));
                entry.add("isVip", chapter.get("isVip"));
                list.add(entry);
            }
        }
        return list;
    }

    /** A free chapter's text, or a VIP chapter's when the user has bought it. */
    private Object getChapterInfo(JsonObject request) {
        JsonObject chapter = chapter(request);
        if (chapter.get("isVip").getAsInt() == 1 && !bought(request)) {
            return BookServer.answer(false, "VIP章节，请购买");
        }
        JsonObject answer = BookServer.answer(true, "");
        answer.addProperty("body", encrypt(chapter.get("text").getAsString()));
        return answer;
    }

    /**
     * Buys a VIP chapter: its price comes off the user's balance (once; a bought chapter is
     * sent again free); too little balance is refused with isVip 0.
     */
    private Object getVipChapterInfo(JsonObject request) {
        JsonObject user = user(request);
        JsonObject chapter = chapter(request);
        int balance = user.get("le_money").getAsInt();
        if (!bought(request)) {
            int price = chapter.get("price").getAsInt();
            if (balance < price) {
                JsonObject answer = BookServer.answer(false, "乐豆不足，请充值");
                answer.addProperty("isVip", 0);
                return answer;
            }
            balance -= price;
            user.addProperty("le_money", String.valueOf(balance));
            record("vipChapters", request, "userId", "bookId", "link");
        }
        JsonObject answer = BookServer.answer(true, "购买成功");
        answer.addProperty("isVip", 1);
        answer.addProperty("le_money", String.valueOf(balance));
        answer.addProperty("body", encrypt(chapter.get("text").getAsString()));
        return answer;
    }

    /** noAd 1 for a VIP user or in youth mode. */
    private Object sendNoAd(JsonObject request) {
        JsonObject user = user(request);
        boolean vip = user.has("isVip") && user.get("isVip").getAsInt() == 1;
        JsonObject answer = BookServer.answer(true, "");
        answer.addProperty("noAd", vip || "1".equals(BookServer.text(request, "isYoung")) ? 1 : 0);
        return answer;
    }

    private Object getReadNativeVideoKey(JsonObject request) {
        user(request);
        JsonObject answer = server.data.getAsJsonObject("readNativeVideoKey").deepCopy();
        answer.addProperty("ok", true);
        return answer;
    }

    /** Keeps the chapter the user last read in each book. */
    private Object getReadChapter(JsonObject request) {
        user(request);
        for (JsonElement element : server.list("readChapters")) {
            JsonObject read = element.getAsJsonObject();
            if (read.get("userId").getAsString().equals(BookServer.text(request, "userId"))
                    && read.get("bookId").getAsString().equals(BookServer.text(request, "_id"))) {
                read.addProperty("chapterId", BookServer.text(request, "chapter_id"));
                return BookServer.answer(true, "");
            }
        }
        JsonObject read = new JsonObject();
        read.addProperty("userId", BookServer.text(request, "userId"));
        read.addProperty("bookId", BookServer.text(request, "_id"));
        read.addProperty("chapterId", BookServer.text(request, "chapter_id"));
        server.list("readChapters").add(read);
        return BookServer.answer(true, "");
    }

    /** Keeps the reader settings on the user; the login answers carry them. */
    private Object sendUserReadSetting(JsonObject request) {
        JsonObject user = user(request);
        user.add("pageModel", request.get("pageModel"));
        user.add("textSize", request.get("textSize"));
        return BookServer.answer(true, "");
    }

    /** The day's reading goal less what the user has read (all_duration, in seconds). */
    private Object getShengYuReadTime(JsonObject request) {
        JsonObject user = user(request);
        int read = user.has("all_duration") ? user.get("all_duration").getAsInt() : 0;
        JsonObject answer = BookServer.answer(true, "");
        answer.addProperty("time", Math.max(0, server.data.get("readTimeGoal").getAsInt() - read));
        return answer;
    }

    /** Adds the named fields of the request to list "name". */
    private Object record(String name, JsonObject request, String... fields) {
        user(request);
        JsonObject entry = new JsonObject();
        for (String field : fields) {
            entry.addProperty(field, BookServer.text(request, field));
        }
        server.list(name).add(entry);
        return BookServer.answer(true, "");
    }

    private JsonObject user(JsonObject request) {
        JsonObject user = server.find("users", "userId", BookServer.text(request, "userId"));
        if (user == null) {
            throw new IllegalArgumentException("no such user");
        }
        return user;
    }

    private JsonObject chapter(JsonObject request) {
        for (JsonElement element : server.list("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            if (chapter.get("bookId").getAsString().equals(BookServer.text(request, "bookId"))
                    && chapter.get("link").getAsString().equals(BookServer.text(request, "link"))) {
                return chapter;
            }
        }
        throw new IllegalArgumentException("no such chapter");
    }

    private boolean bought(JsonObject request) {
        for (JsonElement element : server.list("vipChapters")) {
            JsonObject buy = element.getAsJsonObject();
            if (buy.get("userId").getAsString().equals(BookServer.text(request, "userId"))
                    && buy.get("bookId").getAsString().equals(BookServer.text(request, "bookId"))
                    && buy.get("link").getAsString().equals(BookServer.text(request, "link"))) {
                return true;
            }
        }
        return false;
    }

    /** RSA (PKCS#1) with the stand-in's own private key, 245-byte blocks, Base64. */
    private String encrypt(String text) {
        try {
            if (keyPair == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPrivate());
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 245) {
                byte[] block = cipher.doFinal(data, offset, Math.min(245, data.length - offset));
                out.write(block, 0, block.length);
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
