/*
 * Downloads one update package in the background and hands it to the system installer.
 * onStartCommand starts at most one download, guarded by mLoading. A worker thread streams the
 * file and posts messages to a Handler on the thread that built the service. That handler updates
 * the notification, then either opens the installer or shows a toast, and stops the service. mApk
 * and mNotification are set before the thread starts and read by the handler afterwards.
 */
package cn.vallebex.culturalPt.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包：带 APK_URL 启动时下载，通知栏显示进度，完成后打开安装界面；
 * 没有下载任务时自行停止
 */
public class DownloadAPKService extends Service {
	public static final String APK_URL = "apkUrl";
	/**
	 * NOTIFY_ID names the one progress notification. PROGRESS, DONE and FAILED are the message
	 * codes the worker sends.
	 */
	private static final int NOTIFY_ID = 1001, PROGRESS = 1, DONE = 2, FAILED = 3;
	/**
	 * mLoading is set before the worker starts and cleared only by the handler after DONE or
	 * FAILED, so repeated starts during a download are ignored.
	 */
	private boolean mLoading;
	private File mApk;
	private Notification mNotification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is treated like a start without a URL.
		String url = intent == null ? null : intent.getStringExtra(APK_URL);
		if (url != null && !mLoading) {
			mLoading = true;
			download(url);
		} else if (!mLoading) {
			// This is reached only when there is no URL and nothing is downloading. A start
			// without a URL during a download leaves the service running.
			stopSelf();
		}
		// START_NOT_STICKY means a killed process does not restart the service, and the download
		// is not resumed.
		return START_NOT_STICKY;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// For PROGRESS, arg1 is a percentage from 0 to 100, shown in both the text and the
			// bar.
			if (msg.what == PROGRESS) {
				mNotification.contentView.setTextViewText(R.id.tv_downInfo, "正在下载新版本 " + msg.arg1 + "%");
				mNotification.contentView.setProgressBar(R.id.progressBar1, 100, msg.arg1, false);
				manager.notify(NOTIFY_ID, mNotification);
				return;
			}
			// Any message other than PROGRESS ends the download, so the notification is removed
			// first.
			manager.cancel(NOTIFY_ID);
			if (msg.what == DONE) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(mApk), "application/vnd.android.package-archive");
				// NEW_TASK is required because the activity is started from a Service context.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			} else {
				ToastUtil.showToast("新版本下载失败");
			}
			// mLoading is reset before stopSelf so a later start can download again.
			mLoading = false;
			stopSelf();
		}
	};

	private void download(final String url) {
		// The notification uses a custom RemoteViews layout and is ongoing, so it cannot be swiped
		// away while the download runs.
		mNotification = new Notification.Builder(this).setSmallIcon(R.drawable.app_icon).setTicker("开始下载新版本")
				.setContent(new RemoteViews(getPackageName(), R.layout.mynotification_progressbar)).setOngoing(true).build();
		// Posting 0% at once makes the notification appear before any bytes arrive.
		mHandler.obtainMessage(PROGRESS, 0, 0).sendToTarget();
		// The file goes in the app's external files directory under a fixed name, and each
		// download overwrites the previous one.
		mApk = new File(getExternalFilesDir(null), "culturalPt.apk");
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength returns -1 when the server sends no length. Then total > 0
					// never holds and the bar stays at 0% until the end.
					int total = conn.getContentLength(), done = 0, last = 0;
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(mApk);
					byte[] buf = new byte[8192];
					// read returns -1 at end of stream, which ends the loop.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						// Progress is posted only after the percentage rises at least 5 points.
						// The long multiply avoids int overflow on large files. Example: with
						// total 10,000,000 and done 600,000, the value is 6, which is at least 0 +
						// 5, so last becomes 6 and the next post needs 11.
						if (total > 0 && done * 100L / total >= last + 5) {
							last = (int) (done * 100L / total);
							mHandler.obtainMessage(PROGRESS, last, 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					mHandler.sendEmptyMessage(DONE);
				} catch (Exception e) {
					// Any exception in connecting, reading or writing is reported as FAILED.
					mHandler.sendEmptyMessage(FAILED);
				}
			}
		}.start();
	}
}
