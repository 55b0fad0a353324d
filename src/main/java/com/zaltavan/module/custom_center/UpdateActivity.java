/*
 * Shows the current and target versions passed in the starting intent and, when the button is
 * pressed, downloads and installs the newer package. If compareVersions finds the target newer,
 * the button shows a progress layout and downFile runs on a worker thread. That thread picks
 * external storage or the app's data directory by mount state and free space, then streams the
 * body to a file named after the last URL segment. It then posts down to the UI thread. install
 * checks the archive's signatures against the running app before it launches the system installer.
 */
package com.zaltavan.module.custom_center;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("deprecation")
public class UpdateActivity extends ActivityController {
	private Button button;
	private String TargetVersion;
	private String packName;

	private ProgressDialog pd;
	String URL;
	/**
	 * True when the file goes to external storage; set by downFile and read by install to decide
	 * whether chmod is needed.
	 */
	boolean isOK = false;

	public final static String TITLE = "title";
	public final static String TARGETURL = "targeturl";
	public final static String CURVERSION = "curversion";
	public final static String TARGETVERSION = "targetversion";
	public final static String PACKAGENAME = "packagename";
	private TextView curTV;
	private TextView tarTV;

	private String curVerion;
	private RelativeLayout installAlert;
	private String DIR;
	private String filename;
	private DialogInterface.OnClickListener onClickListener;
	private DialogInterface.OnClickListener onClickListenerInstall;

