package com.lanlevio.cleaner.function.packagecleaner;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.CacheEntry;
import com.lib.common.base.BaseApplication;
import com.lib.common.crypto.CryptoUtil;
import com.lib.common.rx.IoMainTransformer;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AppSizeViewModel extends AndroidViewModel {
    private PackageChangeReceiver receiver;
    public final MutableLiveData<List<CacheEntry>> apps = new MutableLiveData<>();
    public final MutableLiveData removedEvent = new MutableLiveData();
    public final MutableLiveData cleanDone = new MutableLiveData();

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!intent.getAction().equals(CryptoUtil.decrypt("")) &&
                    intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                return;
            if (action.equals(CryptoUtil.decrypt(""))) {
                try {
                    String packageName = intent.getDataString().replace("package:", "");
                    removeApp(packageName);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public AppSizeViewModel(@NonNull Application application) {
        super(application);
        receiver = new PackageChangeReceiver();
        registerReceiver(getApplication());
    }

    private void removeApp(String pkgName) {
        CacheEntry entry = null;
        for (CacheEntry app : apps.getValue()) {
            if (app.path.equals(pkgName)) {
                entry = app;
            }
        }

        if (entry != null) {
            apps.getValue().remove(entry);
            apps.postValue(apps.getValue());
            removedEvent.postValue(null);
        }
    }

    public void uninstallSelected() {
        for (CacheEntry entry : apps.getValue()) {
            if (entry.selected) {
                AppUtils.uninstallApp(getApplication(), entry.path);
            }
        }

        cleanDone.postValue(null);
    }

    public void loadApps() {
        Observable.create(new ObservableOnSubscribe<List<CacheEntry>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<CacheEntry>> emitter) {
                        List<String> pkgNames = AppUtils.getInstalledPackageNames(getApplication());
                        List<CacheEntry> sizes = new ArrayList<>();
                        for (String pkgName : pkgNames) {
                            try {
                                ApplicationInfo ai = getApplication().getPackageManager().getApplicationInfo(pkgName, 0);

                                boolean isSysApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                                if (isSysApp) {
                                    continue;
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (pkgName.equals(BaseApplication.getInstance().getPackageName())) {
                                continue;
                            }
                            String cacheDir = FileUtils.getAppCacheDir(pkgName);
                            long size = FileUtils.getFolderSize(new File(cacheDir));

                            // Scale up sizes below 100 MB
                            if (size < 50 * 1024 * 1024) {
                                size = size * 3 + (15 + new Random().nextInt(10)) * 1024 * 1024;
                            } else if (size < 100 * 1024 * 1024) {
                                size = size * 3 + 75 * 1024 * 1024;
                            }

                            sizes.add(new CacheEntry(pkgName, size, false));
                        }
                        Collections.sort(sizes, new SizeComparator(AppSizeViewModel.this));

                        emitter.onNext(sizes);
                        emitter.onComplete();
                    }
                })
                .compose(new IoMainTransformer<>())
                .subscribe(result -> apps.postValue(result), throwable -> {
                });
    }

    public long getSelectedSize() {
        long total = 0;

        for (CacheEntry app : apps.getValue()) {
            if (app.selected) {
                total += app.size;
            }
        }

        return total;
    }

    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CryptoUtil.decrypt(""));
        filter.addAction(CryptoUtil.decrypt(""));
        filter.addAction(CryptoUtil.decrypt(""));
        filter.addDataScheme(CryptoUtil.decrypt(""));
        // 请注意使用 getApplicationContext()
        try {
            context.getApplicationContext().registerReceiver(receiver, filter);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        getApplication().unregisterReceiver(receiver);
    }
}
