/*
 * Reports news-feed and news-card events under a source key, such as the three constants. Each
 * method sends a named event through EventBuilder with the key as "from". The request, show,
 * card-click and ad-click reports also send a numbered stat through RemoteApi, with the key as its
 * first parameter.
 */
package com.lanlevio.cleaner.function.newsfeed;

import com.lanlevio.cleaner.function.events.EventBuilder;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.to.base.network2.EventParams;
import com.to.base.network2.RemoteApi;

public class NewsFeedReporter {
    /**
     * Source keys passed to the report methods.
     */
    public static final String RESULT_KEY = "result";
    public static final String LOCKER_KEY = "locker";
    public static final String MAIN_TAB_KEY = "main_tab";

    public static void reportRequestNewsFeeds(String key) {
        EventBuilder.create("request_news_feeds").addParam("from", key).send();
        sendStat(new EventParams.Builder().setEventId("9000000086").setParam1(key).build());
    }

    public static void reportShowNewsFeeds(String key) {
        EventBuilder.create("show_news_feeds").addParam("from", key).send();
        sendStat(new EventParams.Builder().setEventId("9000000087").setParam1(key).build());
    }

    public static void reportShowNewsFeedsAd(String key) {
        EventBuilder.create("show_news_feeds_ad").addParam("from", key).send();
    }

    public static void reportShowNewsCard(String from) {
        EventBuilder.create("show_news_card").addParam("from", from).send();
    }

    public static void reportClickNewsCard(String from) {
        EventBuilder.create("click_news_card").addParam("from", from).send();
        sendStat(new EventParams.Builder().setEventId("9000000090").setParam1(from).build());
    }

    public static void reportClickNewsFeedsAd(String key) {
        EventBuilder.create("click_news_feeds_ad").addParam("from", key).send();
        sendStat(new EventParams.Builder().setEventId("9000000092").setParam1(key).build());
    }

    public static boolean isAdData(IBasicCPUData data) {
        // A null type gives false, since equalsIgnoreCase returns false for null; the match
        // ignores case, so "AD" also counts.
        return "ad".equalsIgnoreCase(data.getType());
    }

    private static void sendStat(EventParams params) {
        // Any exception from the stat call is dropped, so reporting never fails the caller.
        try {
            RemoteApi.doDotAction("", params, null);
        } catch (Exception ignored) {

        }
    }
}
