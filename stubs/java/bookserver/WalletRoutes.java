package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;

/**
 * The book server stand-in's reward and wallet calls, each signed (md5) over its fields as the
 * app joins them. Rewards ("rewards") are claimed once per user ("rewardClaims") and raise the
 * user's le_money; invite rewards are the "invites" whose userId is the inviter; a recharge order
 * is recorded in "rechargeOrders" and stays unpaid (billing answers unpaid); a cash-out must be
 * one of "txOptions", needs Alipay details ("alipay") and a balance that covers it, lowers
 * le_money and is recorded in "cashouts".
 */
class WalletRoutes {

    static void register(BookServer server) {
        route(server, "getReadRewardList", request -> rewardList(server, request), "userId");
        route(server, "sendReadReward", request -> sendReadReward(server, request), "userId", "id");
        route(server, "GetMyInvtRwdInfo", request -> invites(server, request), "userId");
        route(server, "getRechargeContent", request -> rechargeContent(server), "userId", "PayType");
        route(server, "sendRechargeOrder", request -> rechargeOrder(server, request), "userID", "ActivityID", "PayType");
        route(server, "getTxContent", request -> txContent(server, BookServer.text(request, "userId"), "ok"), "userId");
        route(server, "SetMyAlyInfo", request -> setAlyInfo(server, request), "userID", "alyname", "alycode");
        route(server, "sendCashout", request -> cashout(server, request), "userID", "egold", "cash");
        route(server, "getTxDetailPackage", request -> txDetail(server, request), "userID", "start", "limit");
    }

    /**
     * Registers a call whose md5 signs the given fields joined in that order; a request with none
     * of them (the reward list asked for without a user) carries no md5 either.
     */
    private static void route(BookServer server, String name, Function<JsonObject, Object> handler, String... fields) {
        server.route(name, request -> {
            if (!AccountRoutes.joined(request, fields).isEmpty() && !AccountRoutes.signed(request, fields)) {
                return AccountRoutes.refused();
            }
            return handler.apply(request);
        });
    }

    static JsonObject rewardList(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        JsonArray list = new JsonArray();
        for (JsonElement element : server.list("rewards")) {
            JsonObject reward = element.getAsJsonObject().deepCopy();
            reward.addProperty("status", claim(server, userId, reward.get("id").getAsString()) == null ? 0 : 1);
            list.add(reward);
        }
        JsonObject answer = BookServer.answer(true, "ok");
        answer.add("list", list);
        return answer;
    }

    static JsonObject sendReadReward(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        String rewardId = BookServer.text(request, "id");
        JsonObject user = server.find("users", "userId", userId);
        JsonObject reward = server.find("rewards", "id", rewardId);
        if (user == null || reward == null) {
            return BookServer.answer(false, "奖励不存在");
        }
        if (claim(server, userId, rewardId) != null) {
            return BookServer.answer(false, "已领取");
        }
        int ledou = reward.get("ledou").getAsInt();
        user.addProperty("le_money", String.valueOf(balance(user) + ledou));
        JsonObject claim = new JsonObject();
        claim.addProperty("userId", userId);
        claim.addProperty("rewardId", rewardId);
        claim.addProperty("ledou", ledou);
        claim.addProperty("time", now());
        server.list("rewardClaims").add(claim);
        return BookServer.answer(true, "领取成功 +" + ledou);
    }

    static JsonObject invites(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userId");
        JsonArray list = new JsonArray();
        int all = 0;
        for (JsonElement element : server.list("invites")) {
            JsonObject invite = element.getAsJsonObject();
            if (BookServer.text(invite, "userId").equals(userId)) {
                list.add(invite);
                all += invite.get("ledou").getAsInt();
            }
        }
        JsonObject answer = BookServer.answer(true, "ok");
        answer.addProperty("friend_num", list.size());
        answer.addProperty("all_ledou", all);
        answer.add("list", list);
        return answer;
    }

    static JsonObject rechargeContent(BookServer server) {
        JsonObject answer = BookServer.answer(true, "ok");
        answer.add("rechargeContent", server.list("rechargeOptions"));
        return answer;
    }

