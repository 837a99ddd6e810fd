/*
 * Runs the app on Robolectric as a phone driven by text commands. main starts BackendServer by
 * reflection, passes its address through system properties, and runs the run test with JUnit,
 * exiting with 0 or 1. run mounts storage, registers the media store, creates the manifest's
 * content providers and starts the launcher activity. It then reads one command per line, and
 * command carries each one out before print dumps the screen. The host keeps its own stack of
 * activity controllers: start and bringForward push or reuse screens, dropFinished removes
 * finished ones and brings the new top back, and settle is the clock most commands call to run the
 * looper, start queued services and activities, fire alarms and answer permission prompts.
 */
package com.lanlevio.cleaner.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lanlevio.stub.wechat.WeChatApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone, for the README's start command: Robolectric is the host. It starts the stand-in
 * backend (stubs/) outside the app, hands its address to the app through the system property
 * that RemoteApi reads, creates the app from its manifest, starts the LAUNCHER activity and then
 * acts as screen and finger, one command a line from standard input or the file named by the
 * system property {@code host.commands}. It holds no app logic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneHost.BackKey.class, PhoneHost.Launcher.class}, qualifiers = "w360dp-h780dp")
public class PhoneHost {

    /** The home screen's launcher: it supports pinning widgets and keeps each request for the user to accept. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Pin requests in the order they came; add-widget takes the newest from the end. The list
         * is static, so it lasts for the whole process.
         */
        public static final List<ComponentName> PIN_REQUESTS = new ArrayList<>();

        @Implementation
        @Override
        protected boolean isRequestPinAppWidgetSupported() {
            // Always true, so the app may go on to request a pin.
            return true;
        }

        @Implementation
        @Override
        protected boolean requestPinAppWidget(ComponentName provider, Bundle extras, PendingIntent successCallback) {
            // The request is only recorded; no widget exists until the add-widget command places
            // one.
            PIN_REQUESTS.add(provider);
            System.out.println("launcher asks: add widget " + provider.getShortClassName() + "? (add-widget)");
            // Returning true tells the app that the launcher took the request.
            return true;
        }

        /** The launcher merges a partial update into the widget's views. */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            // reapply updates the widget's existing view for each id in place, so views the
            // partial update leaves alone keep their state.
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    /**
     * The back key as a phone handles it: the fragment back stack pops, else the activity finishes through its
     * own finish() (Robolectric's Activity.onBackPressed would finish it past an app's finish override).
     */
    @Implements(Activity.class)
    public static class BackKey extends ShadowActivity {
        @Implementation
        @SuppressWarnings("deprecation")
        protected void onBackPressed() {
            // With the fragment state saved, popping is not allowed, so the activity finishes.
            // Otherwise a pop that finds an entry consumes the press, and only an empty back stack
            // lets the activity finish.
            if (realActivity.getFragmentManager().isStateSaved() || !realActivity.getFragmentManager().popBackStackImmediate()) {
                realActivity.finish();
            }
        }
    }

    /** How long the screen runs after a tap or a back press (a page slide, a dialog's fade). */
    private static final long TAP_MS = 500;

    // Controllers of the live screens from bottom to top; the last one is the foreground screen.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // Ids of notifications already printed, so each one is marked new only once.
    private final Set<Integer> seenNotifications = new HashSet<>();
    // The manager's ids of placed widgets; a widget's index in this list is the number that
    // widgets and tap-widget use.
    private final List<Integer> widgetIds = new ArrayList<>();
    // The shown toast count at the last print, used to notice a new show.
    private int toastsShown;
    private Dialog lastDialog;
    // The request already granted, so later settles don't answer the same one again.
    private ShadowActivity.PermissionsRequest answered;
    /** Other apps' notifications on the status bar, and the app's notification listener once the user allowed it. */
    private final List<StatusBarNotification> statusBar = new ArrayList<>();
    // Null until allow-notification-access creates it; after that, posted and removed
    // notifications are passed to it.
    private NotificationListenerService listener;
    // Counter for other apps' notification ids; it is incremented before use, so the first id is
    // 1.
    private int posted;

