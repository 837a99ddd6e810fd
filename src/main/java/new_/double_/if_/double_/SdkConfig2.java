/*
 * Collects the SDK's settings in one mutable object: nested configs alongside plain switches,
 * numbers and strings. It has no logic of its own. Every field is public and keeps its Java
 * default of false, 0 or null until a caller assigns it.
 */
package new_.double_.if_.double_;

import com.to.base.network2.StatusInfo;

public class SdkConfig2 {

    static final String ENCRYPT_NAME = "SdkConfigEncrypt";

    public boolean       strictEnabled;
    public HookConfig    hookConfig;
    public ExternalAdConfig externalAdConfig;
    public ToggleConfig  toggleConfig;
    public SwitchOption  switchOption;
    public CountConfig   countConfig;
    /**
     * A null nested config is a normal state: FeedsConfig, WithdrawConfig, BaiduConfig,
     * RuleConfig, SwitchOption and SettingItem all return null from parse for empty input, so read
     * these fields with null checks.
     */
    public FeedsConfig   feedsConfig;                    //获取信息流广告位
    public WithdrawConfig withdrawConfig;                //提现相关配置
    public boolean       splashEnabled;
    public boolean       bannerEnabled;
    public boolean       rewardEnabled;
    public boolean       interstitialEnabled;
    public boolean       gameEnabled;
    public boolean       feedsEnabled;
    public boolean       localEnabled;
    public boolean       packageEnabled;
    public boolean       newEnabled;
    public boolean       downloadEnabled;
    /**
     * Even when this field is non-null, its baidu item can still be null.
     */
    public BaiduConfig   baiduConfig;                    //百度配置
    public boolean       adSwitchEnabled;
    public boolean       inviteEnabled;
    public boolean       throttleEnabled;
    public int           sortOrder;
    public boolean       drawEnabled;
    /**
     * isAllowed on this object lets every package through when no blacklist was parsed.
     */
    public RuleConfig    ruleConfig;
    public StatusInfo    statusInfo;
    public SettingItem   settingItem;

    public String       shortName;

    public String       publicKey;

    public int           versionCode;

    public boolean       wifiShowCleanFunctions;         //WiFi页展示清理功能
    public boolean       showCleanFunctions;             //展示清理功能
    public String        speedTestUrl;                   //测速下载地址
    public boolean       onlineEarnSwitch;               //在线赚钱开关
    public boolean       flowInfoSwitch;                 //信息流开关
    public int           feedsInterval;                  //锁屏信息流间隔，-1为未配置
    public boolean       tryDialogSwitch;
    public boolean       dynamicWallpaperSwitch;         //动态壁纸开关
    public boolean       playSilentAudioSwitch;          //播放静音音频开关
    public boolean       newsFeedsTabSwitch;             //资讯tab开关
    public boolean       shortVideoTabSwitch;            //短视频tab开关
    public boolean       calendarTabSwitch;              //日历tab开关
    public boolean       mineTabSwitch;                  //我的tab开关
    public int           splashTimeoutMillis;            //开屏超时，毫秒
    public boolean       doubleSplashSwitch;             //双开屏开关
    public boolean       wifiDetailPageAdSwitch;         //WiFi详情页广告开关
    public boolean       mainInduceAdSwitch;             //首页诱导开关
}
