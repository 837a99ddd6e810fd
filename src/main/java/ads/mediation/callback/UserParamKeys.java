/*
 * Holds string keys for user parameters: channel, sub-channel, segment and user ids, age, gender,
 * and in-app purchase details.
 */
package ads.mediation.callback;

public class UserParamKeys {
    public static final String channel = "channel";            // 渠道标识
    public static final String subChannel = "sub_channel";     // 子渠道标识
    public static final String segmentId = "segment_id";       // 用户分群ID
    public static final String userId = "user_id";             // 用户唯一ID

    // 用户属性字段
    public static final String age = "age";                    // 用户年龄
    public static final String gender = "gender";              // 用户性别

    /**
     * Each constant's value is its snake_case key, so iapAmount maps to iap_amount.
     */
    public static final String iapAmount = "iap_amount";
    public static final String iapCurrency = "iap_currency";
    public static final String iapTime = "iap_time";           // 内购时间
}
