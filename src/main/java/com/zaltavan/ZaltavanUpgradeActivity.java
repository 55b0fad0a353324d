/*
 * Downloads an update APK from the "url" extra into the external storage root on a background
 * thread and installs it once complete. The download callbacks run on that thread and report to
 * the UI only by sending Messages to handler: code 1 is progress, 0 is finished and -1 is an
 * error. handleMessageById reacts to these by updating the progress views, starting the install or
 * closing the screen. totalSize and apkPath are written by the download thread in onStart and read
 * by the UI thread. The install step opens the system installer only after the file passes a
 * package-name and signature match against the running app.
 */
package com.zaltavan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.library.log.Logger;
import com.zaltavan.request.DownloadTask;
import com.zaltavan.util.MiscUtils;

import java.io.File;
import java.util.Arrays;

public class ZaltavanUpgradeActivity extends MainActivity {
    private static final String TAG = ZaltavanUpgradeActivity.class.getSimpleName();

    private ProgressBar downloadBar;
    private TextView resultText;//更新结果
    private TextView downloadedText;

    private String apkPath;

    /**
     * Time of the last progress message, used to throttle progress updates.
     */
    long lastUpdateTime = System.currentTimeMillis();

    /**
     * Starts at 1 so the progress division cannot divide by zero before onStart supplies the real
     * total.
     */
    long totalSize = 1;

    private void initView() {
        String url = getIntent().getStringExtra("url");

        if (url == null) {
            finish();
        }
        downloadBar = (ProgressBar) findViewById(R.id.downloadbar);
        // A maximum of 1000 gives per-mille resolution; the text shows the same value as a whole
        // percent.
        downloadBar.setMax(1000);
        resultText = (TextView) findViewById(R.id.update_result);
        downloadedText = (TextView) findViewById(R.id.already_download);
        File saveDir = getDownloadDir();
        if (saveDir != null) {
            startDownload(url, saveDir);
        } else {
            finish();
        }
    }

    /**
     * Returns the external storage root only when it is mounted. Otherwise it shows a toast and
     * returns null, and initView then closes the screen.
     */
    private File getDownloadDir() {
        if (MiscUtils.isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory();
        } else {
            Toast.makeText(this, R.string.update_input_sdcard, Toast.LENGTH_LONG).show();
            return null;
        }
    }

    private void startDownload(final String url, final File saveDir) {
        Thread downnloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new DownloadTask(ZaltavanUpgradeActivity.this, url, saveDir, 2).download(new DownloadTask.DownloadListener2() {
                        @Override
                        public void onProgress(long size) {
                            long current = System.currentTimeMillis();
                            // 限制进度刷新频率
                            if (current - lastUpdateTime > 100) {
                                lastUpdateTime = System.currentTimeMillis();
                                Message msg = new Message();
                                msg.what = 1;
                                msg.getData().putLong("size", size);
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFinish(long size) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.getData().putLong("size", size);
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onStart(long total, File file) {
                            // A null file means the download could not start; it is reported as an
                            // error and the screen closes.
                            if (file == null) {
                                handler.obtainMessage(-1).sendToTarget();
                            } else {
                                totalSize = total;
                                apkPath = file.getAbsolutePath();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        });
        downnloadThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void handleMessageById(Message msg) {
        switch (msg.what) {
            case 0:
                // The download counts as complete only when the final size equals the total
                // reported in onStart exactly. A total of 5,000,000 bytes that finishes at
                // 4,999,000 only logs a warning, and the screen closes without installing.
                if (msg.getData().getLong("size") == totalSize) {
                    Toast.makeText(this, R.string.update_success, Toast.LENGTH_LONG).show();
                    installApk();
                } else {
                    Logger.warnTagged(TAG, "Update download failed");
                }
                finish();
                break;
            case -1:
                Toast.makeText(this, R.string.update_error, Toast.LENGTH_LONG).show();
                finish();
                break;
            case 1:
                // The byte count is scaled to 0–1000 in long arithmetic. For 2,500,000 of
                // 10,000,000 bytes the bar is set to 250 and the text reads "25%" and
                // "2441kb/9765kb".
                downloadBar.setProgress((int) (msg.getData()
                        .getLong("size") * 1000 / totalSize));
                int progress = (int) ((float) downloadBar.getProgress()
                        / (float) downloadBar.getMax() * 100);
                resultText.setText(progress + "%");
                downloadedText
                        .setText(msg.getData().getLong("size") / 1024 + "kb/"
                                + (totalSize / 1024) + "kb");
                break;
            default:
                break;
        }
    }

    /**
     * 启动安装apk
     */
    public void installApk() {
        // apkPath stays null when onStart never received a file, and nothing is installed.
        if (apkPath == null) {
            return;
        }

        File filePath = new File(apkPath);
        if (filePath.exists() && isSignedLikeSelf(apkPath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");

            PackageManager packageManager = getPackageManager();
            final int flags = PackageManager.MATCH_DEFAULT_ONLY;
            // The intent is checked for a handling activity before starting; the catch covers a
            // handler that disappears in between.
            ResolveInfo resInfo = packageManager.resolveActivity(intent, flags);
            if (resInfo != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the downloaded archive and requires three things: the same package name as this app,
     * a non-empty signature list, and signatures equal element by element to the installed app's.
     * An archive that cannot be parsed yields null and fails the check, as does a lookup failure.
     */
    private boolean isSignedLikeSelf(String path) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, self.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.upgrade;
    }
}
