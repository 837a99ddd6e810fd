/*
 * Helpers for checking whether a package is installed and for opening the system installer on an
 * APK. The path-based install builds a content URI through FileProvider on Android 7.0 and later,
 * using the app's package name plus a settable suffix as the authority, and a plain file URI below
 * that. Every install method reports only whether the installer activity could be started,
 * returning false and logging if anything throws.
 */
package app.ad.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.to.base.common.LogUtils;

import java.io.File;

public class ApkInstaller {
    /**
     * The authority becomes packageName + this suffix, for example "a.b.fileprovider" for package
     * "a.b"; it has to equal the provider authority declared in the manifest or getUriForFile
     * throws.
     */
    private static String fileProviderSuffix = ".fileprovider";


    /**
     * 判断一个App是否已安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any failure, including the package-not-found exception, yields false.
        PackageInfo pkg = null;
        try {
            PackageManager pkgManager = context.getPackageManager();
            pkg = pkgManager.getPackageInfo(packageName, 0);
        } catch (Throwable throwable) {
            LogUtils.error("ToSdk", "IsPkgInstalled (Throwable)", throwable);
        }
        return pkg != null;
    }

    public static void setFileProviderSuffix(String suffix) {
        ApkInstaller.fileProviderSuffix = suffix;
    }

    /**
     * The URI is passed as given, so on 7.0 and later it must already be a content URI the
     * installer can read; the read grant only covers that URI.
     */
    public static boolean installApkFromUri(Context mContext, Uri downloadUri, boolean preIsSystem) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(downloadUri, "application/vnd.android.package-archive");
                // preIsSystem is forwarded as the return-result flag unchanged.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, preIsSystem);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(downloadUri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, preIsSystem);
            }
            mContext.startActivity(intent);
            // True means the installer screen was launched, not that installation finished.
            return true;
        } catch (Throwable e) {
            LogUtils.error("ToSdk", "installApkByPath (Throwable)", e);
        }
        return false;
    }

    /**
     * A file outside the paths configured for the FileProvider makes getApkUri throw, which lands
     * in the catch and returns false.
     */
    public static boolean installApkFromPathWithResult(Context context, String filePath, boolean preIsSystem) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = getApkUri(context, file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, preIsSystem);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, preIsSystem);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            LogUtils.error("ToSdk", "installApkByPath (Throwable)", throwable);
        }
        return false;
    }

    /**
     * 安装App
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @return boolean
     */
    public static boolean installApkFromPath(Context context, String filePath) {
        // Same as the path install with the return-result flag set to false.
        return installApkFromPathWithResult(context, filePath, false);
    }


    public static Uri getApkUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + fileProviderSuffix, file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