    static JsonObject rechargeOrder(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userID");
        JsonObject option = server.find("rechargeOptions", "ActivityID", BookServer.text(request, "ActivityID"));
        if (server.find("users", "userId", userId) == null || option == null) {
            return BookServer.answer(false, "充值项不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "R" + server.nextId("rechargeOrder"));
        order.addProperty("userId", userId);
        order.addProperty("ActivityID", option.get("ActivityID").getAsInt());
        order.addProperty("money", option.get("money").getAsInt());
        order.addProperty("status", 0);
        order.addProperty("time", now());
        server.list("rechargeOrders").add(order);
        JsonObject answer = order.deepCopy();
        answer.addProperty("ok", true);
        answer.addProperty("msg", "订单未支付");
        return answer;
    }

    /** The user's balance, Alipay details and the cash-out options, with msg. */
    static JsonObject txContent(BookServer server, String userId, String msg) {
        JsonObject user = server.find("users", "userId", userId);
        if (user == null) {
            return BookServer.answer(false, "用户不存在");
        }
        JsonObject answer = BookServer.answer(true, msg);
        answer.addProperty("le_money", String.valueOf(balance(user)));
        JsonObject alipay = server.find("alipay", "userId", userId);
        answer.addProperty("alyname", alipay == null ? "" : alipay.get("alyname").getAsString());
        answer.addProperty("alycode", alipay == null ? "" : alipay.get("alycode").getAsString());
        answer.add("txContent", server.list("txOptions"));
        return answer;
    }

    static JsonObject setAlyInfo(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userID");
        String name = BookServer.text(request, "alyname").trim();
        String code = BookServer.text(request, "alycode").trim();
        if (server.find("users", "userId", userId) == null || name.isEmpty() || code.isEmpty()) {
            return BookServer.answer(false, "请填写支付宝姓名和账号");
        }
        JsonObject alipay = server.find("alipay", "userId", userId);
        if (alipay == null) {
            alipay = new JsonObject();
            alipay.addProperty("userId", userId);
            server.list("alipay").add(alipay);
        }
        alipay.addProperty("alyname", name);
        alipay.addProperty("alycode", code);
        return txContent(server, userId, "保存成功");
    }

    static JsonObject cashout(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userID");
        String egold = BookServer.text(request, "egold");
        String cash = BookServer.text(request, "cash");
        JsonObject user = server.find("users", "userId", userId);
        JsonObject alipay = server.find("alipay", "userId", userId);
        JsonObject option = server.find("txOptions", "egold", egold);
        if (user == null || option == null || !option.get("cash").getAsString().equals(cash)) {
            return BookServer.answer(false, "提现金额不存在");
        }
        if (alipay == null) {
            return BookServer.answer(false, "请先填写支付宝信息");
        }
        int amount = option.get("egold").getAsInt();
        if (amount > balance(user)) {
            return BookServer.answer(false, "余额不足");
        }
        user.addProperty("le_money", String.valueOf(balance(user) - amount));
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("egold", amount);
        record.addProperty("cash", option.get("cash").getAsInt());
        record.addProperty("alycode", alipay.get("alycode").getAsString());
        record.addProperty("time", now());
        server.list("cashouts").add(record);
        return txContent(server, userId, "提现成功");
    }

    /** One page (start, limit) of the user's cash-outs, newest first. */
    static JsonObject txDetail(BookServer server, JsonObject request) {
        String userId = BookServer.text(request, "userID");
        int start = request.get("start").getAsInt();
        int limit = request.get("limit").getAsInt();
        JsonArray mine = new JsonArray();
        JsonArray cashouts = server.list("cashouts");
        for (int i = cashouts.size() - 1; i >= 0; i--) {
            if (BookServer.text(cashouts.get(i).getAsJsonObject(), "userId").equals(userId)) {
                mine.add(cashouts.get(i));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(mine.size(), start + limit); i++) {
            page.add(mine.get(i));
        }
        JsonObject answer = BookServer.answer(true, "ok");
        answer.add("list", page);
        return answer;
    }

    private static JsonObject claim(BookServer server, String userId, String rewardId) {
        for (JsonElement element : server.list("rewardClaims")) {
            JsonObject claim = element.getAsJsonObject();
            if (BookServer.text(claim, "userId").equals(userId) && BookServer.text(claim, "rewardId").equals(rewardId)) {
                return claim;
            }
        }
        return null;
    }

    private static int balance(JsonObject user) {
        String money = BookServer.text(user, "le_money");
        return money.isEmpty() ? 0 : Integer.parseInt(money);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
