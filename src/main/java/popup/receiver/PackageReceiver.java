package popup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.lib.common.ActivityStack;
import com.lib.common.crypto.CryptoUtil;

import power.InstallNotifyActivity;
import power.UninstallNotifyActivity;

public class PackageReceiver extends BroadcastReceiver {
    private static final PackageReceiver INSTANCE = new PackageReceiver();
    private static boolean registered = false;

    private PackageReceiver() {
    }


    private void onPackageAdded(Context context, String packageName) {
        if (!ActivityStack.getInstance().hasActivities()) {
            UninstallNotifyActivity.showNotification(context, packageName);
        }
    }

    public static void register(Context context) {
        if (registered)
            return;
        else {
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(CryptoUtil.decrypt(""));
            packageFilter.addAction(CryptoUtil.decrypt(""));
            packageFilter.addAction(CryptoUtil.decrypt(""));
            packageFilter.addDataScheme(CryptoUtil.decrypt(""));
            context.getApplicationContext().registerReceiver(INSTANCE, packageFilter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!intent.getAction().equals(CryptoUtil.decrypt(""))) {
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
        }
        try {
            if (action.equals(CryptoUtil.decrypt(""))) {
                String pkgName = intent.getDataString().replace("package:", "");
                AppIconCache.cacheAppIcon(context, pkgName);
                onPackageRemoved(context, pkgName);
            } else if (action.equals(CryptoUtil.decrypt(""))) {
                String pkgName = intent.getDataString().replace("package:", "");
                onPackageAdded(context, pkgName);
            }
        } catch (Exception ignored) {
        }
    }


    private void onPackageRemoved(Context context, String packageName) {
        InstallNotifyActivity.showNotification(context, packageName);
    }
}