    // Starts BackendServer by reflection, runs this class as a JUnit test, and turns the result
    // into the exit code.
    public static void main(String[] args) throws Exception {
        File settings = new File("stubs/backend-settings.json");
        Class<?> server = Class.forName("com.lanlevio.stub.server.BackendServer");
        Object backend = server.getConstructor(File.class).newInstance(settings);
        // start returns the server's base address.
        String url = (String) server.getMethod("start").invoke(backend);
        System.setProperty("remoteapi.base.url", url);
        System.setProperty("weixin.api.base.url", url);
        // The CDN address is the base address with its last character cut off.
        System.setProperty("cdn.base.url", url.substring(0, url.length() - 1));
        System.setProperty("backend.log", "true");
        System.out.println("backend stand-in: " + url);
        // An optional first argument names a command file; without one, commands come from
        // standard input.
        if (args.length > 0) {
            System.setProperty("host.commands", args[0]);
        }
        // JUnitCore runs the class under RobolectricTestRunner, so run executes in the sandbox
        // with the shadows listed in @Config.
        Result result = new JUnitCore().run(PhoneHost.class);
        // Failures are printed with their traces instead of being thrown, so the backend is
        // stopped after them as well.
        result.getFailures().forEach(f -> System.out.println("host stopped: " + f.getTrace()));
        server.getMethod("stop").invoke(backend);
        // System.exit ends the JVM even while app or backend threads are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    // The only test: it prepares the phone, starts the app and then serves commands until input
    // ends or a quit line comes.
    @Test
    public void run() throws Exception {
        // A mounted state makes external storage usable by the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PhoneMediaStore());
        // Storage stats are registered before the app first asks for free space.
        phoneStorage();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Without a launcher entry the run prints and ends instead of failing.
        if (found.isEmpty()) {
            System.out.println("no LAUNCHER activity in the manifest");
            return;
        }
        // the phone installed the app just now
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        // the process start creates the app's declared content providers (WorkManager's initializer among them)
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares none, hence the empty array. Each provider
        // is created and given its ProviderInfo before any activity exists.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // The intent now names the resolved class, so start can load it.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        start(launcher);
        // settle(0) runs the looper until idle once, so the first screen is printed after its
        // posted work has run.
        settle(0);
        print();

        String path = System.getProperty("host.commands");
        // A null or empty property means standard input. Decoding as UTF-8 lets commands carry
        // non-ASCII view texts.
        InputStream in = path == null || path.isEmpty() ? System.in : new FileInputStream(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Each command is echoed, so the output reads as a transcript.
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            // A failing command prints its error and the loop goes on; the screen is printed after
            // every command either way.
            try {
                command(line);
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            print();
        }
    }

    // The line splits into at most three words: the command, a first argument, and the rest. arg
    // is everything after the command word, trimmed, so it can hold spaces as view texts do. For
    // "type et_name hello world", parts[1] is et_name and parts[2] is "hello world".
    private void command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        String arg = parts.length > 1 ? line.substring(parts[0].length()).trim() : "";
        switch (parts[0]) {
            case "click": {
                // find searches a popup, then a dialog, then the top activity. When no view
                // matches, the key may be a link span inside a text, which is tried in the
                // activity first and then in a dialog.
                View view = find(arg);
                // clickLink performs the click itself when it finds a span, so only a found view
                // needs performClick below.
                if (view == null && !clickLink(top() == null ? null : top().getWindow().getDecorView(), arg)
                        && (dialog() == null || !clickLink(dialog().getWindow().getDecorView(), arg))) {
                    System.out.println("no visible view: " + arg);
                    return;
                }
                // A disabled view would ignore the click, so the command reports it instead.
                if (view != null && !view.isEnabled()) {
                    System.out.println("disabled: " + arg);
                    return;
                }
                if (view != null) {
                    view.performClick();
                }
                settle(TAP_MS);
                break;
            }
            case "taps": {
                // quick taps, 100 ms apart: taps <n> <id-name or visible text>
                View view = find(parts.length > 2 ? parts[2] : "");
                if (view == null) {
                    System.out.println("no visible view: " + arg);
                    return;
                }
                // Stops early once the view turns disabled.
                for (int i = Integer.parseInt(parts[1]); i > 0 && view.isEnabled(); i--) {
                    view.performClick();
                    settle(100);
                }
                settle(TAP_MS);
                break;
            }
            case "pick": {
                // the system's picker: the finger picks this file for the app's open request
                ShadowActivity.IntentForResult request = null;
                // Drains every intent started for a result and keeps the last GET_CONTENT or PICK
                // request; all the others are discarded.
                for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                    if (Intent.ACTION_GET_CONTENT.equals(r.intent.getAction()) || Intent.ACTION_PICK.equals(r.intent.getAction())) {
                        request = r;
                    }
                }
                // The path is relative to external storage.
                File file = new File(Environment.getExternalStorageDirectory(), arg);
                if (request == null || !file.exists()) {
                    System.out.println(request == null ? "no open request" : "no such file: " + file);
                    return;
                }
                // The result carries a file: URI for the chosen file.
                shadowOf(top()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                settle(TAP_MS);
                break;
            }
            case "type": {
                // parts[1] names the field and parts[2] is the whole text, spaces included.
                View view = find(parts[1]);
                if (!(view instanceof EditText)) {
                    System.out.println("no text field: " + parts[1]);
                    return;
                }
                ((EditText) view).setText(parts.length > 2 ? parts[2] : "");
                settle(0);
                break;
            }
            case "back": {
                Activity top = top();
                // A showing dialog takes the back press before the activity does.
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else if (top != null) {
                    top.onBackPressed();
                }
                settle(TAP_MS);
                break;
            }
            case "wait":
                // The argument is in milliseconds.
                settle(Long.parseLong(arg));
                break;
            case "home": {
                // the home key: the system closes its dialogs, the app's screen leaves the foreground
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                // userLeaving, pause and stop run in that order, and the controller stays on the
                // stack for return.
                if (top() != null) {
                    stackTop().userLeaving().pause().stop();
                }
                settle(0);
                break;
            }
            case "return": {
                // the app's icon tapped again after some seconds of real time (the app reads the
                // wall clock): its last screen comes back to the foreground
                long until = System.currentTimeMillis() + (arg.isEmpty() ? 0 : Long.parseLong(arg) * 1000);
                // The argument is in seconds of real time. The host sleeps in 50 ms steps while
                // running the looper, so the app's wall clock readings move on. "return 3" lasts
                // about 3 s.
                while (System.currentTimeMillis() < until) {
                    settle(50);
                    Thread.sleep(50);
                }
                if (top() != null) {
                    // The stopped top screen goes through restart, resume, visible and top-resumed
                    // to come back to the front.
                    stackTop().restart().resume().visible().topActivityResumed(true);
                }
                settle(TAP_MS);
                break;
            }
            case "broadcast": {
                // The words after the action become string extras from key=value; a word with no =
                // or with = first is ignored.
                String[] words = arg.split("\\s+");
                Intent intent = new Intent(words[0]);
                for (int i = 1; i < words.length; i++) {
                    int eq = words[i].indexOf('=');
                    if (eq > 0) {
                        intent.putExtra(words[i].substring(0, eq), words[i].substring(eq + 1));
                    }
                }
                // Package broadcasts get package: data naming the package, as the system sends
                // them.
                if (words[0].startsWith("android.intent.action.PACKAGE_") && intent.hasExtra("package")) {
                    intent.setData(Uri.parse("package:" + intent.getStringExtra("package")));
                    if (words[0].equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        // the system has taken the app off the phone before it tells the apps
                        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(intent.getStringExtra("package"));
                    }
                }
                // settle(0) then lets the app's receivers run.
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                settle(0);
                break;
            }
            case "notifications":
                // Prints every one of the app's notifications, not only new ones, followed by the
                // other apps' posted ones.
                listNotifications(true);
                for (StatusBarNotification sbn : statusBar) {
                    System.out.println("other app's notification: " + sbn.getPackageName() + " | "
                            + sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
                }
                break;
            case "open-notification": {
                // The index is the position in the active list, the same number listNotifications
                // prints.
                StatusBarNotification[] all = notificationManager().getActiveNotifications();
                int n = Integer.parseInt(arg);
                // contentIntent is what a tap on the notification's body sends.
                PendingIntent pending = all[n].getNotification().contentIntent;
                if (pending == null) {
                    System.out.println("notification " + n + " opens nothing");
                    return;
                }
                pending.send();
                settle(0);
                break;
            }
            case "tap-notification": {
                // a tap on one view (by id name) of the notification's own layout
                Notification n = notificationManager().getActiveNotifications()[Integer.parseInt(parts[1])].getNotification();
                // The notification's custom layout is inflated fresh from its RemoteViews, and the
                // named view in it is tapped.
                tapRemote(n.contentView.apply(RuntimeEnvironment.getApplication(), null), parts[2]);
                break;
            }
            case "add-widget": {
                // the user accepts the launcher's latest pin request, or picks the named widget from the
                // launcher's widget list: the widget is placed (the first of its kind enables the provider) and updated
                Application app = RuntimeEnvironment.getApplication();
                // With no name and no pending pin request there is nothing to place.
                if (parts.length < 2 && Launcher.PIN_REQUESTS.isEmpty()) {
                    System.out.println("no widget to add");
                    return;
                }
                // A named provider is taken as a class name in the app's package; otherwise the
                // newest pin request is removed from the list and used.
                ComponentName provider = parts.length > 1 ? new ComponentName(app, parts[1])
                        : Launcher.PIN_REQUESTS.remove(Launcher.PIN_REQUESTS.size() - 1);
                AppWidgetManager widgets = AppWidgetManager.getInstance(app);
                // The enabled broadcast goes only to this provider and only for its first widget.
                if (widgets.getAppWidgetIds(provider).length == 0) {
                    app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
                    settle(0);
                }
                // The receiver's metadata points to its appwidget-provider XML, whose
                // initialLayout is the layout the widget starts with.
                ActivityInfo receiver = app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
                int xml = receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
                int layout = 0;
                try (XmlResourceParser parser = app.getResources().getXml(xml)) {
                    // Skips ahead to the root element, where initialLayout is read; it stays 0
                    // when the attribute is absent.
                    while (parser.next() != XmlResourceParser.START_TAG) {
                    }
                    layout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
                }
                @SuppressWarnings("unchecked")
                Class<? extends AppWidgetProvider> cls = (Class<? extends AppWidgetProvider>) Class.forName(provider.getClassName());
                int id = shadowOf(widgets).createWidget(cls, layout);
                // The number printed below is the index in widgetIds, not the manager's id.
                widgetIds.add(id);
                settle(0);
                System.out.println("widget " + (widgetIds.size() - 1) + " added: " + provider.getShortClassName());
                break;
            }
            case "widgets":
                for (int i = 0; i < widgetIds.size(); i++) {
                    System.out.println("widget " + i + ":" + texts(shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetIds.get(i))));
                }
                break;
            case "tap-widget":
                // Without an id name the whole widget view is tapped.
                tapRemote(shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetIds.get(Integer.parseInt(parts[1]))),
                        parts.length > 2 ? parts[2] : null);
                break;
            case "install": {
                // Installs a package that has only a label and an APK path, then sends
                // PACKAGE_ADDED to the app.
                String pkg = parts[1];
                PackageInfo info = new PackageInfo();
                info.packageName = pkg;
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = pkg;
                // The label falls back to the package name.
                info.applicationInfo.nonLocalizedLabel = parts.length > 2 ? parts[2] : pkg;
                info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
                Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
                RuntimeEnvironment.getApplication().sendBroadcast(added);
                settle(0);
                break;
            }
            case "file": {
                // parts[1] is the path under external storage, and parts[2] holds the size and the
                // optional text.
                File file = new File(Environment.getExternalStorageDirectory(), parts[1]);
                file.getParentFile().mkdirs();
                // file <path> <bytes> [text]: the file's bytes are zeros, or begin with the text
                String[] content = parts[2].split("\\s+", 2);
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // setLength fills with zero bytes, and the text is then written from the start
                    // over the first zeros; text longer than the size makes the file grow past it.
                    out.setLength(Long.parseLong(content[0]));
                    if (content.length > 1) {
                        out.write(content[1].getBytes("UTF-8"));
                    }
                }
                System.out.println("file " + file + " " + file.length() + " bytes");
                break;
            }
            case "post-notification": {
                // Another app's notification on the channel "other"; its title falls back to the
                // package name.
                Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "other")
                        .setContentTitle(parts.length > 2 ? parts[2] : parts[1]).build();
                // The package is the given name, the id is the running counter and the tag is
                // null.
                StatusBarNotification sbn = new StatusBarNotification(parts[1], parts[1], ++posted, null,
                        0, 0, 0, n, Process.myUserHandle(), System.currentTimeMillis());
                statusBar.add(sbn);
                // Before access is granted the notification only waits in statusBar;
                // allowNotificationAccess hands waiting ones to the listener later.
                if (listener != null) {
                    shadowOf(listener).addActiveNotification(sbn);
                    listener.onNotificationPosted(sbn);
                }
                settle(0);
                break;
            }
            case "allow-accessibility":
                // the user turns the app's accessibility service on in the settings
                allowService("android.accessibilityservice.AccessibilityService", Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                settle(0);
                break;
            // No setting is written for a wallpaper; the service is only listed as running.
            case "set-wallpaper":
                // the user sets the app's live wallpaper in the system's picker
                allowService("android.service.wallpaper.WallpaperService", null);
                settle(0);
                break;
            case "run-work": {
                // the system's job scheduler runs the app's pending jobs (as once their delay is up)
                Application app = RuntimeEnvironment.getApplication();
                // Each pending job's extras carry the work spec id under EXTRA_WORK_SPEC_ID.
                JobScheduler jobs = app.getSystemService(JobScheduler.class);
                List<JobInfo> pending = jobs.getAllPendingJobs();
                if (pending.isEmpty()) {
                    System.out.println("no pending work");
                }
                for (JobInfo job : pending) {
                    String id = job.getExtras().getString("EXTRA_WORK_SPEC_ID");
                    // The job is cancelled before its work starts, so a later run-work will not
                    // run it again.
                    jobs.cancel(job.getId());
                    System.out.println("job run: " + id);
                    // The work starts straight through WorkManager with the spec id, without
                    // waiting for the scheduler.
                    androidx.work.impl.WorkManagerImpl.getInstance(app).startWork(id);
                }
                settle(TAP_MS);
                break;
            }
            case "allow-notification-access":
                allowNotificationAccess();
                settle(0);
                break;
            case "apk": {
                // apk <path under external storage> <bytes> <package> [label]: an app's package file
                String[] words = arg.split("\\s+", 4);
                File file = new File(Environment.getExternalStorageDirectory(), words[0]);
                file.getParentFile().mkdirs();
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(Long.parseLong(words[1]));
                }
                PackageInfo info = new PackageInfo();
                info.packageName = words[2];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = words[2];
                info.applicationInfo.nonLocalizedLabel = words.length > 3 ? words[3] : words[2];
                // After this, getPackageArchiveInfo on the path returns this info, although the
                // file holds only zeros.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(file.getPath(), info);
                System.out.println("apk " + file + " " + file.length() + " bytes, package " + words[2]);
                break;
            }
            case "files":
                // The argument is a folder under external storage; an empty argument lists the
                // whole storage.
                if (listFiles(new File(Environment.getExternalStorageDirectory(), arg), arg) == 0) {
                    System.out.println("no files under " + arg);
                }
                break;
            case "shot":
                shot(arg);
                break;
            case "sdk":
                // The top activity and both arguments go to SdkExample; everything after the
                // second word is passed as one string.
                SdkExample.run(top(), parts[1], parts.length > 2 ? parts[2] : "");
                settle(TAP_MS);
                break;
            case "start": {
                // a screen of the app started from outside it (an alarm, a notification, the system) with these
                // extras: whole numbers go as int, true/false as boolean, the rest as text
                String[] words = arg.split("\\s+");
                // NEW_TASK is needed to start an activity from the application context; settle
                // then picks the intent up through startPending.
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), words[0])
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (int i = 1; i < words.length; i++) {
                    int eq = words[i].indexOf('=');
                    // A word without = gives an empty key with the whole word as its value.
                    // "count=3" puts int 3, "on=true" puts boolean true, and "name=x" puts the
                    // text x.
                    String key = words[i].substring(0, Math.max(eq, 0));
                    String value = words[i].substring(eq + 1);
                    if (value.matches("-?\\d+")) {
                        intent.putExtra(key, Integer.parseInt(value));
                    } else if (value.equals("true") || value.equals("false")) {
                        intent.putExtra(key, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
                RuntimeEnvironment.getApplication().startActivity(intent);
                settle(TAP_MS);
                break;
            }
            case "battery": {
                // the system's sticky battery state: level of 100 and whether a charger is plugged in
                Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                        .putExtra(android.os.BatteryManager.EXTRA_LEVEL, Integer.parseInt(parts[1]))
                        .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
                // Anything but "plugged" as the second word, or no second word, means running on
                // battery.
                boolean plugged = parts.length > 2 && parts[2].equals("plugged");
                battery.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, plugged ? android.os.BatteryManager.BATTERY_PLUGGED_AC : 0)
                        .putExtra(android.os.BatteryManager.EXTRA_STATUS, plugged ? android.os.BatteryManager.BATTERY_STATUS_CHARGING
                                : android.os.BatteryManager.BATTERY_STATUS_DISCHARGING);
                // The capacity property is set as well, so BatteryManager and the sticky intent
                // report the same level.
                shadowOf((android.os.BatteryManager) RuntimeEnvironment.getApplication().getSystemService(Context.BATTERY_SERVICE))
                        .setIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.parseInt(parts[1]));
                // Sticky, so receivers registered later still get the latest state.
                RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
                settle(0);
                break;
            }
            case "swipe": {
                View view = find(parts[1]);
                if (view == null) {
                    System.out.println("no visible view: " + parts[1]);
                    return;
                }
                // "down" pulls; any other second word, or none, swipes up.
                swipe(view, parts.length > 2 && parts[2].equals("down"));
                settle(0);
                break;
            }
            default:
                System.out.println("unknown command: " + parts[0]);
        }
    }

    /**
     * A finger drags across the middle of the view, up (the content moves on) or down (a pull), and the window
     * is drawn for a while after, so that view animations started by the gesture (a pull's spinner) run on drawn
     * frames to their end, as on a phone.
     */
    private void swipe(View view, boolean down) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The finger stays on the view's vertical centre line and moves between 20% and 80% of its
        // height: a 1000 px view at y 0 swiped up goes from 800 to 200.
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * (down ? 0.2f : 0.8f);
        float to = at[1] + view.getHeight() * (down ? 0.8f : 0.2f);
        View root = view.getRootView();
        // A 1x1 canvas is enough, since drawing here only drives animations, not pixels.
        android.graphics.Canvas canvas = new android.graphics.Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Real view animations are on only while the gesture is drawn, and finally turns them off
        // again.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long start = android.os.SystemClock.uptimeMillis();
            // TAP_MS / 16 is 31, so 32 frames of 16 ms each. Frame 0 is DOWN, frames 1 to 10 are
            // MOVE in tenths of the distance, frame 11 is UP at the end point, and the rest only
            // draw.
            for (int i = 0; i <= TAP_MS / 16; i++) {
                if (i <= 11) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i > 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    // Math.min(i, 10) keeps the UP on the final position.
                    MotionEvent event = MotionEvent.obtain(start, start + i * 16L, action, x, from + (to - from) * Math.min(i, 10) / 10, 0);
                    root.dispatchTouchEvent(event);
                    event.recycle();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                frame(root);
                // The attach info's drawing time is set to now, so drawn animations see the clock
                // advance on every frame.
                ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                        android.os.SystemClock.uptimeMillis());
                root.draw(canvas);
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** What a file manager shows under a folder of external storage: each file and its bytes; how many. */
    private int listFiles(File file, String name) {
        // listFiles gives null for a plain file or a missing path: a file counts 1 and a missing
        // path 0.
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                System.out.println("file " + name + " " + file.length() + " bytes");
            }
            return file.isFile() ? 1 : 0;
        }
        // Sorted, so the listing comes in path order.
        java.util.Arrays.sort(children);
        int count = 0;
        for (File child : children) {
            count += listFiles(child, name + "/" + child.getName());
        }
        return count;
    }

    /** The phone's alarms: each one due by now goes off (its pending intent is sent). */
    private void fireDueAlarms() {
        android.app.AlarmManager alarms = (android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only alarms whose trigger time has passed on the wall clock fire.
            if (alarm.triggerAtTime <= System.currentTimeMillis()) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
    }

    /** Runs the main looper and lets background work go on, for at least {@code ms}. */
    private void settle(long ms) throws InterruptedException {
        // The first loop runs the looper in steps of at most 50 ms on its own clock until ms is
        // reached, with a real 5 ms sleep each step so background threads progress. settle(120)
        // idles 50, 50 and then 20 ms; settle(0) makes one step that idles 0 ms.
        long step = 50;
        long done = 0;
        do {
            // Stats are refreshed every step, so free space follows the files the app writes or
            // deletes.
            phoneStorage();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, Math.max(ms - done, 0))));
            if (top() != null) {
                // Scrolling views on the top screen move on with their scrollers.
                frame(top().getWindow().getDecorView());
            }
            Thread.sleep(5);
            // Services and activities started during the step are handled at once, so a screen
            // opened by a tap is created within the same command.
            startPending();
            done += step;
        } while (done < ms);
        // The second loop repeats only while answerPermissions granted a new request, since an
        // answer can cause more work and further requests.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            fireDueAlarms();
            startPending();
            // Finished screens are dropped here, so the screen below comes back.
            dropFinished();
            removedFromStatusBar();
        } while (answerPermissions());
    }

    /**
     * The user turns the app's notification access on in the settings: the system records it, binds the app's
     * listener, which connects and sees the notifications on the status bar, and counts it as a running service.
     */
    @SuppressWarnings("unchecked")
    private void allowNotificationAccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        // Only the first listener in the manifest is used, and only once.
        if (found.isEmpty() || listener != null) {
            System.out.println(found.isEmpty() ? "no notification listener in the manifest" : "already allowed");
            return;
        }
        ComponentName name = new ComponentName(app, found.get(0).serviceInfo.name);
        // The flattened component name is stored under the setting that records enabled listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", name.flattenToString());
        // The service is only created; it is given the status bar's notifications, and then
        // onListenerConnected is called directly.
        listener = Robolectric.buildService((Class<? extends NotificationListenerService>) Class.forName(name.getClassName()))
                .create().get();
        for (StatusBarNotification sbn : statusBar) {
            shadowOf(listener).addActiveNotification(sbn);
        }
        listener.onListenerConnected();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Copied into a new list, so the services already listed stay alongside the listener.
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        running.add(info);
        shadowOf(am).setServices(running);
    }

    /** The system tells the listener of each notification that its cancel took off the status bar. */
    private void removedFromStatusBar() {
        // Nothing is told before a listener exists.
        if (listener == null) {
            return;
        }
        // Keys the listener still holds as active; a status bar entry missing from them has been
        // cancelled.
        Set<String> active = new HashSet<>();
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            active.add(sbn.getKey());
        }
        // Iterates over a copy, because entries are removed from statusBar inside the loop.
        for (StatusBarNotification sbn : new ArrayList<>(statusBar)) {
            if (!active.contains(sbn.getKey())) {
                statusBar.remove(sbn);
                listener.onNotificationRemoved(sbn);
            }
        }
    }

    /**
     * The phone's permission prompt: the finger allows what the top activity asks for.
     *
     * @return whether there was a new request to answer
     */
    private boolean answerPermissions() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        // Comparing by identity with answered keeps the same request from being granted on every
        // settle.
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        // The grant is made for the application first, so permission checks agree with the result
        // passed to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // All zeros, and 0 is PERMISSION_GRANTED, so every permission is reported granted.
        int[] results = new int[request.requestedPermissions.length];
        System.out.println("permissions allowed: " + String.join(", ", request.requestedPermissions));
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The phone's storage: 64 GiB, of which the system holds 20 GiB and the files under external storage the rest used. */
    public static void phoneStorage() {
        File root = Environment.getExternalStorageDirectory();
        long files = 0;
        for (File f : PhoneMediaStore.files(root)) {
            files += f.length();
        }
        // Counted in StatFs blocks: total is 64 GiB over the block size, and free is total minus
        // the blocks of 20 GiB plus the files' bytes. With 4096-byte blocks and 1 MiB of files,
        // that is 16,777,216 minus 5,243,136, which gives 11,534,080 free blocks.
        int total = (int) ((64L << 30) / ShadowStatFs.BLOCK_SIZE);
        int free = (int) (total - ((20L << 30) + files) / ShadowStatFs.BLOCK_SIZE);
        // Free and available blocks are the same.
        ShadowStatFs.registerStats(root, total, free, free);
    }

    /**
     * The phone's media store (MediaStore's provider): its files table, and the image, video and
     * audio tables by MIME type, list what lies under external storage now, as the media scanner
     * has indexed it; selection, arguments and order are those of SQLite.
     */
    public static class PhoneMediaStore extends ContentProvider {
        /**
         * Gives each path a stable _id across queries, numbered in the order paths are first seen
         * from 1. Entries are never removed, so a file made again at the same path keeps its old
         * id.
         */
        private final Map<String, Long> ids = new HashMap<>();

        /**
         * Lists regular files recursively, leaving out the directories themselves; a missing or
         * unreadable directory gives an empty list.
         */
        static List<File> files(File dir) {
            List<File> all = new ArrayList<>();
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        all.addAll(files(child));
                    } else {
                        all.add(child);
                    }
                }
            }
            return all;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            String kind = path.size() > 1 && !path.get(1).equals("file") ? path.get(1) : "";
            // A new in-memory database for each query, so every result reflects the files on disk
            // at that moment.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, _display_name TEXT,"
                    + " title TEXT, mime_type TEXT, date_modified INTEGER, date_added INTEGER)");
            for (File f : files(Environment.getExternalStorageDirectory())) {
                String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
                // The suffix is lower-cased before lookup, so A.JPG maps to image/jpeg. A suffix
                // with no MIME type stays in the files table with a null type but is left out of
                // the typed tables.
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
                // images is turned into the image prefix; audio and video already match their MIME
                // prefixes.
                if (!kind.isEmpty() && (mime == null || !mime.startsWith(kind.replace("images", "image")))) {
                    continue;
                }
                Long id = ids.get(f.getPath());
                if (id == null) {
                    // The next id is the map's size plus one.
                    id = ids.size() + 1L;
                    ids.put(f.getPath(), id);
                }
                ContentValues row = new ContentValues();
                row.put("_id", id);
                row.put("_data", f.getPath());
                row.put("_size", f.length());
                row.put("_display_name", f.getName());
                // title is the name without its last suffix, so a.jpg becomes a.
                row.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
                row.put("mime_type", mime);
                // Both dates are the file's modified time, in seconds.
                row.put("date_modified", f.lastModified() / 1000);
                row.put("date_added", f.lastModified() / 1000);
                db.insert("files", null, row);
            }
            // A URI ending in a numeric id, such as .../images/media/3, narrows the query to that
            // row, ANDed with any given selection.
            if (path.size() > 2 && TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                selection = "_id = " + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
            }
            // projection, selection, args and order go to SQLite unchanged.
            Cursor all = db.query("files", projection, selection, args, null, null, order);
            // Rows are copied into a MatrixCursor, so the result stays readable after the database
            // is closed; integer columns are copied as longs and all others as strings.
            MatrixCursor copy = new MatrixCursor(all.getColumnNames());
            while (all.moveToNext()) {
                Object[] values = new Object[all.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = all.getType(i) == Cursor.FIELD_TYPE_INTEGER ? all.getLong(i) : all.getString(i);
                }
                copy.addRow(values);
            }
            all.close();
            db.close();
            return copy;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted here; a file leaves the store only when it is removed from disk,
            // since every query lists the disk again.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** What drawing a frame does for scrolling views: each moves on with its scroller. */
    private void frame(View view) {
        // computeScroll lets each view advance its scroller as a drawn frame would, walking
        // children depth first.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The user turns on the app's service of this kind in the settings (recorded under {@code setting}): it runs. */
    private void allowService(String action, String setting) {
        Application app = RuntimeEnvironment.getApplication();
        // Only the first matching service in the manifest is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0);
        if (found.isEmpty()) {
            System.out.println("no " + action + " in the manifest");
            return;
        }
        ComponentName name = new ComponentName(app, found.get(0).serviceInfo.name);
        // A null setting writes nothing to Settings.
        if (setting != null) {
            Settings.Secure.putString(app.getContentResolver(), setting, name.flattenToString());
        }
        running(name);
        System.out.println("service running: " + name.getClassName());
    }

    /** The phone runs a service: the system lists it as running. */
    private void running(ComponentName name) {
        // Each component is added once; a service already listed leaves the list unchanged.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>(am.getRunningServices(Integer.MAX_VALUE));
        for (ActivityManager.RunningServiceInfo info : running) {
            if (name.equals(info.service)) {
                return;
            }
        }
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        running.add(info);
        shadowOf(am).setServices(running);
    }

    private void startPending() {
        Intent service;
        // Every queued service start is drained and each named service is listed as running; none
        // is created.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent() != null) {
                System.out.println("service started: " + service.getComponent().getClassName());
                running(service.getComponent());
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // When WeChatApp.answer returns true, the intent opens no screen.
            if (WeChatApp.answer(RuntimeEnvironment.getApplication(), next)) {
                System.out.println("WeChat app: answered the sign-in request as " + WeChatApp.account);
                continue;
            }
            // An implicit intent is resolved through the package manager; with no match it is only
            // printed.
            if (next.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                if (info == null) {
                    System.out.println("started outside the app: " + next + (next.getData() == null ? "" : " " + next.getData()));
                    continue;
                }
                // Sets the resolved class, so start can load it.
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            // Callers always set a component before this point.
            String name = intent.getComponent().getClassName();
            // Without manifest info the screen counts as standard and is created anew every time.
            int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
            try {
                // an activity-alias starts its target activity
                ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
                name = info.targetActivity != null ? info.targetActivity : name;
                launchMode = info.launchMode;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // not the app's: Class.forName says so below
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // A screen already on the stack may be reused instead of a new one being created.
            if (bringForward(cls, launchMode, intent)) {
                return;
            }
            Activity top = top();
            if (top != null) {
                // The current top is paused and stopped before the new screen is created.
                stackTop().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            // An unknown class is printed and nothing starts.
            System.out.println("no such activity: " + intent.getComponent());
        }
    }

    /**
     * A singleTask screen already in the stack, or a singleTop one on top, is not created again: the screens above
     * it finish, it is handed the intent (onNewIntent) and comes to the foreground.
     */
    private boolean bringForward(Class<? extends Activity> cls, int launchMode, Intent intent) {
        // Single top comes from the manifest's launch mode or from the intent's flag.
        boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        int found = -1;
        // Searches from the top down, stops at the first match and skips finishing screens.
        // singleTask and singleInstance match anywhere in the stack; singleTop matches only the
        // top.
        for (int i = stack.size() - 1; i >= 0 && found < 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()
                    && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (singleTop && i == stack.size() - 1))) {
                found = i;
            }
        }
        if (found < 0) {
            return false;
        }
        ActivityController<? extends Activity> screen = stack.get(found);
        // Already on top: the screen is paused, given the intent and resumed, with no new
        // instance.
        if (found == stack.size() - 1) {
            screen.pause().newIntent(intent).resume().topActivityResumed(true);
            return true;
        }
        // Otherwise every screen above it finishes, and dropFinished destroys them and brings the
        // found screen back.
        for (int i = stack.size() - 1; i > found; i--) {
            stack.get(i).get().finish();
        }
        screen.newIntent(intent);
        dropFinished();
        return true;
    }

    private void dropFinished() {
        boolean removed = false;
        // Walks from the top down, so removing by index does not shift the entries still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                // Screens not yet destroyed go through pause, stop and destroy first.
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                stack.remove(i);
                removed = true;
            }
        }
        if (removed && !stack.isEmpty()) {
            ActivityController<? extends Activity> c = stackTop();
            // The new top is restarted and resumed unless it already has window focus.
            if (!c.get().hasWindowFocus()) {
                c.restart().resume().visible().topActivityResumed(true);
            }
        }
    }

    private ActivityController<? extends Activity> stackTop() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stackTop().get();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, because getLatestDialog can return one that
        // was dismissed.
        return d != null && d.isShowing() ? d : null;
    }

    /** A popup window on screen (a menu), or null. */
    private static android.widget.PopupWindow popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    // Looks in the order things lie on screen: a popup's views first, then a showing dialog's,
    // then the top activity's.
    private View find(String key) {
        Dialog d = dialog();
        View view = popup() == null ? null : find(popup().getContentView(), key);
        view = view != null || d == null ? view : find(d.getWindow().getDecorView(), key);
        if (view == null && top() != null) {
            view = find(top().getWindow().getDecorView(), key);
        }
        return view;
    }

    /** Visible, and where a pager holds it, on the page its scroll rests on. */
    private static boolean shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getParent() instanceof ViewPager) {
            int x = ((ViewPager) view.getParent()).getScrollX();
            // A pager page counts as shown when the pager's scroll falls within the page's edges:
            // with 360 px pages, a scroll of 360 shows the second page, from 360 to 720.
            return x >= view.getLeft() && x < view.getRight();
        }
        return true;
    }

    private View find(View view, String key) {
        if (!shown(view)) {
            return null;
        }
        // Matches by resource entry name or by exact text. The match climbs to the nearest
        // clickable ancestor, so a label inside a clickable row returns the row; with no clickable
        // ancestor, the matched view itself is returned.
        if (key.equals(idName(view)) || (view instanceof TextView && key.contentEquals(((TextView) view).getText()))) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        // Depth first with children in order; the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on a link inside a text: the clickable span whose text is {@code key}. */
    private boolean clickLink(View view, String key) {
        if (view == null || !shown(view)) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                // The key must equal exactly the text the span covers.
                if (key.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                    span.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickLink(((ViewGroup) view).getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void print() {
        Activity top = top();
        System.out.println("activity: " + (top == null ? "(none)" : top.getClass().getName()));
        if (top != null) {
            dump(top.getWindow().getDecorView(), 1);
        }
        Dialog d = dialog();
        if (d != null && d != lastDialog) {
            lastDialog = d;
        }
        if (d != null) {
            System.out.println("dialog: " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), 1);
        }
        if (popup() != null) {
            System.out.println("popup:");
            dump(popup().getContentView(), 1);
        }
        Toast toast = ShadowToast.getLatestToast();
        // one Toast may be shown again with a new text: a new show counts, not a new object
        if (toast != null && ShadowToast.shownToastCount() != toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Only notifications not printed before are listed.
        listNotifications(false);
    }

    // Hidden views and their subtrees are skipped. Only views with an app id, and text views, get
    // a line; other containers pass their depth on unchanged, so the indent follows the printed
    // views only.
    private void dump(View view, int depth) {
        if (!shown(view)) {
            return;
        }
        String id = idName(view);
        StringBuilder line = new StringBuilder();
        if (id != null || view instanceof TextView) {
            for (int i = 0; i < depth; i++) line.append("  ");
            // A dash marks a text view without an app id.
            line.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
            }
            if (view instanceof WebView) {
                line.append(" ").append(shadowOf((WebView) view).getLastLoadedUrl());
            }
            if (view instanceof CompoundButton) {
                line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
            }
            if (!view.isEnabled()) {
                line.append(" disabled");
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), id != null || view instanceof TextView ? depth + 1 : depth);
            }
        }
    }

    private String idName(View view) {
        int id = view.getId();
        // Only ids in the app's own package, 0x7f, are named; framework and generated ids give
        // null.
        if (id == View.NO_ID || (id >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A tap on a view of a layout that another process draws (notification, widget): its click intent fires. */
    private void tapRemote(View root, String idName) throws InterruptedException {
        // find applies the same visibility checks and clickable climbing to the remote layout.
        View view = idName == null ? root : find(root, idName);
        if (view == null) {
            System.out.println("no view: " + idName);
            return;
        }
        view.performClick();
        // settle then lets whatever the click started run.
        settle(TAP_MS);
    }

    /** The texts of a layout's views, in order. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only visible, non-empty texts are collected; pager pages are not checked here.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private void listNotifications(boolean all) {
        StatusBarNotification[] active = notificationManager().getActiveNotifications();
        for (int i = 0; i < active.length; i++) {
            // HashSet.add returns true only on an id's first sighting, so fresh marks a
            // notification never printed before.
            boolean fresh = seenNotifications.add(active[i].getId());
            if (all || fresh) {
                Notification n = active[i].getNotification();
                // i is the number open-notification and tap-notification take.
                System.out.println("notification " + i + (fresh ? " (new)" : "") + ": "
                        + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                        + (n.contentView == null ? "" : " | layout:" + texts(n.contentView.apply(RuntimeEnvironment.getApplication(), null))));
            }
        }
    }

    private void shot(String path) {
        Activity top = top();
        if (top == null) {
            return;
        }
        View root = top.getWindow().getDecorView();
        try {
            // At least 1x1, since a bitmap cannot be created with a zero size before layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + path);
        } catch (Throwable e) {
            // A failure to draw or write is only printed, and the session goes on.
            System.out.println("no picture: " + e);
        }
    }
}