	/**
	 * Static, so every instance shares it; true while a download thread runs, and reset in finally
	 * even when the download fails.
	 */
	public static boolean isDownloding = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);
		this.addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout l = (LinearLayout) findViewById(R.id.update_main_l);
		l.addView(top_title, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				this.getResources().getDimensionPixelSize(R.dimen.view_65px)));

		// The version extras are trimmed below without null checks, so the starter has to supply
		// them.
		String title = this.getIntent().getStringExtra(TITLE);

		setTitleText(title);
		URL = this.getIntent().getStringExtra(TARGETURL);
		curVerion = this.getIntent().getStringExtra(CURVERSION);
		TargetVersion = this.getIntent().getStringExtra(TARGETVERSION);
		packName = this.getIntent().getStringExtra(PACKAGENAME);

		installAlert = (RelativeLayout) this.findViewById(R.id.update_install_alert);
		installAlert.setVisibility(View.INVISIBLE);

		Bitmap img = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);
		int w = getWindowManager().getDefaultDisplay().getWidth();

		// Scales the logo uniformly to the display width; a 240-pixel logo on a 720-pixel display
		// gives sx 3.0, and the height triples too.
		float sx = (float) w / img.getWidth();
		Matrix m = new Matrix();
		m.postScale(sx, sx);
		img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
				m, true);

		ImageView update_logo_iv = (ImageView) findViewById(R.id.update_logo_iv);
		update_logo_iv.setImageBitmap(img);

		button = (Button) findViewById(R.id.update_btn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A negative result means the installed version is older; for 1.2 against 1.10 the
				// second parts compare as 2 < 10.
				if (compareVersions(curVerion, TargetVersion) < 0) {
					installAlert.setVisibility(View.VISIBLE);
					downFile(URL);
				} else {
					showConfirm2("已经是最新的版本！", null);
				}
			}

		});

		curTV = (TextView) findViewById(R.id.update_cur_version);
		curTV.setText("当前版本：	" + curVerion.trim());

		tarTV = (TextView) findViewById(R.id.update_target_version);
		tarTV.setText("最新版本：	" + TargetVersion.trim());
	}

	void downFile(final String url) {
		new Thread() {
			public void run() {
				isDownloding = true;
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// For a URL ending in /app.apk the file name becomes app.apk.
						filename = url.substring(url.lastIndexOf("/") + 1);
						isOK = android.os.Environment.getExternalStorageState()
								.equals(android.os.Environment.MEDIA_MOUNTED);
						// 可以在SD卡中创建文件
						if (isOK) {
							// External storage is tried first when mounted. If it is too full,
							// isOK is cleared and the data directory is tried, and if both are
							// full a toast is shown and the progress layout hidden.
							if (isEnough(isOK)) {
								DIR = android.os.Environment
										.getExternalStorageDirectory()
										.getAbsolutePath();
							} else {
								isOK = false;
								if (isEnough(isOK)) {
									DIR = android.os.Environment
											.getDataDirectory()
											.getAbsolutePath()
											+ "/data/"
											+ packName;
								} else {
									// Toasts and view changes have to run on the UI thread, so
									// they are posted through handler instead of run on this
									// worker thread.
									handler.post(new Runnable() {
										public void run() {
											Toast textToast = Toast
													.makeText(
															UpdateActivity.this,
															"存储空间不足,无法下载！",
															Toast.LENGTH_LONG);
											textToast.show();
											installAlert.setVisibility(View.INVISIBLE);
										}
									});
								}
							}

							Log.d("Mounted State", "have mounted");
						} else// 换个目录继续创建文件
						{
							if (isEnough(isOK)) {
								DIR = android.os.Environment.getDataDirectory()
										.getAbsolutePath() + "/data/" + packName;
							} else {
								handler.post(new Runnable() {
									public void run() {
										Toast textToast = Toast.makeText(
												UpdateActivity.this,
												"存储空间不足,无法下载！",
												Toast.LENGTH_LONG);
										textToast.show();
										installAlert.setVisibility(View.INVISIBLE);
									}
								});
							}

							Log.d("Mounted State", "did not mounted");
						}
						Log.d("DIR", DIR);
						// An existing file of the same name is deleted and recreated, so the
						// download starts from an empty file.
						File file = new File(DIR + "/" + filename);
						if (file.exists()) {
							file.delete();
							file.createNewFile();
						}

						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// Copies in 1 KB chunks, writing only the ch bytes each read returned.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
						}

					}
					fileOutputStream.flush();
					fileOutputStream.close();
					// Reached only after the whole stream is written and closed; any exception
					// skips the install and only prints a stack trace.
					down();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isDownloding = false;
				}
			}
		}.start();
	}

	void down() {
		handler.post(new Runnable() {
			public void run() {
				installAlert.setVisibility(View.INVISIBLE);
				install();
			}
		});
	}

	void install() {
		// Files in the app's private data directory have to be readable by the installer, so the
		// directory gets 755 and the file 644.
		if (!isOK) {
			String[] args = { "chmod", "755", DIR };
			exec(args);
			String[] chmodArgs = { "chmod", "644", DIR + "/" + filename };
			exec(chmodArgs);
		}
		File apk = new File(DIR + "/" + filename);
		// An archive signed differently from the running app is deleted and never offered for
		// install.
		if (!hasMatchingSignature(apk.getAbsolutePath())) {
			apk.delete();
			Toast.makeText(UpdateActivity.this, "安装包校验失败！",
					Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// ACTION_VIEW with the package-archive MIME type routes the file to the system installer;
		// NEW_TASK starts it in its own task.
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(DIR + "/" + filename)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	private boolean hasMatchingSignature(String archivePath) {
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo archive = manager.getPackageArchiveInfo(archivePath,
					PackageManager.GET_SIGNATURES);
			PackageInfo current = manager.getPackageInfo(
					this.getPackageName(), PackageManager.GET_SIGNATURES);
			// An unreadable archive, an unsigned archive or missing current signatures all count
			// as a mismatch.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| current.signatures == null) {
				return false;
			}
			// Arrays.equals needs the same signatures in the same order.
			return Arrays.equals(archive.signatures, current.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Runs a command and returns its stderr, a newline, then its stdout; if an exception is thrown
	 * the result stays an empty string.
	 */
	public static String exec(String[] args) {
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			int read = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = processBuilder.start();
			errIs = process.getErrorStream();
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The process is destroyed even when reading fails midway.
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * Compares dot-separated versions part by part and pads the shorter one with 0, so 1.2 equals
	 * 1.2.0. Parts compare as numbers (9 < 10); if either part is not numeric, the pair compares
	 * as case-insensitive text, so 1.0b against 1.0a is positive.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String x = i < pa.length ? pa[i].trim() : "0";
			String y = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(x).compareTo(Long.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareToIgnoreCase(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * With 20971520 bytes free and a 10485760-byte installed package, 10485760 bytes remain, which
	 * is over the limit, so the check passes.
	 */
	private boolean isEnough(boolean isOK) {
		long total = 0;
		long available = 0;
		File path;
		if (isOK) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = Environment.getDataDirectory();
		}
		StatFs statfs = new StatFs(path.getPath());
		long blocSize = statfs.getBlockSize();
		long totalBlocks = statfs.getBlockCount();
		long availaBlock = statfs.getAvailableBlocks();
		total = totalBlocks * blocSize;
		// Free blocks times block size gives bytes; for example, 1000 blocks of 4096 bytes is
		// 4096000.
		available = availaBlock * blocSize;
		Log.d("Total Size", String.valueOf(total));
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Measures the installed package file, the size subtracted from free space below.
		long size = Long.valueOf(new File(info.applicationInfo.publicSourceDir)
				.length());
		Log.d("Availiable Size", String.valueOf(available) + "");
		Log.d("DownFile Size", String.valueOf(size));
		// require 5 MB of headroom beyond the current package size
		return (available - size > 5242880L) ? true : false;
	}
}
