/*
 * Parses a switch, a count and an interval from JSON like the example below. It never returns
 * null: malformed input, like missing keys, gives the switch off and both numbers at 0.
 */
package new_.double_.if_.double_;

import org.json.JSONException;
import org.json.JSONObject;

public class CountConfig {

    public boolean switchOn;
    public int count;
    public int interval;

    //example: {"switch":1,"count":2,"interval":30}
    public static CountConfig parse(String json){
        CountConfig countConfig = new CountConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            countConfig.switchOn = jsonObject.optInt("switch") == 1;
            countConfig.count    = jsonObject.optInt("count");
            countConfig.interval = jsonObject.optInt("interval");
        } catch (JSONException e) {
        }
        return countConfig;
    }
}
