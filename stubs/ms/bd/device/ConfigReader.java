package ms.bd.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ByteDance device-security (metasec) SDK's config store: the config text kept in
 * its preferences file, "" when none is stored.
 */
final class ConfigReader {
    private static volatile ConfigReader instance;

    private final SharedPreferences preferences;

    private ConfigReader(Context context) {
        preferences = context.getSharedPreferences("ms_bd_device", Context.MODE_PRIVATE);
    }

    static ConfigReader getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigReader.class) {
                if (instance == null) {
                    instance = new ConfigReader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    String getConfig() {
        return preferences.getString("config", "");
    }
}
