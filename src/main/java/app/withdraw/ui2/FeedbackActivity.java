/*
 * Collects a feedback report with a type picked from a spinner, a problem text, a contact and
 * optional screenshots, and sends it with RemoteApi.doFeedbackInfo. Each picked image is copied as
 * a JPEG on a background pool. It is then added to the list on the main thread through mainHandler
 * and uploaded with CosUploader. imagePaths is shared by the copy threads, the upload callbacks
 * and the UI, and every access locks on the map itself. A key is the local copy path, and its
 * value stays that path until the upload succeeds and it becomes the URL; submitFeedback sends
 * only the URLs.
 */
package app.withdraw.ui2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.ui.widgets.ScreenCaptureAdapter;
import app.user.UserInfoManager;
import app.withdraw2.CosUploader;
import com.to.base.common.DeviceUtils;
import com.lib.common.utils.FileUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.TitleBarHelper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.RemoteApi;
import com.to.base.network2.ResponseCallback;
import com.to.withdraw.dialog.WithdrawSuccessDialog;
import com.to.tosdk.R;
import new_.double_.base.ActivityStack;
import com.lib.common.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends LotteryBaseActivity
	implements View.OnClickListener, ScreenCaptureAdapter.ItemListener {
	/**
	 * Request code that onActivityResult checks to pick out the image picker result.
	 */
	private static final int REQUEST_PICK_IMAGE = 0x02;
	/**
	 * Request code for the storage prompt; onRequestPermissionsResult calls pickImage again when
	 * it returns granted.
	 */
	private static final int REQUEST_STORAGE_PERMISSION_CODE = 999;
	/**
	 * 2 * 1024 * 1024 = 2097152 bytes; because the check is >=, a compressed copy of exactly this
	 * size is rejected too.
	 */
	private static final long MAX_IMAGE_BYTES = 2 * 1024 * 1024;
	/**
	 * Measured with String.length(), so a 500-char problem text is accepted and a 501-char one is
	 * refused.
	 */
	private static final int MAX_TEXT_LENGTH = 500;
	private TextView problemView; // 问题详情
	private TextView contactView; // 联系方式
	private TextView captureCountView;
	private ScreenCaptureAdapter imageAdapter;
	/**
	 * Key is the local copy path; value is that same path until the upload succeeds, then the
	 * returned URL.
	 */
	private ArrayMap<String, String> imagePaths = new ArrayMap<>();
	private int selectedType; // 选择的反馈类型
	/**
	 * Created lazily by copyImage, then shut down and set to null in onDestroy; deleteCopiedFile
	 * checks for null so it schedules nothing after that.
	 */
	private ExecutorService copyExecutor;
	/**
	 * Bound to the main looper so work from copy threads and upload callbacks can reach the views
	 * and the adapter.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void start(Activity caller) {
		Intent i = new Intent(caller, FeedbackActivity.class);
		caller.startActivity(i);
	}

	/**
	 * Below API 23 permissions are granted at install time, so this returns true without asking.
	 */
	private boolean hasStoragePermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		int check = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return check == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * An empty array has no denied entry, so it counts as all granted.
	 */
	private boolean allGranted(int[] checks) {
		for (int i : checks) {
			if (i == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Example: values a and b give "a,b"; an empty map gives "". Values still equal to their
	 * local key are not uploaded yet and are skipped.
	 */
	private String joinImagePaths() {
		StringBuilder sb = new StringBuilder();
		synchronized (imagePaths) {
			Iterator<String> it = imagePaths.values().iterator();
			while (it.hasNext()) {
				String path = it.next();
				if (imagePaths.containsKey(path)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(path);
			}
		}
		return sb.toString();
	}

	private void updateCaptureCount() {
		// The count comes from the adapter, so images still uploading are included.
		int count = imageAdapter.getDataSize();
		// The second format argument is shown as the maximum in the count text.
		String text = getString(R.string.to_wd_screen_capture_current, count, ScreenCaptureAdapter.MAX_VISIBLE_ITEMS);
		captureCountView.setText(text);
	}

	private void updateProblemHint() {
		int resId = R.string.to_wd_input_problem;
		// Spinner position 3, the fourth option, gets a different hint; every other position keeps
		// the default.
		if (selectedType == 3) {
			resId = R.string.to_wd_input_problem2;
		}
		EditText et_problem = findViewById(R.id.et_problem);
		et_problem.setHint(resId);
	}

	/**
	 * Opens a content picker limited to image MIME types when permission is held; otherwise it
	 * asks, and onRequestPermissionsResult calls back here once the permission is granted.
	 */
	private void pickImage() {
		if (hasStoragePermission()) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(i, REQUEST_PICK_IMAGE);
		} else {
			ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION_CODE);
		}
	}

	@Override
	public void onAddClicked() {
		pickImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored; only a picker result reaches
		// copyImage.
		if (Activity.RESULT_OK == resultCode) {
			if (REQUEST_PICK_IMAGE == requestCode && null != data) {
				Uri imageUri = data.getData();
				copyImage(imageUri);
			}
		}
	}

	private void copyImage(final Uri imageUri) {
		if (null == copyExecutor) {
			// Core size 0 with a SynchronousQueue: each task takes an idle thread or starts a new
			// one, and idle threads end after 60 seconds.
			copyExecutor =
				new ThreadPoolExecutor(0, Integer.MAX_VALUE,
					60L, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>(),
					new ThreadFactoryBuilder().setNameFormat("copy-pool-%d").build());
		}

		copyExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String realPath = FileUtils.getPathFromUri(FeedbackActivity.this, imageUri);
					// An empty resolved path ends the task without telling the user.
					if (TextUtils.isEmpty(realPath)) {
						return;
					}
					File srcImage = new File(realPath);
					// The copy goes into the app's OBB directory when getObbDir() is non-null, and
					// into the external storage root otherwise.
					String dstDir = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (null != FeedbackActivity.this.getObbDir()) {
						dstDir = FeedbackActivity.this.getObbDir().getAbsolutePath();
					}
					// The source file name is kept, so a second pick of a file with the same name
					// maps to the same key and gets the already-exists toast.
					final String dstPath = dstDir + File.separator + srcImage.getName();
					synchronized (imagePaths) {
						if (imagePaths.containsKey(dstPath)) {
							ToastUtils.showToastResId(R.string.to_wd_screen_capture_exists);
							return;
						}
					}

					final Bitmap b = FileUtils.decodeBitmap(realPath);
					// A null bitmap means the file could not be decoded as an image, which is
					// reported with the format toast.
					if (null == b) {
						ToastUtils.showToastResId(R.string.to_wd_screen_capture_format);
						return;
					}
					// Re-encoding as JPEG at quality 80 happens before the size check, so the
					// limit applies to the compressed copy; a large original passes if its JPEG
					// comes out under 2097152 bytes.
					FileUtils.saveBitmap(b, dstPath, 80, Bitmap.CompressFormat.JPEG);
					File newFile = new File(dstPath);
					if (newFile.length() >= MAX_IMAGE_BYTES) {
						FileUtils.deleteFile(newFile);
						ToastUtils.showToastResId(R.string.to_wd_screen_capture_size);
						return;
					}

					// The entry is recorded before the upload starts so that onItemDeleted and the
					// upload callbacks can find it; the list update and the upload follow outside
					// the lock.
					synchronized (imagePaths) {
						imagePaths.put(dstPath, dstPath);
					}
					refreshImage(dstPath);
					uploadCopiedImage(dstPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The local copy is deleted after either outcome. On success the URL is stored only if the
	 * entry still exists, so an image the user removed meanwhile is not added back; on error the
	 * entry leaves the map and the list.
	 */
	private void uploadCopiedImage(final String dstPath) {
		CosUploader.uploadFile(this, dstPath, new CosUploader.UploadCallback() {
			@Override
			public void onSuccess(String url) {
				synchronized (imagePaths) {
					if (imagePaths.containsKey(dstPath)) {
						imagePaths.put(dstPath, url);
					}
				}
				deleteCopiedFile(dstPath);
			}

			@Override
			public void onError(int code, String reason) {
				synchronized (imagePaths) {
					if (imagePaths.containsKey(dstPath)) {
						imagePaths.remove(dstPath);
						// The image also leaves the list and the count, so none is shown that the
						// submission would not carry.
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								imageAdapter.removeItem(dstPath);
								updateCaptureCount();
							}
						});
					}
				}
				deleteCopiedFile(dstPath);
			}
		});
	}

	/**
	 * Deletes the file on the copy pool; once onDestroy has set the pool to null, no delete is
	 * scheduled.
	 */
	private void deleteCopiedFile(final String dstPath) {
		if (null != copyExecutor) {
			copyExecutor.execute(new Runnable() {
				@Override
				public void run() {
					FileUtils.deleteFile(new File(dstPath));
				}
			});
		}
	}

	private void refreshImage(final String dstPath) {
		// Posted to the main thread because copyImage calls this from a pool thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				imageAdapter.addItem(dstPath);
				updateCaptureCount();
			}
		});
	}

	private void submitFeedback() {
		// The checks run in this order: repeated-tap guard, problem text present and not only
		// whitespace, at most 500 chars, contact present, network available. The first check that
		// fails shows a toast and stops.
		if (DeviceUtils.isFastClick()) {
			return;
		}
		String problem = problemView.getText().toString();
		String contact = contactView.getText().toString();
		if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
			ToastUtils.showToastResId(R.string.to_wd_plz_input_feedback);
			return;
		}

		if (problem.length() > MAX_TEXT_LENGTH) {
			ToastUtils.showToastResId(R.string.to_wd_size_over_500);
			return;
		}

		if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(contact.trim())) {
			ToastUtils.showToastResId(R.string.to_wd_plz_input_contact_details);
			return;
		}

		if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
			ToastUtils.showToastResId(R.string.to_wd_network_error);
			return;
		}

		String userName = UserInfoManager.getInstance().getSysUserId();
		// Spinner positions are zero-based and the request uses one-based types, so position 2 is
		// sent as "3".
		String types = String.valueOf(selectedType + 1);
		// Built when the user taps submit, so images whose upload has not finished are not part of
		// this report.
		String captures = joinImagePaths();
		RemoteApi.doFeedbackInfo(userName, types, contact, problem, captures, new ResponseCallback<String>() {
			@Override
			public void onSuccess(int i, String s) {
				// No dialog is shown once the activity is finishing.
				if (!isFinishing()) {
					WithdrawSuccessDialog.showDialog(getSupportFragmentManager());
				}
			}

			@Override
			public void onFailure(int i, String s) {
				// The server's message is shown as it is.
				ToastUtils.showToast(s);
			}
		});
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Only back and submit are acted on; the click is tracked for any view, after the action.
		int id = v.getId();
		if (R.id.iv_back == id) {
			finish();
		} else if (R.id.btn_submit == id) {
			submitFeedback();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_activity_withdraw_feedback);

		TitleBarHelper.setupTitleBar(FeedbackActivity.this, 0,
			findViewById(R.id.fl_title));

		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		//绑定 Adapter到控件
		String[] spinnerOptions = getResources().getStringArray(R.array.to_wd_feedback_type);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(
			FeedbackActivity.this, R.layout.to_item_feedback_select, spinnerOptions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Selecting an option stores its position for submitFeedback and updates the problem hint.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedType = position;
				updateProblemHint();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner.setPopupBackgroundResource(R.drawable.to_bg_feedback_input);
		problemView = findViewById(R.id.et_problem);
		contactView = findViewById(R.id.et_contact_details);
		captureCountView = findViewById(R.id.tv_screen_capture);
		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(this,
			LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);
		// Starts empty; through ItemListener the adapter reports add taps to pickImage and
		// removals to onItemDeleted.
		imageAdapter = new ScreenCaptureAdapter(this, new ArrayList<String>());
		imageAdapter.setListener(this);
		recyclerView.setAdapter(imageAdapter);

		//提交信息
		View submit = findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);
		// 后退键
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets copies already running finish but accepts no new tasks. Setting the field
		// to null makes deleteCopiedFile skip, and clearing mainHandler drops any pending list
		// updates.
		if (null != copyExecutor) {
			copyExecutor.shutdown();
			copyExecutor = null;
		}
		mainHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRequestPermissionsResult(
		int requestCode, @NonNull String[] permissions,
		@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the storage prompt is handled; when every result is granted, the picker opens at
		// once.
		if (REQUEST_STORAGE_PERMISSION_CODE == requestCode) {
			if (allGranted(grantResults)) {
				pickImage();
			}
		}
	}

	@Override
	public void onItemDeleted(String path) {
		// Removing the entry keeps the image out of joinImagePaths, and a later upload success
		// cannot put its URL back.
		synchronized (imagePaths) {
			imagePaths.remove(path);
		}
		updateCaptureCount();
	}
}
