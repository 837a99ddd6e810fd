/*
 * Captures this process's logcat output into one text file per day, keeping about a week of files.
 * A single shared instance is created on first use. init picks the directory, reads from shared
 * preferences the list of dates that produced files, and wipes the directory once a new day would
 * go past seven entries. start launches a thread that records today's date, opens today's file and
 * copies matching lines into it until stop asks it to end.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.lib.common.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatRecorder {

	private static LogcatRecorder instance = null;
	private static String logDir;
    private String savedDates;
	private LogcatThread thread = null;
    private int pid;
    private Context context;

    /**
     * The pid read here is what start hands to the thread as the text each saved line must
     * contain.
     */
    private LogcatRecorder(Context context){
        init(context);
        pid=android.os.Process.myPid();
    }

	public void stop() {
		if (this.thread != null) {
			this.thread.terminate();
			this.thread = null;
		}
	}

	/**
	 * Only the context of the first call is used; later calls return the existing instance
	 * unchanged.
	 */
	public static LogcatRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new LogcatRecorder(context);
		}
		return instance;
	}

	public void init(Context context) {
        this.context = context.getApplicationContext();
        String sdDir=Environment.getExternalStorageDirectory().getAbsolutePath();
        // The app's OBB directory is preferred when available, otherwise the external storage root
        // is used.
        if(this.context.getObbDir()!=null){
            sdDir=this.context.getObbDir().getAbsolutePath();
        }
        logDir=sdDir+"/ToSdk_Log";
        LogUtils.debug("ToSdk", "logcat local path = "+logDir);
        SharedPreferences sp=context.getSharedPreferences("sp_name_common",Context.MODE_PRIVATE);
        savedDates=sp.getString("sp_key_logcat_dates",""); // 记录生成过的日志文件的日期 -- 保留近一周的日志
        File out = new File(logDir);
		if (!out.exists()) {
			out.mkdirs();
		} else {
            if(!TextUtils.isEmpty(savedDates)&&savedDates.contains(",")) {
                String[] dates = savedDates.split(",");
                String today = getDateString();
                // Cleanup needs at least seven saved dates with today not among them. Then the
                // directory is deleted and recreated, and the date list is cleared in memory, to
                // be written back when the next thread records today.
                if (dates.length >= 7 && !savedDates.contains(today)) {
                    FileUtils.deleteFileOrDirectory(logDir);
                    out.mkdirs();
                    savedDates="";
                }
            }
        }
	}

	public void start() {
        if(thread==null) {
            // Keeps one capture thread at a time; after stop clears it, a new call starts a fresh
            // thread.
            thread = new LogcatThread(String.valueOf(pid), logDir);
            thread.start();
        }
	}

    public String getDateString(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date=new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

	private class LogcatThread extends Thread {

		private Process process;
		private BufferedReader reader = null;
		private volatile boolean running = true;
        String command;
        private String filter;

		private FileOutputStream outputStream = null;

		public LogcatThread(String filter,String path) {
            this.filter=filter;
            try {
				String today = getDateString();
                if(TextUtils.isEmpty(savedDates)){
                    savedDates=today;
                }else{
                    if(!savedDates.contains(today)){
                        savedDates+=(","+today);
                    }
                }
                SharedPreferences sp=context.getSharedPreferences("sp_name_common",Context.MODE_PRIVATE);
                sp.edit().putString("sp_key_logcat_dates",savedDates).apply();
                // The file is opened without append mode, so restarting capture on the same day
                // replaces that day's file. If opening fails, outputStream stays null and lines
                // are read but not written.
                outputStream = new FileOutputStream(new File(path,
						"log-" + today + ".txt"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
            command="logcat *:d | grep \"("+this.filter+")\"";
		}


		@Override
		public void run() {
			try {
				process = Runtime.getRuntime().exec(command);
				reader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 1024);
				String line;
				// running is checked only between reads, so after terminate the loop ends when the
				// next line arrives or the stream closes.
				while (running && (line = reader.readLine()) != null) {
					if (!running) {
						break;
					}
					if (line.length() == 0) {
						continue;
					}
					if (outputStream != null && line.contains(filter)) {
						outputStream.write((line + "\r\n").getBytes());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The logcat process is destroyed and both streams are closed however the loop
				// ended.
				if (process != null) {
					process.destroy();
					process = null;
				}
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
			}
		}

		public void terminate() {
			running = false;
		}

	}

}
