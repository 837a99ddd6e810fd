package com.lanlevio.cleaner.function.packagecleaner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.constant.CleanModes;
import com.lanlevio.cleaner.function.wechat.CleanCallback;
import com.lanlevio.cleaner.public_.clean.CleanModel;
import com.lanlevio.cleaner.public_.clean.FileItem;
import com.lanlevio.cleaner.public_.clean.LabeledValue;
import com.lanlevio.cleaner.public_.clean.QqCleanModel;
import com.lanlevio.cleaner.public_.clean.RubbishStore;
import com.lanlevio.cleaner.public_.clean.TypeInfo;
import com.lanlevio.cleaner.public_.clean.WeChatCleanModel;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.ViewBeanAdapter;
import com.lib.common.base.adapter.ViewBeanAdapter.ViewBean;
import com.lib.common.rx.IoMainTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanViewModel extends AndroidViewModel {
    public MutableLiveData<Long> totalSize = new MutableLiveData<>();
    public MutableLiveData<Object> listChanged = new MutableLiveData<>();
    public MutableLiveData<Long> cleanedSize = new MutableLiveData<>();
    public MutableLiveData<Object> scanning = new MutableLiveData<>();
    public MutableLiveData<FileItem> itemCleaned = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Integer>> selectedTypes = new MutableLiveData<>();
    public MutableLiveData<Integer> progress = new MutableLiveData<>();
    public MutableLiveData<Object> clearedEvent = new MutableLiveData<>();
    public MutableLiveData<Object> errorEvent = new MutableLiveData<>();
    public MutableLiveData<Object> resetState = new MutableLiveData<>();
    public MutableLiveData<LabeledValue<Long>> cleanResult = new MutableLiveData<>();
    public MutableLiveData<FileItem> lastItem = new MutableLiveData<>();
    private int cleanType;
    private Object lock = new Object();
    private CleanModel strategy;
    private long cachedTotal = 0;
    public List<ViewBean> items = new ArrayList<>();
    private static final String TAG = "ChatCleanerViewModel";
    public boolean hasFirstType;
    public boolean hasSecondType;
    public boolean headerAdded;

    public ChatCleanViewModel(@NonNull Application application) {
        super(application);
    }

    private void registerListener() {
        strategy.scan(new CleanCallback() {
            @Override
            public void onItemFound(int typeId, FileItem item) {
                synchronized (lock) {
                    cachedTotal += item.getSize();
                    totalSize.postValue(cachedTotal);
                }
            }

            @Override
            public void onTypeCleaned(int typeId) {
                // The list is the adapter's own, so it changes on the main thread, where the screen
                // reads it.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    synchronized (lock) {
                        if (CleanModes.isFirstGroup(typeId)) {
                            if (typeId == 1) {
                                hasFirstType = true;
                            } else if (typeId == 2) {
                                hasSecondType = true;

                            }
                        } else {
                            if (!headerAdded) {
                                headerAdded = true;
                                items.add(ViewBeanAdapter.newTypeBean(2));
                            }
                            items.add(ViewBeanAdapter.newBean(3, typeId));
                        }

                        // Items of type 3 are ordered by their data, everything else by type
                        Collections.sort(items, (o1, o2) -> {
                            int p1, p2;
                            if (o1.getType() == 3 && o2.getType() == 3) {
                                p1 = (int) o1.getData();
                                p2 = (int) o2.getData();
                            } else {
                                p1 = o1.getType();
                                p2 = o2.getType();
                            }
                            return p1 - p2;
                        });
                        listChanged.postValue(null);
                    }
                });
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    long cleanedBytes = 0;
    public long getCleanedBytes() {
        return cleanedBytes;
    }

    public void startScan() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) {
                registerListener();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    public List<ViewBean> getItems() {
        return items;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void refreshTotal() {
        long total = strategy.getTotalSize();
        totalSize.postValue(total);
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public boolean isTypeEmpty(int first, int second) {
        return strategy.isTypeEmpty(first, second);
    }

    public String getSummaryText() {
        return strategy.getTitle(getApplication());
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
        if (cleanType == TypeInfo.TYPE_WECHAT) {
            strategy = new WeChatCleanModel();
        } else if (cleanType == TypeInfo.TYPE_QQ) {
            strategy = new QqCleanModel();
        } else {
            throw new IllegalArgumentException("cleanType (" + cleanType + ") isn't defined");
        }
    }

    public String getTipText(int type, int typeId) {
        String name = strategy.getName();
        switch (type) {
            case 7:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_emoji, name);
            case 6:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_voice, name);
            case 5:
                String videoType;
                if (typeId == 1) {
                    videoType = BaseApplication.getInstance().getString(R.string.cleaner_tips_video_save, name);
                } else {
                    videoType = BaseApplication.getInstance().getString(R.string.cleaner_tips_video_chat, name);
                }
                return videoType;
            case 4:
                String imgType;
                if (typeId == 1) {
                    imgType = BaseApplication.getInstance().getString(R.string.cleaner_tips_image_save, name);
                } else {
                    imgType = BaseApplication.getInstance().getString(R.string.cleaner_tips_image_chat, name);
                }
                return imgType;
            case 3:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_file, name);
            default:
                return "";
        }
    }

    public void addItem(int position, ViewBean item) {
        synchronized (lock) {
            items.add(position, item);
        }
    }

    public List<FileItem> getCleanItems(int type, int typeId) {
        return strategy.getItems(type, typeId);
    }

    public void startClean(List<Integer> selectedGroups) {
        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<Object> emitter) {
                                        strategy.cleanTypes(selectedGroups, new CleanCallbackAdapter(ChatCleanViewModel.this, emitter));
                                    }
                                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    public long getTypeSize(int category) {
        return strategy.getTypeSize(category);
    }

    public void cleanItems(int category, int subCategory) {
        cleanedBytes = 0;
        Observable.create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Long> emitter) {
                        strategy.cleanType(category, subCategory, new ScanListenerImpl(ChatCleanViewModel.this, emitter));
                    }
                })
                .compose(new IoMainTransformer<>())
                .subscribe(size -> {
                    resetState.postValue(null);
                    cleanResult.postValue(new LabeledValue<>(subCategory, size));
                    clearedEvent.postValue(null);
                    refreshTotal();
                });
    }

    public void cleanWithCallback(int category, int subCategory, RubbishStore.SizeCallback callback) {
        strategy.reportSelected(category, subCategory, callback);
    }


    public void setItemSelected(int type, int typeId, boolean flag) {
        strategy.setItemsSelected(type, typeId, flag);
    }
}
