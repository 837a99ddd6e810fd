/*
 * Shows a feedback form where the user picks a type, writes a problem and a contact, attaches
 * screenshots, and sends them through SdkApi.report. Each picked image is copied on a background
 * executor as a JPEG, recorded in the screenshots map under the copy's path, shown in the
 * horizontal list, and then uploaded with CosUploader. A successful upload replaces the map value
 * with the returned URL, and a failed one drops the entry from the map and the list. The copy
 * tasks, the upload callbacks and the UI thread all use the map, so each access synchronizes on
 * it, and list changes are posted to the main looper.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.view.adapter.ScreenshotAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.concurrent.ThreadFactoryBuilder;
import com.lib.common.utils.ClickGuard;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.MachineUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.network2.ResponseCallback;
import com.to.tosdk.SdkApi;

import app.withdraw2.CosUploader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its adapter's listener, so taps on the list's add and remove controls arrive in
 * onAddClick and onRemoveClick.
 */
public class FeedbackActivity extends BaseActivity
        implements ScreenshotAdapter.ScreenshotListener {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.et_problem)
    TextView mEtProblem;
    @BindView(R.id.et_contact_details)
    TextView mEtContactDetails;
    @BindView(R.id.tv_screenshot)
    TextView mTvScreenshot;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ScreenshotAdapter screenshotAdapter;
    /**
     * This is the zero-based position of the chosen spinner item, and it stays 0 until a selection
     * is reported.
     */
    private int selectedType;
    // Local screenshot path -> uploaded value (the path itself until the upload succeeds)
    private ArrayMap<String, String> screenshots = new ArrayMap<>();
    /**
     * The executor is created on the first picked image and shut down and nulled in onDestroy.
     * Both the copy tasks and the file deletions run on it.
     */
    private ExecutorService executor;
    /**
     * This handler applies adapter and count changes that come from the copy task and the upload
     * error callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The limit is 2 MiB, which is 2,097,152 bytes. A JPEG copy of this size or larger is deleted
     * and refused.
     */
    private static final long MAX_SCREENSHOT_SIZE = 1024 * 1024 * 2;

    private static final int REQUEST_CODE_PICK_IMAGE = 999;

    /**
     * The length is counted in UTF-16 chars of the raw text, including any leading and trailing
     * spaces.
     */
    private static final int MAX_PROBLEM_LENGTH = 500;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }


    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }


    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The status bar is set up here directly, and ScreenUtils then pads the header so its
        // content sits below the bar.
        StatusBarUtil.new__4(this, 0, 0);
        StatusBarUtil.if__7(this);
        ScreenUtils.setStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        // The spinner rows come from the feedback_type array, and the chosen position is what the
        // report later sends as its type.
        String[] items = getResources().getStringArray(R.array.feedback_type);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_feedback_select, items);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(arrayAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedType = i;
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpinner.setPopupBackgroundResource(R.drawable.bg_feedback_input);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
        // The adapter starts empty and receives paths only through addScreenshot on the main
        // thread.
        screenshotAdapter = new ScreenshotAdapter(this, new ArrayList<>());
        screenshotAdapter.setListener(this);
        mRecyclerView.setAdapter(screenshotAdapter);
    }

    @OnClick(R.id.btn_submit)
    @SensorsDataInstrumented
    public void onClick(View v) {
        submitFeedback();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitFeedback() {
        // Repeated taps that ClickGuard does not allow are dropped without any message.
        if (!ClickGuard.getInstance().allowClick()) {
            return;
        }
        // The checks run in order and stop at the first failure: a problem is present, it is
        // within 500 chars, a contact is present, and the network is up. For example, a problem of
        // three spaces trims to empty and shows plz_input_feedback.
        String problem = mEtProblem.getText().toString();
        String contactDetails = mEtContactDetails.getText().toString();
        if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
            ToastUtils.showToastResId(R.string.plz_input_feedback);
            return;
        }
        if (problem.length() > MAX_PROBLEM_LENGTH) {
            ToastUtils.showToastResId(R.string.size_over_500);
            return;
        }
        if (TextUtils.isEmpty(contactDetails) || TextUtils.isEmpty(contactDetails.trim())) {
            ToastUtils.showToastResId(R.string.plz_input_contact_details);
            return;
        }
        if (!MachineUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastResId(R.string.network_error);
            return;
        }
        // The type is sent one-based, so the first spinner item is "1". Screenshots still
        // uploading are left out, since only uploaded URLs are sent.
        SdkApi.report(String.valueOf(selectedType + 1), contactDetails,
                problem, joinScreenshotPaths(), new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        onSubmitSuccess(code, (String) data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.showToast(message);
                    }

                    // The form closes before the success toast is shown, and the data string is
                    // not used.
                    public void onSubmitSuccess(int code, String bean) {
                        finish();
                        ToastUtils.showToastResId(R.string.feedback_success);
                    }
                });
    }

    /**
     * This joins the map values with commas. A value that is also a key is still a local copy path
     * and is skipped. For example, entries a→a, b→url1 and c→url2 give "url1,url2", and a map with
     * no uploaded entries gives an empty string.
     */
    private String joinScreenshotPaths() {
        StringBuilder result = new StringBuilder();
        // Holding the map's lock keeps copy tasks and upload callbacks from changing the map
        // during iteration.
        synchronized (screenshots) {
            Iterator<String> iterator = screenshots.values().iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                if (screenshots.containsKey(path)) {
                    continue;
                }
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(path);
            }
        }
        return result.toString();
    }


    @Override
    public void onAddClick() {
        pickImage();
    }

    private void pickImage() {
        // The picker opens only when the storage permission is granted, and a refusal does
        // nothing. The subscription is handed to addDisposable.
        RxPermissions rxPermissions = new RxPermissions(this);
        addDisposable(rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                        }
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the picker request is handled, and a result with no data is
        // ignored.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_PICK_IMAGE == requestCode) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            copyScreenshotFromUri(uri);
        }
    }


    private void copyScreenshotFromUri(Uri uri) {
        if (executor == null) {
            // The pool has no core threads, no upper bound and a SynchronousQueue. Each task goes
            // to an idle thread or a new one, and threads idle for 60 seconds exit.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                    new ThreadFactoryBuilder().setNameFormat("copy-pool-%d").build());
        }
        executor.execute(() -> {
            try {
                String imagePath = FileUtils.getPathFromUri(FeedbackActivity.this, uri);
                if (TextUtils.isEmpty(imagePath)) {
                    return;
                }
                File oldFile = new File(imagePath);
                // The copy goes into the OBB folder when there is one, otherwise into the external
                // storage root, under the picked file's own name. Two images named a.png from
                // different folders therefore map to one path, and the second is refused as
                // already existing.
                String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String externalPath = (getObbDir() != null) ? getObbDir().getAbsolutePath() : defaultPath;
                String screenshotPath = externalPath + File.separator + oldFile.getName();
                // This early check skips decoding an image that is already attached.
                synchronized (screenshots) {
                    if (screenshots.containsKey(screenshotPath)) {
                        ToastUtils.showToastResId(R.string.screenshot_exists);
                        return;
                    }
                }
                Bitmap bitmap = FileUtils.decodeBitmap(imagePath);
                if (bitmap == null) {
                    ToastUtils.showToastResId(R.string.screenshot_format);
                    return;
                }
                // The image is re-encoded as JPEG at quality 80, and the size limit is checked on
                // this copy, not on the picked file.
                int quality = 80;
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                FileUtils.saveBitmap(bitmap, screenshotPath, quality, format);
                File newFile = new File(screenshotPath);
                if (newFile.length() >= MAX_SCREENSHOT_SIZE) {
                    FileUtils.deleteFile(newFile);
                    ToastUtils.showToastResId(R.string.screenshot_size);
                    return;
                }
                synchronized (screenshots) {
                    // The key is checked again under the lock because another copy task with the
                    // same name may have finished while this one was decoding and saving.
                    if (screenshots.containsKey(screenshotPath)) {
                        ToastUtils.showToastResId(R.string.screenshot_exists);
                        return;
                    }
                    screenshots.put(screenshotPath, screenshotPath);
                }
                // The thumbnail is added before the upload starts, so it appears while its map
                // value is still the local path.
                addScreenshot(screenshotPath);
                compressScreenshot(screenshotPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Uploads the copy. On success the value becomes the URL, and on error the entry is dropped
     * from the map and the list.
     * The local copy is deleted in both cases.
     */
    private void compressScreenshot(String path) {
        CosUploader.uploadFile(this, path, new CosUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                synchronized (screenshots) {
                    // If the user removed the screenshot in the meantime, the key is gone, so the
                    // URL is discarded instead of bringing the entry back.
                    if (screenshots.containsKey(path)) {
                        screenshots.put(path, url);
                    }
                }
                deleteFileAsync(path);
            }

            @Override
            public void onError(int code, String msg) {
                synchronized (screenshots) {
                    if (screenshots.containsKey(path)) {
                        screenshots.remove(path);
                        // The screenshot also leaves the list and the count, so none is shown that
                        // the report would not carry.
                        mainHandler.post(() -> {
                            screenshotAdapter.removePath(path);
                            updateScreenshotCount();
                        });
                    }
                }
                deleteFileAsync(path);
            }
        });
    }

    private void deleteFileAsync(String path) {
        // Deletion is skipped when executor is null, as it is after onDestroy.
        if (executor != null) {
            executor.execute(() -> FileUtils.deleteFile(new File(path)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdown refuses new tasks but lets running copies finish. Removing the handler's
            // callbacks then drops list updates that are already queued.
            executor.shutdown();
            executor = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void updateScreenshotCount() {
        // The shown count comes from the adapter's paths, and 3 is only the maximum printed in the
        // text.
        int current = screenshotAdapter.getPathCount();
        int max = 3;
        mTvScreenshot.setText(getString(R.string.screenshot_current, current, max));
    }

    private void addScreenshot(String path) {
        mainHandler.post(() -> {
            screenshotAdapter.addPath(path);
            updateScreenshotCount();
        });
    }

    @Override
    public void onRemoveClick(String path) {
        synchronized (screenshots) {
            screenshots.remove(path);
        }
        updateScreenshotCount();
    }
}
