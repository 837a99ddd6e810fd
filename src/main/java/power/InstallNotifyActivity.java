/*
 * Shows a prompt after an app install. showNotification checks the config switches and schedules
 * an alarm due now that launches this activity with the app name. The base activity reads the
 * name, then fills the text and icon from the app icon cache. On the action button, setupAnimation
 * starts the size calculation on the view model and stores each size posted to the shared
 * LiveData. When the animation ends, bindResultText formats whatever size has arrived by then.
 */
package power;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.lanlevio.cleaner.function.packagecleaner.JunkSizeViewModel;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.Calendar;

import new_.double_.if_.double_.ConfigHolder;
import new_.double_.umeng.UmengEvent;

public class InstallNotifyActivity extends NotifyBaseActivity {
    private String appName;
    /**
     * Last size delivered by the view model. It stays 0 if nothing arrives before the animation
     * ends, and the result text then shows a zero size.
     */
    private long size;
    private JunkSizeViewModel viewModel;

    // Opens this screen through an alarm that fires right away.
    public static void showNotification(Context context, String appName) {
        if (ConfigHolder.isEnabled()) {
            // A null install config counts as off, the same as a disabled one.
            if (ConfigHolder.getInstallConfig() != null && ConfigHolder.getInstallConfig().enabled) {
                Intent intent = new Intent(context.getApplicationContext(), InstallNotifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(EXTRA_APP_NAME, appName);
                // FLAG_ONE_SHOT lets this pending intent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Due now, so the alarm fires at once.
                long triggerAtMillis = Calendar.getInstance().getTimeInMillis();

                // From KitKat on, set may be deferred, so setExact keeps the launch immediate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
                }
            }
        }
    }

    @Override
    protected void initParams(@Nullable Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // ViewModelProvider scopes the view model to this activity, so the same instance is
        // returned while the activity lives.
        viewModel = new ViewModelProvider(this).get(JunkSizeViewModel.class);
    }


    @Override
    void readIntent(Intent intent) {
        // Null when the extra is missing; the icon and label lookups then receive null.
        appName = intent.getStringExtra(EXTRA_APP_NAME);
        UmengEvent.create("show_install_app").send();
    }

    @Override
    void bindLoadingText(TextView topText) {
        topText.setText("正在清理冗余安装包...");
    }

    @Override
    void bindResultText(TextView resultText) {
        // Runs only when the animation ends, so it uses whatever size the observer has stored by
        // then.
        resultText.setText(FileUtils.formatFileSize(size) + "垃圾文件已清理");
        UmengEvent.create("show_install_app_result").send();
    }

    @Override
    void loadIcon(ImageView iconView) {
        // Only an existing cached icon file is decoded; otherwise the view keeps its current
        // image.
        String iconPath = AppIconCache.getIconPath(appName);
        if (new File(iconPath).exists()) {
            // decodeFile returns null for an unreadable file, which clears the image.
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
            iconView.setImageBitmap(bitmap);
        }
    }

    @Override
    void bindContentText(TextView contentText) {
        // The cached label of the app fills the string resource, and the text is parsed as HTML.
        contentText.setText(Html.fromHtml(getString(R.string.install_notify, AppIconCache.getAppLabel(appName))));
    }

    @Override
    void setupAnimation(LottieAnimationView animationView) {
        animationView.setImageAssetsFolder("lottie/pkg_notify/images");
        animationView.setAnimation("lottie/pkg_notify/data.json");
        animationView.playAnimation();

        // sizeResult is static and shared by every instance. A value it already holds from an
        // earlier calculation is delivered on observe while this activity is active.
        JunkSizeViewModel.sizeResult.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                // The posted Long is unboxed into the field read later by bindResultText.
                size = aLong;
            }
        });
        // Started after the observer is registered, so the new result reaches it.
        viewModel.calculateSize(appName);
        UmengEvent.create("click_install_app_btn").send();
    }
}
