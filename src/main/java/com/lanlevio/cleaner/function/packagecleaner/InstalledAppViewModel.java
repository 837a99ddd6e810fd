package com.lanlevio.cleaner.function.packagecleaner;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.SelectableApp;
import com.lib.common.base.BaseApplication;
import com.lib.common.rx.IoMainTransformer;
import com.lib.common.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppViewModel extends AndroidViewModel {
    public final MutableLiveData<List<SelectableApp>> installedApps = new MutableLiveData<>();
    public final MutableLiveData<Integer> appCount = new MutableLiveData<>();

    public InstalledAppViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadInstalledApps() {
        Observable.create(new ObservableOnSubscribe<List<PackageInfo>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<PackageInfo>> emitter) {
                        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
                        long beginTime_1 = System.currentTimeMillis();
                        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                        Logger.debug(InstalledAppViewModel.class.getSimpleName(), "getInstalledPackages took time = " + (System.currentTimeMillis() - beginTime_1));
                        emitter.onNext(packages);
                        emitter.onComplete();
                    }
                })
                .map(packages -> {
                    List<SelectableApp> cachedApps = new ArrayList<>();
                    long beginTime_2 = System.currentTimeMillis();
                    for (PackageInfo packageInfo : packages) {
                        String pkgName = packageInfo.packageName;
                        boolean isSysApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        // 跳过系统app和自己的app
                        if (isSysApp || pkgName.equals(getApplication().getPackageName())) {
                            continue;
                        }
                        cachedApps.add(new SelectableApp(packageInfo, true));
                    }
                    Logger.debug(InstalledAppViewModel.class.getSimpleName(), "filterNotSystemApps took time = " + (System.currentTimeMillis() - beginTime_2));

                    return cachedApps;
                })
                .compose(new IoMainTransformer<List<SelectableApp>>())
                .subscribe(installedApps::setValue, Throwable::printStackTrace);
    }
}
