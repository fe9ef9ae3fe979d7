package bookserver;

import com.google.gson.JsonObject;

/**
 * The book server stand-in's user calls: guest login.
 */
class AccountRoutes {

    static void register(BookServer server) {
        server.route("YouKeLogin", request -> youKeLogin(server, request));
    }

    /** Creates a guest user and answers with it as LoginBean reads it. */
    static JsonObject youKeLogin(BookServer server, JsonObject request) {
        JsonObject user = new JsonObject();
        String id = String.valueOf(100000 + server.nextId("user"));
        user.addProperty("userId", id);
        user.addProperty("name", "游客" + id);
        user.addProperty("le_money", "0");
        user.addProperty("le_integral", "0");
        user.addProperty("read_lable", "");
        user.addProperty("phone", "");
        user.add("os", request.get("os"));
        server.list("users").add(user);
        return login(user);
    }

    /** A user as the login answer (LoginBean) carries it. */
    static JsonObject login(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.remove("os");
        answer.addProperty("ok", true);
        answer.addProperty("msg", "登录成功");
        return answer;
    }
}
