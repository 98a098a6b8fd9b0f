package com.dorlebex.drawpaintlib.ota;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import com.dorlebex.drawpaintlib.utils.AppLogger;
import com.dorlebex.painter.lib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Update check. The update server (R.string.ota_server_url) answers with a small text file naming
 * the newest build's versionCode and its apkUrl. When that build is newer than the installed one,
 * its APK is downloaded into the Download folder, handed to the package installer and the caller
 * is asked to leave. No server, a bad answer or no newer build: nothing happens.
 */
public class OTAmanager {

	private static final String TAG = OTAmanager.class.getSimpleName();

	public interface OnExitDorlebexRequestListener {
		void onExitDorlebex();
	}

	/** A Handler on the main looper. */
	public static class StaticHandler extends Handler {
		public StaticHandler() {
			super(Looper.getMainLooper());
		}
	}

	private final StaticHandler mHandler = new StaticHandler();

	/** Asks the server on a background thread; the installer is started on the main thread. */
	public void checkOTAUpdate(final Activity activity, final OnExitDorlebexRequestListener listener) {
		final String serverUrl = activity.getString(R.string.ota_server_url);
		final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		final int installedVersion;
		try {
			installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			AppLogger.printErrorLog(TAG, "No installed version: " + e);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Properties answer = new Properties();
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					get(serverUrl, text);
					answer.load(new StringReader(text.toString("UTF-8")));
					int newVersion = Integer.parseInt(answer.getProperty("versionCode", "").trim());
					String apkUrl = answer.getProperty("apkUrl", "").trim();
					if (newVersion <= installedVersion || apkUrl.isEmpty()) {
						return;
					}
					downloadDir.mkdirs();
					final File apk = new File(downloadDir, new File(new URL(apkUrl).getPath()).getName());
					OutputStream out = new FileOutputStream(apk);
					try {
						get(apkUrl, out);
					} finally {
						out.close();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// A file:// Uri, as the camera intent hands over: lift the VM policy that forbids it
							StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
							activity.startActivity(install);
							listener.onExitDorlebex();
						}
					});
				} catch (Exception e) {
					AppLogger.printErrorLog(TAG, "Update check failed: " + e);
				}
			}
		}).start();
	}

	/** HTTP GET of address, its body copied into out. */
	private static void get(String address, OutputStream out) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode() + " from " + address);
			}
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			connection.disconnect();
		}
	}
}
