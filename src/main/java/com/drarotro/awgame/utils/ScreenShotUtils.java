/*
 * Saves a PNG snapshot of the activity's R.id.webView view and reports the outcome asynchronously.
 * getScreenShot starts a worker thread that runs screenshot, which hands the drawing-cache capture
 * to the UI thread as a FutureTask and blocks on it. It then writes the copied bitmap under
 * AppConfig.SCREENSHOT_DIR and registers it with the media store. The result is posted to
 * SuccessHandler or FailHandler, which call the listener; imgPath is the state they share with the
 * worker.
 */
package com.drarotro.awgame.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.drarotro.awgame.AppConfig;
import com.drarotro.awgame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Captures the R.id.webView view on the UI thread, writes it to a PNG on a worker thread and reports
 * the outcome through ScreenShotListener.
 */
public class ScreenShotUtils {

	private Activity activity;
	// 截取成功的消息
	private SuccessHandler successHandler;
	// 截取失败的消息
	private FailHandler failHandler;
	// 图片路径
	private String imgPath = "";
	// 截图的监听器
	private ScreenShotListener screenShotListener;

	/**
	 * Both handlers bind to the Looper of the calling thread, so this object must be built on a
	 * Looper thread such as the UI thread, and onScreenShotFinish runs there.
	 */
	public ScreenShotUtils(Activity activity) {
		this.activity = activity;
		successHandler = new SuccessHandler();
		failHandler = new FailHandler();
	}

	/**
	 * 进行截屏
	 */
	private void screenshot() {
		final View webView = activity.findViewById(R.id.webView);
		// The view is drawn and its cache copied on the UI thread; this thread writes only the copy.
		FutureTask<Bitmap> capture = new FutureTask<Bitmap>(new Callable<Bitmap>() {

			@Override
			public Bitmap call() {
				webView.setDrawingCacheEnabled(true);
				webView.buildDrawingCache();

				Bitmap cache = webView.getDrawingCache();
				// The copy is detached from the drawing cache, so a later cache rebuild can't
				// change the bitmap compressed off the UI thread; a null cache yields null and the
				// failure path.
				return cache != null ? cache.copy(cache.getConfig(), false) : null;
			}
		});
		activity.runOnUiThread(capture);
		Bitmap bmp = null;
		try {
			// Blocks this worker until the UI thread has run the task; an exception in the capture
			// or an interrupt leaves bmp null.
			bmp = capture.get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bmp != null) {
			try {
				File dir = new File(AppConfig.SCREENSHOT_DIR);
				if (!dir.exists())
					dir.mkdirs();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HHmmss");
				// Names have one-second resolution, so two shots in the same second share a name
				// and the later one replaces the earlier file below.
				final String name = formatter.format(new Date()) + ".png";
				File file = new File(dir, name);
				try {
					if (file.exists())
						file.delete();
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOutputStream fos = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), name, null);
				// 通知媒体库扫描保存的图片
				Intent intentBc = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
				activity.sendBroadcast(intentBc);
				// Set before the success message is sent so SuccessHandler reads the new path.
				imgPath = file.getAbsolutePath();
				successHandler.sendMessage(Message.obtain());
			} catch (Exception e) {
				e.printStackTrace();
				failHandler.sendMessage(Message.obtain());
			}
			
		} else {
			failHandler.sendMessage(Message.obtain());
			ShowMessageUtils.showInLogCat("Bitmap is null----------------!!!!");
		}
		
	}
	
	

	/**
	 * 启动本工具类的入口<br>
	 * 在启动线程做截图这么耗时的操作
	 */
	public void getScreenShot() {
		// screenshot blocks on the UI thread and does file I/O, so it runs on its own thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				screenshot();
			}
		}).start();
	}

	/**
	 * 截屏成功的Handler
	 */
	private class SuccessHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (screenShotListener != null)
				screenShotListener.onScreenShotFinish(true, imgPath);
		}

	}

	/**
	 * 截屏失败的Handler
	 */
	private class FailHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (screenShotListener != null)
				screenShotListener.onScreenShotFinish(false, "");
		}
	}

	public void setScreenShotListener(ScreenShotListener screenShotListener) {
		this.screenShotListener = screenShotListener;
	}

	public interface ScreenShotListener {
		void onScreenShotFinish(boolean success, String imgPath);
	}

}
