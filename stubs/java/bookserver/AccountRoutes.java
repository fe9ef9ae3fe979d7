package bookserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import static bookserver.BookServer.answer;
import static bookserver.BookServer.text;

/**
 * The book server stand-in's user calls: guest login (one guest a device); SMS codes (kept in
 * "smsCodes" until used); login by code, one-click or fingerprint; bind and change phone; register
 * and reset password. Each call checks the request's "md5" as the app computes it. (WeChat login
 * and cancelling are in MeRoutes.)
 */
class AccountRoutes {

    private static final Random RANDOM = new Random();

    static void register(BookServer server) {
        server.route("YouKeLogin", request -> youKeLogin(server, request));
        server.route("sendValidateCode", request -> sendValidateCode(server, request));
        server.route("sendLogin", request -> sendLogin(server, request));
        server.route("sendBangDingSJ", request -> setPhone(server, request, "绑定成功"));
        server.route("sendGengHuanSJ", request -> setPhone(server, request, "更换成功"));
        server.route("sendYiJianLogin", request -> sendYiJianLogin(server, request));
        server.route("sendZhiWenLogin", request -> sendZhiWenLogin(server, request));
        server.route("sendRegister", request -> setPassword(server, request, true));
        server.route("sendResetPassword", request -> setPassword(server, request, false));
    }

    /**
     * Answers, as LoginBean reads it, the guest (no phone bound) of the request's device, or a new
     * guest for a device not seen before or one without ids.
     */
    static JsonObject youKeLogin(BookServer server, JsonObject request) {
        for (JsonElement each : server.list("users")) {
            JsonObject user = each.getAsJsonObject();
            if (text(user, "phone").isEmpty() && sameDevice(user.get("os"), request.get("os"))) {
                return login(user);
            }
        }
        return login(newGuest(server, request));
    }

    /** True when both devices ("os" as OSUtils.getOSParamMAC sends it) have one non-empty id in common. */
    static boolean sameDevice(JsonElement one, JsonElement other) {
        if (!(one instanceof JsonObject) || !(other instanceof JsonObject)) {
            return false;
        }
        for (String id : new String[]{"anid", "imei", "mac", "oaid"}) {
            String value = text((JsonObject) one, id);
            if (!value.isEmpty() && value.equals(text((JsonObject) other, id))) {
                return true;
            }
        }
        return false;
    }

    /** Creates a guest user of the request's device. */
    static JsonObject newGuest(BookServer server, JsonObject request) {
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
        return user;
    }

    /** A user as the answers carry it: without the device, password, fingerprint key and WeChat id. */
    static JsonObject shown(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.remove("os");
        answer.remove("password");
        answer.remove("fingerPWD");
        answer.remove("wx");
        answer.addProperty("ok", true);
        return answer;
    }

    /** A user as the login answer (LoginBean) carries it. */
    static JsonObject login(JsonObject user) {
        JsonObject answer = shown(user);
        answer.addProperty("msg", "登录成功");
        return answer;
    }

    /** Issues a six-digit code to the phone, replacing one issued to it before. */
    static JsonObject sendValidateCode(BookServer server, JsonObject request) {
        String phone = text(request, "phone");
        if (!signed(request, "phone", "type")) {
            return refused();
        }
        if (!phone.matches("1\\d{10}")) {
            return answer(false, "手机号格式不正确");
        }
        server.list("smsCodes").remove(server.find("smsCodes", "phone", phone));
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.add("type", request.get("type"));
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        server.list("smsCodes").add(code);
        return answer(true, "验证码已发送");
    }

    /** Logs in the user of the phone (a new one for a new phone), checked by the code sent to it. */
    static JsonObject sendLogin(BookServer server, JsonObject request) {
        if (!signed(request, "Phone", "VerificationCode")) {
            return refused();
        }
        if (!codeChecked(server, request, "VerificationCode")) {
            return answer(false, "验证码错误");
        }
        return login(userOfPhone(server, request, text(request, "Phone")));
    }

