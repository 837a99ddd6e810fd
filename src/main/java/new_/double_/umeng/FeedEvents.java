/*
 * String ids for analytics events about news feeds, news cards, feed ads, the quit popup, the
 * splash screen, the lock screen and app upgrades, of the kind UmengEvent.create takes. Interface
 * fields are implicitly public, static and final, so the entries without modifiers are just as
 * visible as showNewsFeeds.
 */
package new_.double_.umeng;

public interface FeedEvents {

    public static final String showNewsFeeds = "show_news_feeds";

    static final String clickNewsCard = "click_news_card";

    static final String showNewsDetail = "show_news_detail";

    static final String clickNewsFeedsAd = "click_news_feeds_ad";

    static final String showNewsFeedsAd = "show_news_feeds_ad";

    static final String requestNewsFeeds = "request_news_feeds";

    static final String clickQuitPopupConfirmExit = "click_quit_popup_confirm_exit";

    static final String clickQuitPopupContinueBrowsing = "click_quit_popup_continue_browsing";

    static final String showQuitPopup = "show_quit_popup";

    static final String clickHomeOrTaskOnSplash = "click_home_or_task_on_splash";

    static final String clickResultFeedsRefresh = "click_result_feeds_refresh";

    static final String showLockFeeds = "show_lock_feeds";

    static final String showNewsCard = "show_news_card";

    static final String clickLockerAcc = "click_locker_acc";

    /**
     * app升级的信息
     */
    static final String infoAppUpgrade = "info_app_upgrade";

}
