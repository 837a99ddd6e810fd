package app.security.store.impl;

import android.content.Context;

/**
 * Stand-in for the secure key-value store that the Kuaishou (快手) ad SDK's request signing
 * (com.kwad.sdk.core.b.f) reads: a lookup in a private preferences file, null when the key is not
 * stored.
 */
public final class KeyValueStore {
    private static final String FILE = "ks_key_value_store";

    private KeyValueStore() {
    }

    public static String getString(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
