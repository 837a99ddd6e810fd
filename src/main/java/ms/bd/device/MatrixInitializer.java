/*
 * init wires the package's handlers into HandlerRegistry under integer codes: four context-based
 * handlers, one HTTP client instance for three codes, and one event reporter for two codes.
 * FeatureFlags decides which client and reporter class is used. The handlers read AppContextHolder
 * only when they run, so the context must be set before they are dispatched, not before init.
 * copyAssets is the recursive copier that AssetCopyTask calls.
 */
package ms.bd.device;

import android.content.Context;

import com.bytedance.mobsec.matrix.net.BaseHttpClient;
import com.bytedance.mobsec.matrix.net.DefaultHttpClient;
import com.bytedance.mobsec.matrix.net.TTNetHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class MatrixInitializer {
    public static void init() {
        // 注册Context信息的通信协议处理器
        HandlerRegistry.register(0x10001, new AppVersionNameProvider());
        HandlerRegistry.register(0x10002, new PackageNameProvider());
        HandlerRegistry.register(0x10003, new CacheDirProvider());
        HandlerRegistry.register(0x10004, new AssetCopyTask());

        // 注册HttpClient协议处理器
        BaseHttpClient client =
                FeatureFlags.isTTNetAvailable() ? new TTNetHttpClient() : new DefaultHttpClient();

        HandlerRegistry.register(0x30001, client);
        HandlerRegistry.register(0x30002, client);
        HandlerRegistry.register(0x30003, client);

        // 注册EventReporter协议处理器
        EventReporter reporter =
                FeatureFlags.isEventReporterAvailable() ? new JsonReporter() : new NoOpEventReporter();
        // Installing the singleton lets DurationTracker reach the same reporter without going
        // through the registry.
        EventReporter.setInstance(reporter);

        // These codes are the platform values that EventReporter.dispatch branches on.
        HandlerRegistry.register(0x20001, reporter);
        HandlerRegistry.register(0x20002, reporter);
    }

    /**
     * Treats assetDir as a directory when listing it gives any entries, and copies each entry
     * recursively; otherwise it opens assetDir as a single file. Returns false if this call throws
     * anything.
     */
    static boolean copyAssets(Context context, String assetDir, String outDir) {
        boolean b = true;
        try {
            String[] fileNames = context.getAssets().list(assetDir);
            // An empty listing means a file, so an empty asset directory goes down the file
            // branch, fails to open and returns false.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(outDir);
                file.mkdirs();
                for (String fileName : fileNames) {
                    // Child source and destination paths are formed as parent, then the string
                    // from Bridge.call, then the entry name.
                    copyAssets(context, assetDir + (String) Bridge.call(16777217,
                            0,
                            0L,
                            "",
                            new byte[] {}) + fileName,
                            outDir + (String) Bridge.call(16777217,
                                    0,
                                    0L,
                                    "",
                                    new byte[] {}) + fileName);
                }
            } else {//如果是文件
                InputStream inputStream = context.getAssets().open(assetDir);
                FileOutputStream fileOutputStream = new FileOutputStream(new File(outDir));
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written
                // as 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = inputStream.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fileOutputStream.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fileOutputStream.flush();//刷新缓冲区
                inputStream.close();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            String message = (String) Bridge.call(16777217,
                    0,
                    0L,
                    "",
                    new byte[] {});
            b = false;
        }
        return b;
    }
}
