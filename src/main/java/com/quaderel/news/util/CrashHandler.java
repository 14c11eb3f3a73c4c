/*
 * Installs itself as the process-wide uncaught-exception handler, appends a report of each crash
 * to a log file, and then passes the throwable on to the handler that was installed before. init
 * must run first, because it creates the file object, date format and device-info map that the
 * report code uses and saves the previous default handler. On a crash, package version data and
 * Build's static fields are gathered into the map. They are joined with the stack traces into one
 * report, which is logged through AppLogger and appended to the file when external storage is
 * mounted.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.quaderel.news.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 * 
 * [错误报告内容] Date Time Version Device info Crash Exception Stack Trace
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Resolved once when the class is initialized, so BaseApplication must already have an
	 * instance at that point.
	 */
	public final static String logFilePath = AppUtils.getLogDirectory(BaseApplication.getInstance()) + "/logcat.txt";

	private Context appContext;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private File logFile;

	private DateFormat dateFormat;

	private Map<String, String> deviceInfo;

	/** Takes over uncaught exceptions, keeping the default handler. */
	public void init(Context context) {
		appContext = context.getApplicationContext();
		logFile = new File(logFilePath);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		deviceInfo = new HashMap<>();
		// Saved before the replacement so that uncaughtException can chain to it; null when no
		// earlier default handler existed.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		ex.printStackTrace();
		// The throwable is logged first and then always passed on to defaultHandler.
		handleException(ex);
		if (defaultHandler != null) {
			// 交给系统处理
			defaultHandler.uncaughtException(t, ex);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null)
			return false;
		// Device info is collected only while deviceInfo is still empty; later crashes reuse
		// what deviceInfo already holds.
		if (deviceInfo.isEmpty()) {
			collectDeviceInfo(appContext);
		}
		saveCrashLog(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 */
	@SuppressWarnings("deprecation")
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// If the package lookup fails, the failure is logged and the version keys are left out
			// of the report.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}

		// Reads every declared static field of Build through reflection; a failure on one field,
		// such as a null value whose toString throws, is logged and the loop continues.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}

		}
	}

	/**
	 * 保存错误信息到文件中
	 *
	 * @return 总是返回 null
	 */
	private String saveCrashLog(Throwable ex) {
		// 收集设备参数信息
		StringBuffer sb = new StringBuffer();
		// Each device entry becomes one "key=value" line, in HashMap iteration order.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		// 获得所有异常信息
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		// 循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();// 记得关闭
		String result = writer.toString();
		sb.append(result);
		AppLogger.logError("CrashHandler", result);
		// 保存文件
		try {
			
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// When external storage is not mounted, the report goes only to AppLogger and no file
			// is written.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				if (logFile == null) {
					logFile = new File(logFilePath);
				}
				// Opened in append mode, so reports from successive crashes build up in one file;
				// the finally block closes the stream even if a write fails.
				FileOutputStream fos = new FileOutputStream(logFile, true);
				try {
					// Each report starts with a line break, the time in yyyy-MM-dd HH:mm:ss form,
					// a run of equals signs and a fixed tag, followed by the report body.
					fos.write("\n\r".getBytes());
					fos.write(time.getBytes());
					fos.write("=======================".getBytes());
					fos.write("com.allfootballapp.multilingual".getBytes());
					fos.write("\n\r".getBytes());
					fos.write(sb.toString().getBytes());

					// Called with the log file after the body is written, while the stream is
					// still open.
					onLogWritten(logFile);
				} finally {
					fos.close();
				}

			}
			return null;
		} catch (Exception e) {
			// Write errors are only logged, so the chained default handler still runs afterwards.
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;
	}
	
	private void onLogWritten(File crashLog) {
		
		
	}
}
