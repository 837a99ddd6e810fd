package com.lanlevio.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend: its state and rules, behind {@link BackendServer}. One call of
 * {@link #handle} per request: the api name as RemoteApi posts it and the request's params; the
 * result is the reply's data (before encryption), in the fields that the app's beans parse
 * (UserInfo, CheckinInfo, WithdrawConfigList, WithdrawApplyResult, WithdrawOrder, QuotaInfo,
 * CheckInInfo, ...), or an {@link ApiException} with the status and message the app shows.
 *
 * <p>Rules: gold, red-packet balances and withdrawals need enough balance; the wallet check-in and
 * the lottery check-in count once a day ({@code doUpdateCheckIn} moves both back a day, the app's
 * debug "update check-in"); a withdraw order is "审核中" (1) until it has been polled
 * {@code withdraw.pollsToSucceed} times, then "提现成功" (2); lottery chances are
 * {@code lottery.freeChancesPerDay} a day plus up to {@code addCountLimit} added ones. Lottery prizes:
 * type 2 is a miss, targetType 2 adds its value to the activity's progress (fragments), any other
 * adds its value as gold. Amounts of money are kept in cents.
 */
public class BackendState {

    public static final int BAD_REQUEST = 100400;
    public static final int UNKNOWN_API = 100404;
    public static final int SERVER_ERROR = 100500;
    public static final int NO_USER = 100002;
    public static final int BAD_AMOUNT = 100003;
    /** doBindingUser without the WeChat ids (the app reports it as event 1000000033). */
    public static final int WX_INFO_MISSING = 100004;
    /** doBindingUser with a WeChat account bound to another device (event 1000000032). */
    public static final int WX_BOUND_ELSEWHERE = 10040;
    public static final int NOT_ENOUGH = 100010;
    public static final int NO_TIER = 100011;
    public static final int APPLY_LIMIT = 100012;
    public static final int AWARD_LIMIT = 100013;
    public static final int DAYS_NOT_REACHED = 100014;
    /** getWithdrawList past the last page: the app shows its empty view on page 1. */
    public static final int NO_RECORDS = 100015;
    public static final int NO_ORDER = 100016;
    public static final int CHECKED_IN_TODAY = 100020;
    public static final int NOT_LOGGED_IN = 100030;
    public static final int NO_CHANCE = 100040;
    public static final int ADD_LIMIT = 100041;
    public static final int NO_ACTIVITY = 100042;
    public static final int ALL_CHECKED = 100051;
    public static final int EMPTY_FEEDBACK = 100060;

    private static final int PAGE_SIZE = 10;

    private final BackendServer.Settings settings;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final LinkedList<String> prizeMessages = new LinkedList<>();
    private final Random random = new Random();
    private int nextId = 1;

    BackendState(BackendServer.Settings settings) {
        this.settings = settings;
    }

    /** A business error: the reply's status (not 200) and msg. */
    public static class ApiException extends Exception {
        final int status;

        ApiException(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One app user, keyed by the appUserId (device id) that every request carries. */
    private static final class User {
        String appUserId, sysUserId, appId = "", channel = "";
        String wxOpenId = "", wxUnionId = "", wxNickname = "", wxHeadImg = "";
        String firstDay, createdDate, updatedDate;
        final Set<String> activeDays = new HashSet<>();
        int activeValue;
        int gold;
        long redPacket, there, thereSum, cost, lastAward;
        int redPacketSeq, thereSeq, costSeq;
        String lastCheckInDay, lastCostSignInDay;
        int costSignIns;
        int streak, totalCheckIns;
        final List<String> orderIds = new ArrayList<>();
        // lottery
        String chancesDay, lotteryCheckInDay;
        int chances, added, lotteryCheckIns;
        double progress;
    }

    /** The kept reports of one api (doDotAction, callbackEvent, reportAdvertiserInfo, reportUserActiveValue): their params. */
    public synchronized List<JSONObject> events(String api) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject event : events) {
            if (api.equals(event.optString("api"))) {
                result.add(event.optJSONObject("param"));
            }
        }
        return result;
    }

    /** The feedback received so far (doFeedbackInfo params). */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized Object handle(String api, JSONObject p) throws ApiException, JSONException {
        String today = LocalDate.now().toString();
        User u = p.optString("appUserId").isEmpty() ? null : user(p, today);
        switch (api) {
            // user
            case "doCommonUserInfo": {
                JSONObject s = section("user");
                String channel = s.optString("channel");
                return new JSONObject().put("traceId", UUID.randomUUID().toString().replace("-", ""))
                        .put("isMatched", s.optBoolean("isMatched"))
                        .put("channel", channel.isEmpty() ? need(u).channel : channel)
                        .put("adPlatform", s.optString("adPlatform")).put("adChannel", s.optString("adChannel"))
                        .put("unionSite", s.optString("unionSite")).put("sysUserId", need(u).sysUserId);
            }
            case "doCommonLoginHis":
                return new JSONObject().put("totalLoginDays", need(u).activeDays.size());
            case "getSysUserInfo":
                return userInfo(need(u));
            case "getInitInfo":
                return new JSONObject().put("isNewUser", today.equals(need(u).firstDay) ? 1 : 0)
                        .put("userOnlineTime", section("user").optInt("userOnlineTime"));
            case "doBindingUser":
                return bind(need(u), p);
            case "doDelBindUser":
                need(u).wxOpenId = "";
                u.wxUnionId = "";
                u.wxNickname = "";
                u.wxHeadImg = "";
                return userInfo(u);
            // config
            case "getPayOldClientConfig":
                return new JSONObject().put("isMatched", section("user").optBoolean("isMatched"))
                        .put("config", section("remoteConfig").toString());
            case "getPayPlanScene":
                return section("adConfig");
            case "getAgreementConfig":
                return section("agreement");
            case "getPayAppConfigInfo":
                return section("appConfig");
            case "getServerTime":
                return new JSONObject().put("serverTime", System.currentTimeMillis() / 1000);
            case "getExitAdConfig":
                return new JSONObject().put("status", settings.root().optInt("splashAdSwitch"));
            // events
            case "doDotAction":
            case "callbackEvent":
            case "reportAdvertiserInfo":
                events.add(new JSONObject().put("api", api).put("param", p));
                return new JSONObject().put("count", events(api).size());
            case "reportUserActiveValue":
                events.add(new JSONObject().put("api", api).put("param", p));
                need(u).activeValue += p.optInt("value");
                return activePlan(u);
            case "getUserActiveValue":
                return activePlan(need(u));
            // wallet and check-in
            case "getUserRedPacketInfo":
                return wallet(need(u));
            case "doGoldAward":
                need(u).gold += positiveGold(p);
                return wallet(u);
            case "doGoldConsume": {
                int gold = positiveGold(p);
                if (need(u).gold < gold) {
                    throw new ApiException(NOT_ENOUGH, "金币不足");
                }
                u.gold -= gold;
                return wallet(u);
            }
            case "clearCommonUserGoldCoin":
                need(u).gold = 0;
                return wallet(u);
            case "":
                // RemoteApi.award/awardWithType post under an empty api name: type 1 is the daily check-in.
                return checkIn(need(u), p, today);
            case "doUpdateCheckIn":
                need(u);
                u.lastCheckInDay = dayBefore(u.lastCheckInDay);
                u.lotteryCheckInDay = dayBefore(u.lotteryCheckInDay);
                return wallet(u);
            case "doRedPacketAward": {
                loggedIn(u);
                long amount = p.has("awardValue") ? cents(p.optString("awardValue")) : award("awards", u.redPacketSeq);
                u.redPacket += amount;
                u.lastAward = amount;
                u.redPacketSeq++;
                return wallet(u);
            }
            case "doRedPacketAwardByThere": {
                long amount = award("thereAwards", loggedIn(u).thereSeq++);
                u.there += amount;
                u.thereSum += amount;
                u.lastAward = amount;
                return wallet(u);
            }
            case "getListPayCostConfig":
                return costSignInList(need(u), today);
            case "doCostAward": {
                long amount = award("costAwards", need(u).costSeq);
                if (u.cost + amount > cents(section("redPacket").optString("costMax", "100"))) {
                    throw new ApiException(AWARD_LIMIT, "已达领取上限");
                }
                u.costSeq++;
                u.cost += amount;
                u.lastAward = amount;
                return wallet(u);
            }
            case "getAdsRedpacketConfig":
                return copy(section("redPacket").optJSONObject("config")).put("currentRedPacketSeq", need(u).redPacketSeq);
            // withdraw
            case "getWithdrawConfigList":
            case "listPayWithdrawConfigList":
            case "getRedPacketConfigList":
                return tiers(need(u), p.optInt("typeValue"), today);
            case "getWithdrawWidgetsConfig": {
                // The widget shows the gold of the cheapest coin tier.
                JSONObject lowest = new JSONObject().put("gold", "0");
                for (JSONObject tier : tierList(1)) {
                    if (tier.optInt("gold") > 0 && (lowest.optInt("gold") == 0 || tier.optInt("gold") < lowest.optInt("gold"))) {
                        lowest = tier;
                    }
                }
                return new JSONObject().put("totalWithdrawCount", need(u).orderIds.size())
                        .put("withdrawConfigBo", lowest).put("redpacketInfoBo", wallet(u));
            }
            case "getCpaConfig":
                // the check before a withdraw: no CPA task is configured, so any valid amount passes
                if (cents(p.optString("amount")) <= 0) {
                    throw new ApiException(BAD_AMOUNT, "提现金额无效");
                }
                return new JSONObject().put("amount", p.optString("amount")).put("cpaList", new JSONArray());
            case "doWithdrawApply":
                return withdraw(loggedIn(u), p, today);
            case "doWithdrawApplyByThere": {
                long income = cents(p.optString("income"));
                if (income <= 0) {
                    throw new ApiException(BAD_AMOUNT, "提现金额无效");
                }
                if (loggedIn(u).there < income) {
                    throw new ApiException(NOT_ENOUGH, "余额不足");
                }
                u.there -= income;
                return applyResult(order(u, 0, income, p.optInt("withdrawType"), today).put("tierId", "there"));
            }
            case "getPayWithdrawDetails":
                return poll(p.optString("orderId"));
            case "getWithdrawList":
                return orderPage(need(u), Math.max(1, p.optInt("current", 1)));
            // lottery
            case "draw/getConfig":
                return activity();
            case "draw/getPrizeConfig":
                activity(p);
                return lottery().optJSONArray("prizes");
            case "draw/getPrizeMsgList":
                activity(p);
                return new JSONArray(prizeMessages);
            case "draw/getChangeCount":
                activity(p);
                return quota(need(u), today);
            case "draw/addChange":
                return addChance(need(u), activity(p), today);
            case "draw/doDraw":
                return draw(need(u), activity(p), today);
            case "draw/getProgress":
                return new JSONObject().put("curProgressValue", need(u).progress)
                        .put("targetProgressValue", activity(p).optDouble("finishValue"));
            case "draw/getCheckInConfig":
                return checkInConfig(need(u), activity(p), today);
            case "draw/doCheckIn":
                return lotteryCheckIn(need(u), activity(p), today);
            // feedback
            case "getCosSign": {
                long now = System.currentTimeMillis() / 1000;
                return new JSONObject().put("requestId", UUID.randomUUID().toString())
                        .put("startTime", now).put("expiredTime", now + 1800)
                        .put("expiration", java.time.Instant.ofEpochSecond(now + 1800).toString())
                        .put("cosSignBo", new JSONObject().put("tmpSecretId", "stub-" + UUID.randomUUID())
                                .put("tmpSecretKey", UUID.randomUUID().toString()).put("sessionToken", UUID.randomUUID().toString()));
            }
            case "doFeedbackInfo":
                if (p.optString("questionStr").trim().isEmpty()) {
                    throw new ApiException(EMPTY_FEEDBACK, "请填写问题描述");
                }
                feedback.add(p);
                return new JSONObject().put("id", feedback.size());
            default:
                throw new ApiException(UNKNOWN_API, "未知接口: " + api);
        }
    }

    private User user(JSONObject p, String today) {
        String id = p.optString("appUserId");
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.appUserId = id;
            u.sysUserId = String.valueOf(10000000 + nextId++);
            u.firstDay = today;
            u.createdDate = u.updatedDate = String.valueOf(System.currentTimeMillis());
            users.put(id, u);
        }
        if (!p.optString("appId").isEmpty()) {
            u.appId = p.optString("appId");
        }
        if (!p.optString("channel").isEmpty()) {
            u.channel = p.optString("channel");
        }
        u.activeDays.add(today);
        return u;
    }

    private static User need(User u) throws ApiException {
        if (u == null) {
            throw new ApiException(NO_USER, "缺少appUserId");
        }
        return u;
    }

    private static User loggedIn(User u) throws ApiException {
        if (need(u).wxUnionId.isEmpty()) {
            throw new ApiException(NOT_LOGGED_IN, "请先微信登录");
        }
        return u;
    }

    private JSONObject section(String name) {
        JSONObject section = settings.root().optJSONObject(name);
        return section != null ? section : new JSONObject();
    }

    private JSONObject lottery() {
        return section("lottery");
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return o == null ? new JSONObject() : new JSONObject(o.toString());
    }

    private JSONObject bind(User u, JSONObject p) throws ApiException, JSONException {
        String unionId = p.optString("wechatUnionId");
        if (p.optString("wechatOpenId").isEmpty() || unionId.isEmpty()) {
            throw new ApiException(WX_INFO_MISSING, "微信信息不完整");
        }
        for (User other : users.values()) {
            if (other != u && unionId.equals(other.wxUnionId)) {
                throw new ApiException(WX_BOUND_ELSEWHERE, "该微信已绑定其他设备");
            }
        }
        u.wxOpenId = p.optString("wechatOpenId");
        u.wxUnionId = unionId;
        u.wxNickname = p.optString("wechatNickname");
        u.wxHeadImg = p.optString("wechatHeadImgurl");
        u.updatedDate = String.valueOf(System.currentTimeMillis());
        return userInfo(u);
    }

    private JSONObject userInfo(User u) throws JSONException {
        return new JSONObject().put("appId", u.appId).put("appUserId", u.appUserId).put("sysUserId", u.sysUserId)
                .put("wechatHeadImgurl", u.wxHeadImg).put("wechatNickname", u.wxNickname)
                .put("wechatOpenId", u.wxOpenId).put("wechatUnionId", u.wxUnionId)
                .put("createdDate", u.createdDate).put("updatedDate", u.updatedDate)
                .put("payUserRedpacketInfoBo", wallet(u));
    }

    /** The wallet as CheckinInfo reads it. */
    private JSONObject wallet(User u) throws JSONException {
        String today = LocalDate.now().toString();
        boolean streakAlive = today.equals(u.lastCheckInDay) || LocalDate.now().minusDays(1).toString().equals(u.lastCheckInDay);
        return new JSONObject().put("appId", u.appId).put("appUserId", u.appUserId).put("sysUserId", u.sysUserId)
                .put("leftGold", String.valueOf(u.gold)).put("leftRedpacket", yuan(u.redPacket))
                .put("currentRedpacket", yuan(u.lastAward)).put("currentRedPacketSeq", u.redPacketSeq)
                .put("isNewUserRedPacket", u.redPacketSeq > 0 ? 1 : 0).put("isNewUserWithdraw", u.orderIds.isEmpty() ? 1 : 0)
                .put("isTodayChekcin", today.equals(u.lastCheckInDay) ? 1 : 0)
                .put("continuousChekcinDays", streakAlive ? u.streak : 0).put("totalCheckinDays", u.totalCheckIns)
                .put("leftCost", u.cost / 100.0).put("newLeftRedpacket", yuan(u.there)).put("newSumRedpacket", yuan(u.thereSum))
                .put("totalLoginDays", u.activeDays.size());
    }

    private JSONObject activePlan(User u) throws JSONException {
        return new JSONObject().put("appId", u.appId).put("appUserId", u.appUserId).put("sysUserId", u.sysUserId)
                .put("activeDayCount", u.activeDays.size()).put("value", u.activeValue)
                .put("lastActiveDate", LocalDate.now().toString());
    }

    private JSONObject checkIn(User u, JSONObject p, String today) throws ApiException, JSONException {
        if (p.optInt("typeValue", 1) == 2) {
            return costSignIn(u, p, today);
        }
        if (p.optInt("typeValue", 1) != 1) {
            throw new ApiException(BAD_AMOUNT, "不支持的奖励类型");
        }
        int gold = p.optInt("awardValue", -1);
        if (gold < 0) {
            throw new ApiException(BAD_AMOUNT, "签到金币无效");
        }
        if (today.equals(u.lastCheckInDay)) {
            throw new ApiException(CHECKED_IN_TODAY, "今日已签到");
        }
        boolean continues = LocalDate.parse(today).minusDays(1).toString().equals(u.lastCheckInDay);
        u.streak = continues ? u.streak + 1 : 1;
        u.totalCheckIns++;
        u.lastCheckInDay = today;
        u.gold += gold;
        return wallet(u);
    }

    /** The phone-card sign-in week: day n is signed (status 0), open today (1) or still to come (2). */
    private JSONArray costSignInList(User u, String today) throws ApiException, JSONException {
        JSONArray incomes = section("redPacket").optJSONArray("costSignIn");
        JSONArray list = new JSONArray();
        for (int i = 0; incomes != null && i < incomes.length(); i++) {
            boolean open = i == u.costSignIns && !today.equals(u.lastCostSignInDay);
            list.put(new JSONObject().put("id", "cost-" + (i + 1)).put("dayNum", i + 1)
                    .put("income", Double.parseDouble(yuan(cents(incomes.optString(i)))))
                    .put("status", i < u.costSignIns ? 0 : open ? 1 : 2)
                    .put("statusName", i < u.costSignIns ? "已签到" : open ? "可签到" : "未到"));
        }
        return list;
    }

    /** awardWithType type 2: signs the open day of the week (its id comes as the extra), once a day. */
    private JSONObject costSignIn(User u, JSONObject p, String today) throws ApiException, JSONException {
        JSONArray list = costSignInList(u, today);
        JSONObject day = list.optJSONObject(u.costSignIns);
        if (day == null || day.optInt("status") != 1) {
            throw new ApiException(CHECKED_IN_TODAY, day == null ? "签到已全部完成" : "今日已签到");
        }
        if (!day.optString("id").equals(p.optString(""))) {
            throw new ApiException(BAD_AMOUNT, "签到日不符");
        }
        u.costSignIns++;
        u.lastCostSignInDay = today;
        u.cost += cents(String.valueOf(day.optDouble("income")));
        return wallet(u);
    }

    private static String dayBefore(String day) {
        return day == null ? null : LocalDate.parse(day).minusDays(1).toString();
    }

    private static int positiveGold(JSONObject p) throws ApiException {
        int gold = p.optInt("awardValue");
        if (gold <= 0) {
            throw new ApiException(BAD_AMOUNT, "金币数量必须大于0");
        }
        return gold;
    }

    /** The n-th award of a list in the redPacket settings (the last one once the list runs out). */
    private long award(String list, int n) throws ApiException {
        JSONArray awards = section("redPacket").optJSONArray(list);
        if (awards == null || awards.length() == 0) {
            throw new ApiException(BAD_AMOUNT, "未配置奖励");
        }
        return cents(awards.optString(Math.min(n, awards.length() - 1)));
    }

    private static long cents(String yuan) throws ApiException {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (RuntimeException e) {
            throw new ApiException(BAD_AMOUNT, "金额无效: " + yuan);
        }
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private List<JSONObject> tierList(int typeValue) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = section("withdraw").optJSONObject("tiers") == null ? null
                : section("withdraw").optJSONObject("tiers").optJSONArray(String.valueOf(typeValue));
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                list.add(array.optJSONObject(i));
            }
        }
        return list;
    }

    /** Orders of this user on this tier: all of them, or today's only. */
    private int applies(User u, JSONObject tier, int typeValue, boolean todayOnly, String today) {
        int n = 0;
        for (String id : u.orderIds) {
            JSONObject o = orders.get(id);
            if (o.optInt("typeValue") == typeValue && o.optString("tierId").equals(tier.optString("id"))
                    && (!todayOnly || today.equals(o.optString("day")))) {
                n++;
            }
        }
        return n;
    }

    /** A tier list with this user's counts; a new-user tier already used is left out. */
    private JSONArray tiers(User u, int typeValue, String today) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject tier : tierList(typeValue)) {
            int total = applies(u, tier, typeValue, false, today);
            if (tier.optInt("isNewUser") == 1 && total > 0) {
                continue;
            }
            JSONObject item = copy(tier).put("typeValue", typeValue).put("appId", u.appId).put("applyCount", total);
            if (tier.optInt("isNewUser") == 1) {
                item.put("leftCount", 1);
            }
            int type = tier.optInt("userApplyType");
            if (type == 1 || type == 2) {
                item.put("userApplyRestCount", Math.max(0, tier.optInt("userApplyCount") - applies(u, tier, typeValue, type == 1, today)));
            }
            result.put(item);
        }
        return result;
    }

    private JSONObject withdraw(User u, JSONObject p, String today) throws ApiException, JSONException {
        int gold = p.optInt("gvalue");
        long income = cents(p.optString("inValue"));
        for (int typeValue = 1; typeValue <= 6; typeValue++) {
            for (JSONObject tier : tierList(typeValue)) {
                if (tier.optInt("gold") != gold || cents(tier.optString("income")) != income) {
                    continue;
                }
                int type = tier.optInt("userApplyType");
                if (tier.optInt("isNewUser") == 1 && applies(u, tier, typeValue, false, today) > 0) {
                    throw new ApiException(APPLY_LIMIT, "新人档位仅可提现一次");
                }
                if ((type == 1 || type == 2) && applies(u, tier, typeValue, type == 1, today) >= tier.optInt("userApplyCount")) {
                    throw new ApiException(APPLY_LIMIT, type == 1 ? "今日提现次数已用完" : "提现次数已用完");
                }
                if (typeValue == 3 && wallet(u).optInt("continuousChekcinDays") < tier.optInt("withdrawDay")) {
                    throw new ApiException(DAYS_NOT_REACHED, "连续签到天数不足");
                }
                if (gold > 0) {
                    if (u.gold < gold) {
                        throw new ApiException(NOT_ENOUGH, "金币不足");
                    }
                    u.gold -= gold;
                } else {
                    if (u.redPacket < income) {
                        throw new ApiException(NOT_ENOUGH, "余额不足");
                    }
                    u.redPacket -= income;
                }
                JSONObject order = order(u, gold, income, typeValue, today).put("tierId", tier.optString("id"));
                return applyResult(order);
            }
        }
        throw new ApiException(NO_TIER, "提现档位不存在");
    }

    private JSONObject order(User u, int gold, long income, int typeValue, String today) throws JSONException {
        long now = System.currentTimeMillis();
        String id = "WD" + now + nextId++;
        JSONObject order = new JSONObject().put("orderId", id).put("appId", u.appId).put("sysUserId", u.sysUserId)
                .put("gold", String.valueOf(gold)).put("income", yuan(income)).put("typeValue", typeValue)
                .put("applyTime", now).put("createdDate", now).put("finishedTime", 0).put("failErrorMsg", "")
                .put("orderStatus", 1).put("orderStatusName", "审核中").put("polls", 0).put("day", today);
        orders.put(id, order);
        u.orderIds.add(id);
        return order;
    }

    private JSONObject applyResult(JSONObject order) throws JSONException {
        return new JSONObject().put("isPoll", 1).put("pollNum", section("withdraw").optInt("pollNum", 5))
                .put("orderId", order.getString("orderId")).put("income", order.getString("income"))
                .put("applyTime", order.getLong("applyTime")).put("orderStatus", order.getInt("orderStatus"))
                .put("orderStatusName", order.getString("orderStatusName"));
    }

    /** The order's details; each poll moves a pending order on, and it succeeds after pollsToSucceed polls. */
    private JSONObject poll(String orderId) throws ApiException, JSONException {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            throw new ApiException(NO_ORDER, "订单不存在");
        }
        order.put("polls", order.getInt("polls") + 1);
        if (order.getInt("orderStatus") == 1 && order.getInt("polls") >= section("withdraw").optInt("pollsToSucceed", 2)) {
            order.put("orderStatus", 2).put("orderStatusName", "提现成功").put("finishedTime", System.currentTimeMillis());
        }
        return order;
    }

    private JSONArray orderPage(User u, int page) throws ApiException {
        JSONArray result = new JSONArray();
        for (int i = u.orderIds.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && result.length() < PAGE_SIZE; i--) {
            result.put(orders.get(u.orderIds.get(i)));
        }
        if (result.length() == 0) {
            throw new ApiException(NO_RECORDS, "暂无提现记录");
        }
        return result;
    }

    private JSONObject activity() throws ApiException {
        JSONObject activity = lottery().optJSONObject("activity");
        if (activity == null || !activity.optBoolean("status")) {
            throw new ApiException(NO_ACTIVITY, "暂无抽奖活动");
        }
        return activity;
    }

    private JSONObject activity(JSONObject p) throws ApiException {
        JSONObject activity = activity();
        if (p.optInt("activityId") != activity.optInt("id")) {
            throw new ApiException(NO_ACTIVITY, "活动不存在");
        }
        return activity;
    }

    /** Starts a new lottery day: the free chances again, no chance added yet. */
    private void lotteryDay(User u, String today) {
        if (!today.equals(u.chancesDay)) {
            u.chancesDay = today;
            u.chances = lottery().optInt("freeChancesPerDay");
            u.added = 0;
        }
    }

    private JSONObject quota(User u, String today) throws JSONException {
        lotteryDay(u, today);
        int limit = addLimit();
        return new JSONObject().put("curTotalCount", u.chances).put("limitCount", limit)
                .put("restLimitCount", Math.max(0, limit - u.added));
    }

    private int addLimit() {
        JSONObject activity = lottery().optJSONObject("activity");
        return activity == null ? 0 : activity.optInt("addCountLimit");
    }

    private JSONObject addChance(User u, JSONObject activity, String today) throws ApiException, JSONException {
        lotteryDay(u, today);
        if (u.added >= activity.optInt("addCountLimit")) {
            throw new ApiException(ADD_LIMIT, "今日抽奖次数已达上限");
        }
        u.added++;
        u.chances++;
        return quota(u, today);
    }

    private JSONObject draw(User u, JSONObject activity, String today) throws ApiException, JSONException {
        lotteryDay(u, today);
        if (u.chances <= 0) {
            throw new ApiException(NO_CHANCE, "抽奖次数已用完");
        }
        JSONArray prizes = lottery().optJSONArray("prizes");
        int total = 0;
        for (int i = 0; prizes != null && i < prizes.length(); i++) {
            total += Math.max(0, prizes.getJSONObject(i).optInt("weight", 1));
        }
        if (total == 0) {
            throw new ApiException(NO_ACTIVITY, "未配置奖品");
        }
        int roll = random.nextInt(total);
        JSONObject prize = null;
        for (int i = 0; prize == null; i++) {
            roll -= Math.max(0, prizes.getJSONObject(i).optInt("weight", 1));
            prize = roll < 0 ? prizes.getJSONObject(i) : null;
        }
        u.chances--;
        givePrize(u, prize);
        if (prize.optInt("type") != 2) {
            prizeMessages.addFirst("用户" + u.sysUserId.substring(u.sysUserId.length() - 4) + "抽中了"
                    + prize.optString("name") + "x" + prize.optString("value"));
            if (prizeMessages.size() > 20) {
                prizeMessages.removeLast();
            }
        }
        return new JSONObject().put("prizeConfigId", prize.optInt("id")).put("activityId", activity.optInt("id"));
    }

    private static void givePrize(User u, JSONObject prize) {
        if (prize == null || prize.optInt("type") == 2) {
            return;
        }
        if (prize.optInt("targetType") == 2) {
            u.progress += prize.optDouble("value", 0);
        } else {
            u.gold += prize.optInt("value");
        }
    }

    private JSONObject prizeById(int id) {
        JSONArray prizes = lottery().optJSONArray("prizes");
        for (int i = 0; prizes != null && i < prizes.length(); i++) {
            if (prizes.optJSONObject(i) != null && prizes.optJSONObject(i).optInt("id") == id) {
                return prizes.optJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject checkInConfig(User u, JSONObject activity, String today) throws JSONException {
        JSONArray days = lottery().optJSONArray("checkIn");
        JSONArray items = new JSONArray();
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = copy(days.optJSONObject(i));
            items.put(day.put("activityId", activity.optInt("id")).put("isChecked", i < u.lotteryCheckIns)
                    .put("drawPrizeConfig", prizeById(day.optInt("prizeConfigId"))));
        }
        return new JSONObject().put("toadyIsCheckIn", today.equals(u.lotteryCheckInDay)).put("checkInConfigList", items);
    }

    private JSONObject lotteryCheckIn(User u, JSONObject activity, String today) throws ApiException, JSONException {
        JSONArray days = lottery().optJSONArray("checkIn");
        if (today.equals(u.lotteryCheckInDay)) {
            throw new ApiException(CHECKED_IN_TODAY, "今日已打卡");
        }
        if (days == null || u.lotteryCheckIns >= days.length()) {
            throw new ApiException(ALL_CHECKED, "打卡已全部完成");
        }
        JSONObject day = days.getJSONObject(u.lotteryCheckIns++);
        u.lotteryCheckInDay = today;
        givePrize(u, prizeById(day.optInt("prizeConfigId")));
        return checkInConfig(u, activity, today);
    }
}
