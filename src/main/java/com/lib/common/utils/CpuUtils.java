/*
 * Reads the first line of the kernel's thermal zone 0 temperature file, turns it into a float and
 * logs the result. A missing or unreadable file, or a non-numeric line, leaves the result at 0.
 */
package com.lib.common.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CpuUtils {
    private static final String TAG = "CpuUtils";

    public static float getCpuTemperature() {
        final String cpuTemperaturePath = "/sys/devices/virtual/thermal/thermal_zone0/temp";
        Float result = 0f;
        String temp = readFirstLine(cpuTemperaturePath, '\n');
        if (temp != null) {
            try {
                result = (float) Long.parseLong(temp);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            // On API levels above 23 the raw reading is divided by 1000, so "45000" becomes 45.0;
            // on 23 and below the raw number is returned.
            if (Build.VERSION.SDK_INT > 23) {
                result /= 1000f;
            }
        }

        Logger.log(TAG, "getCpuTemperature", result);
        return result;
    }

    /**
     * 读取一行字符
     *
     * @param fileName
     * @param endWith  以什么字符结尾
     */
    @SuppressLint("NewApi")
    private static String readFirstLine(String fileName, char endWith) {
        FileInputStream fis = null;
        byte[] data = new byte[4096];
        // allowThreadDiskReads loosens StrictMode for this thread and returns the old policy,
        // which the finally block restores even on failure.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            //从文件读取
            fis = new FileInputStream(fileName);
            // A single read of at most 4096 bytes; if no endWith byte appears in it, the whole
            // chunk read is returned.
            int read = fis.read(data);
            fis.close();
            if (read > 0) {
                int i = 0;
                for (; i < read; i++) {
                    if (data[i] != endWith) {
                        continue;
                    } else {
                        break;
                    }
                }
                return new String(data, 0, i);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            //即使捕获步骤等失败，也保证关闭流
            try {
                if (null != fis)
                    fis.close();
            } catch (IOException e) {
            }
            StrictMode.setThreadPolicy(policy);
        }
        // Reached when the file is empty or when opening or reading it fails.
        return null;
    }
}
