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
    public BaiduConfig   baiduConfig;                    //百度配置
    public boolean       adSwitchEnabled;
    public boolean       inviteEnabled;
    public boolean       throttleEnabled;
    public int           sortOrder;
    public boolean       drawEnabled;
    public RuleConfig    ruleConfig;
    public StatusInfo    statusInfo;
    public SettingItem   settingItem;

    public String       shortName;

    public String       publicKey;

    public int           versionCode;
}