    /** Sets the phone of the request's user (bind or change), checked by the code sent to it. */
    static JsonObject setPhone(BookServer server, JsonObject request, String done) {
        JsonObject user = server.find("users", "userId", text(request, "userId"));
        JsonObject owner = server.find("users", "phone", text(request, "Phone"));
        if (!signed(request, "Phone", "VerificationCode")) {
            return refused();
        }
        if (user == null) {
            return answer(false, "用户不存在");
        }
        if (owner != null && owner != user) {
            return answer(false, "该手机号已绑定其他账号");
        }
        if (!codeChecked(server, request, "VerificationCode")) {
            return answer(false, "验证码错误");
        }
        user.addProperty("phone", text(request, "Phone"));
        JsonObject answer = login(user);
        answer.addProperty("msg", done);
        return answer;
    }

    /** Logs in the user of the phone the one-click token stands for. */
    static JsonObject sendYiJianLogin(BookServer server, JsonObject request) {
        String token = text(request, "AccessToken");
        if (!token.startsWith("oneclick:")) {
            return answer(false, "一键登录失败");
        }
        return login(userOfPhone(server, request, token.substring("oneclick:".length())));
    }

    /** Logs in the user whose fingerprint key (FingerPWD: key, "ldwx", iv) the request carries. */
    static JsonObject sendZhiWenLogin(BookServer server, JsonObject request) {
        if (!signed(request, "userId")) {
            return refused();
        }
        JsonObject user = server.find("users", "fingerPWD", text(request, "FingerPWD"));
        return user == null ? answer(false, "指纹登录失败") : login(user);
    }

    /** Registers a phone with a password, or (register false) resets a registered phone's one. */
    static JsonObject setPassword(BookServer server, JsonObject request, boolean register) {
        String password = text(request, "Password");
        JsonObject user = server.find("users", "phone", text(request, "Phone"));
        if (!signed(request, "Phone", "Password", "ConfirmPassword", "Verificationcode")) {
            return refused();
        }
        if (!password.equals(text(request, "ConfirmPassword"))) {
            return answer(false, "两次输入的密码不一致");
        }
        if (register == (user != null)) {
            return answer(false, register ? "该手机号已注册" : "该手机号未注册");
        }
        if (!codeChecked(server, request, "Verificationcode")) {
            return answer(false, "验证码错误");
        }
        if (register) {
            user = userOfPhone(server, request, text(request, "Phone"));
        }
        user.addProperty("password", password);
        return answer(true, register ? "注册成功" : "密码重置成功");
    }

    /** The user of the phone; a new one, made as a guest is, when there is none. */
    static JsonObject userOfPhone(BookServer server, JsonObject request, String phone) {
        JsonObject user = server.find("users", "phone", phone);
        if (user == null) {
            user = newGuest(server, request);
            user.addProperty("phone", phone);
            user.addProperty("name", phone);
        }
        return user;
    }

    /** True when the request's code is the one last sent to its phone; a code serves once. */
    static boolean codeChecked(BookServer server, JsonObject request, String field) {
        JsonObject sent = server.find("smsCodes", "phone", text(request, "Phone"));
        if (sent == null || !sent.get("code").getAsString().equals(text(request, field))) {
            return false;
        }
        server.list("smsCodes").remove(sent);
        return true;
    }

    /** The fields' values joined in the order given, as the app joins them before signing. */
    static String joined(JsonObject request, String... fields) {
        StringBuilder joined = new StringBuilder();
        for (String field : fields) {
            joined.append(text(request, field));
        }
        return joined.toString();
    }

    /** True when "md5" is the MD5 hex of the fields' values joined, as MD5Utils.MD5Param makes it. */
    static boolean signed(JsonObject request, String... fields) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined(request, fields).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(text(request, "md5"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject refused() {
        return answer(false, "签名错误");
    }
}
