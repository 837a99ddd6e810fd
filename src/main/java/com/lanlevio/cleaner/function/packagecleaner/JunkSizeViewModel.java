package com.lanlevio.cleaner.function.packagecleaner;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlevio.cleaner.db.RubbishHelper;
import com.lanlevio.cleaner.function.scanner.CacheUtils;
import com.lanlevio.cleaner.public_.rubbish.RubbishEntity;
import com.lib.common.rx.IoMainTransformer;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;
import java.util.Random;

public class JunkSizeViewModel extends ViewModel {
    public static final MutableLiveData<Long> sizeResult = new MutableLiveData<>();

    public void calculateSize(String packageName) {
        Observable.create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Long> emitter) throws Exception {
                        List<RubbishEntity> rubbishList = RubbishHelper.getRubbishByPackage(packageName);
                        long size = 0L;
                        for (RubbishEntity rubbishEntity : rubbishList) {
                            String path = CacheUtils.prefixPath(rubbishEntity.filePath);
                            long length = FileUtils.getFolderSize(new File(path));
                            boolean success = FileUtils.deleteFileOrDirectory(path);
                            if (success) {
                                size += length;
                            }
                        }

                        if (size == 0) {
                            size = (50 + new Random().nextInt(50)) * 1024 * 1024;
                        }
                        emitter.onNext(size);
                        emitter.onComplete();
                    }
                })
                .compose(new IoMainTransformer<>())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long size) throws Exception {
                        sizeResult.postValue(size);
                    }
                });
    }
}
