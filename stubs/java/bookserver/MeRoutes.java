package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static bookserver.AccountRoutes.refused;
import static bookserver.AccountRoutes.signed;

/**
 * The book server stand-in's calls of the main screen, the Me tab and About: profile, version
 * check, reading labels, fingerprint binding, page tracking, WeChat login and account cancelling.
 * Calls that carry an md5 are checked the way MD5Utils.MD5Param signs them.
 */
class MeRoutes {

    static void register(BookServer server) {
        server.route("getMeData", request -> getMeData(server, request));
        server.route("sendVersionCheck", request -> sendVersionCheck(server, request));
        server.route("setMyBadgs", request -> setMyBadgs(server, request));
        server.route("getDeviceZhiWen", request -> getDeviceZhiWen(server, request));
        server.route("sendEnterPage", request -> sendEnterPage(server, request));
        server.route("sendEndPage", request -> sendEndPage(server, request));
        server.route("sendLoginWX", request -> sendLoginWX(server, request));
        server.route("sendEndCancelAcnt", request -> sendEndCancelAcnt(server, request));
    }

    /** The user's profile as MeBean reads it, with the unread-notice count and fingerprint flag. */
    static JsonObject getMeData(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        if (!signed(request, "userId")) {
            return refused();
        }
        JsonObject user = server.find("users", "userId", userId);
        if (user == null) {
            return BookServer.answer(false, "用户不存在");
        }
        JsonObject answer = AccountRoutes.shown(user);
        answer.addProperty("fngflg", user.has("fingerPWD") ? 1 : 0);
        int unread = 0;
        for (JsonElement notice : server.list("notices")) {
            String to = BookServer.text(notice.getAsJsonObject(), "userId");
            if (to.isEmpty() || to.equals(userId)) {
                unread++;
            }
        }
        answer.addProperty("noticeflg", unread);
        return answer;
    }

    /**
     * The newest release (the last of "releases"); isUpdate is 1 when it is forced and differs
     * from the client's version.
     */
    static JsonObject sendVersionCheck(BookServer server, JsonObject request) {
        if (!signed(request, "userId")) {
            return refused();
        }
        JsonArray releases = server.list("releases");
        JsonObject answer = releases.get(releases.size() - 1).getAsJsonObject().deepCopy();
        boolean newer = !BookServer.text(answer, "version").equals(BookServer.text(request, "ver"));
        answer.addProperty("isUpdate", newer && answer.remove("force").getAsInt() == 1 ? 1 : 0);
        answer.addProperty("ok", true);
        return answer;
    }

    /** Saves the user's reading labels. */
    static JsonObject setMyBadgs(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        String badgs = BookServer.text(request, "badgs");
        if (!signed(request, "userId", "badgs")) {
            return refused();
        }
        JsonObject user = server.find("users", "userId", userId);
        if (user == null) {
            return BookServer.answer(false, "用户不存在");
        }
        user.addProperty("read_lable", badgs);
        return BookServer.answer(true, "保存成功");
    }

    /** The user's fingerprint binding, if one was made. */
    static JsonObject getDeviceZhiWen(BookServer server, JsonObject request) {
        JsonObject user = server.find("users", "userId", BookServer.text(request, "userId"));
        if (user == null || !user.has("fingerPWD")) {
            return BookServer.answer(false, "未绑定指纹");
        }
        JsonObject answer = BookServer.answer(true, "");
        answer.add("fingerPWD", user.get("fingerPWD"));
        return answer;
    }

    /** Opens a visit of the page in "pageVisits". */
    static JsonObject sendEnterPage(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        if (!signed(request, "userId")) {
            return refused();
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("userId", userId);
        visit.addProperty("page_name", BookServer.text(request, "page_name"));
        visit.addProperty("bookName", BookServer.text(request, "bookName"));
        visit.addProperty("enter", System.currentTimeMillis());
        server.list("pageVisits").add(visit);
        return BookServer.answer(true, "");
    }

    /** Closes the user's latest open visit of the page, with its length in milliseconds. */
    static JsonObject sendEndPage(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        if (!signed(request, "userId")) {
            return refused();
        }
        JsonArray visits = server.list("pageVisits");
        for (int i = visits.size() - 1; i >= 0; i--) {
            JsonObject visit = visits.get(i).getAsJsonObject();
            if (!visit.has("end") && BookServer.text(visit, "userId").equals(userId)
                    && BookServer.text(visit, "page_name").equals(BookServer.text(request, "page_name"))) {
                long end = System.currentTimeMillis();
                visit.addProperty("end", end);
                visit.addProperty("millis", end - visit.get("enter").getAsLong());
                return BookServer.answer(true, "");
            }
        }
        return BookServer.answer(false, "没有进入记录");
    }

    /**
     * WeChat login with the code the WeChat stand-in gives: the user bound to that WeChat account,
     * else the calling user, who gets bound to it.
     */
    static JsonObject sendLoginWX(BookServer server, JsonObject request) {
        String code = BookServer.text(request, "code");
        if (code.isEmpty() || !signed(request, "code")) {
            return BookServer.answer(false, "微信授权失败");
        }
        JsonObject user = server.find("users", "wx", code);
        if (user == null) {
            user = server.find("users", "userId", BookServer.text(request, "userId"));
            if (user == null) {
                return BookServer.answer(false, "用户不存在");
            }
            user.addProperty("wx", code);
        }
        return AccountRoutes.login(user);
    }

    /** Cancels the account (removes the user) and answers with a new guest. */
    static JsonObject sendEndCancelAcnt(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        JsonObject user = server.find("users", "userId", userId);
        if (user == null || !signed(request, "userId")) {
            return BookServer.answer(false, "用户不存在");
        }
        server.list("users").remove(user);
        JsonObject answer = AccountRoutes.youKeLogin(server, request);
        answer.addProperty("msg", "账号已注销");
        return answer;
    }
}
