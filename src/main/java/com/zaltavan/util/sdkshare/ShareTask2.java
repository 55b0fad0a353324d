/*
 * Prepares an image for one share and then calls the subclass's send(). There are two routes.
 * loadImage() has Glide decode the URL into a Bitmap on a background executor, then calls send()
 * on the main executor. startDownload() writes the URL's bytes to a cache file on an IO thread,
 * stores the path in imagePath, then calls send() on the UI thread. Each route fills only one of
 * getImage() and getImagePath(), so send() must cope with the other being null. A MainActivity
 * context gets a progress dialog that the download dismisses on success or failure.
 */
package com.zaltavan.util.sdkshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.zaltavan.MainActivity;
import com.zaltavan.library.log.ThreadManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public abstract class ShareTask2 {
    /**
     * Glide loads through this context. The download branch of startDownload() and
     * ImageDownloadTask.onSuccess cast it to Activity, so it must be an Activity when
     * startDownload() is used.
     */
    private Context context;
    public String url;
    /**
     * Assigned only in ImageDownloadTask.onSuccess. It stays null until a download writes a file.
     */
    public String imagePath;
    /**
     * Written on the background executor in loadImage(). It stays null if the Glide request fails
     * or is interrupted.
     */
    private Bitmap image;
    private String title;
    private String description;
    /**
     * When true, both size getters return 300 instead of 120.
     */
    private boolean large = false;
    /**
     * An int field that defaults to 0. WeChatShareTask treats 0 and 1 as two target scenes.
     */
    private int imageQuality;
    protected String pageUrl;

    public ShareTask2(Context context, String url, String title, String description, String pageUrl) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
        this.pageUrl = pageUrl;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public String getDescription() {
        return this.description;
    }

    public Context getContext() {
        return this.context;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * This class returns the same value as getFullSize(). loadImage() uses the value as the
     * requested height, so a subclass override changes the loaded size.
     */
    public int getThumbSize() {
        return this.large ? 300 : 120;
    }

    public String getUrl() {
        return this.url;
    }

    public int getFullSize() {
        return this.large ? 300 : 120;
    }

    public String getTitle() {
        return this.title;
    }

    public int getImageQuality() { return this.imageQuality; }

    public void setLarge(boolean large) {
        this.large = large;
    }

    public void setImageQuality(int quality) { this.imageQuality = quality; }

    /**
     * Called once the image step ends, even if it failed: from loadImage() on the main executor,
     * or from the download's onSuccess on the UI thread with a non-empty path.
     */
    protected abstract void send();

    public void startDownload() {
        // Only a MainActivity shows the dialog. ImageDownloadTask dismisses it in both onSuccess
        // and onFail.
        if (this.context instanceof MainActivity) {
            final MainActivity activity = (MainActivity)context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showProcessDialog();
                }
            });
            ThreadUtils.executeByIo(new ImageDownloadTask(this.url, activity));
        } else {
            // Any context that is not MainActivity is cast to Activity, so a context that is not
            // an Activity throws ClassCastException here.
            ThreadUtils.executeByIo(new ImageDownloadTask(this.url, (Activity)this.context));
        }
    }

    public void loadImage() {
        RequestBuilder<Bitmap> gr = Glide.with(this.getContext()).asBitmap();
        gr.load(this.url);
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL. The width is left at its source size
        // and only the height is bounded by getThumbSize().
        final FutureTarget<Bitmap> future = gr.submit(Integer.MIN_VALUE, getThumbSize());
        ThreadManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // future.get() blocks until Glide finishes, which is why this runs on a
                    // background executor and not on the main thread.
                    image = future.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Reached after either exception as well, so send() can run with image still null.
                ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        send();
                    }
                });
            }
        });
    }

    /**
     * Not static, so onSuccess can write the outer imagePath and call the outer send().
     */
    public class ImageDownloadTask extends ThreadUtils.SimpleTask<String> {
        private String url;
        private Activity activity;

        public ImageDownloadTask(String url, Activity activity) {
            this.url = url;
            this.activity = activity;
        }

        @Override
        public void onFail(Throwable t) {
            if(activity instanceof MainActivity){
                ((MainActivity)activity).dismissProcessDialog();
            }
        }

        @Override
        public String doInBackground() throws Throwable {
            // Stays null unless a 200 response is fully written to disk.
            String targetUrl = null;
            try {
                URL urlString =  new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlString.openConnection();
                // Connecting and reading are each limited to 8000 ms. A timeout throws and lands
                // in the catch, which returns null.
                urlConnection.setConnectTimeout(8 * 1000);
                urlConnection.setReadTimeout(8 * 1000);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("GET");
                urlConnection.addRequestProperty("Connection", "Keep-Alive");

                boolean success = false;
                urlConnection.connect();
                // Any other status leaves success false, so the method returns null without
                // touching the cached file.
                if (urlConnection.getResponseCode() == 200) {
                    // Fixed name under the directory from PathUtils.getExternalAppCachePath(); the previous shared image is
                    // replaced.
                    targetUrl =  PathUtils.getExternalAppCachePath() + "/Common/share.jpg";
                    // The false append flag overwrites any existing file instead of adding to it.
                    success = FileIOUtils.writeFileFromIS(targetUrl, urlConnection.getInputStream(), false);
                }
                urlConnection.disconnect();

                if(!success) {return null; }

            } catch (Exception e) {
                // Exceptions are caught and turned into a null result, so failures here reach
                // onSuccess with null rather than onFail.
                e.printStackTrace();
                return null;
            }
            return targetUrl;
        }

        @Override
        public void onSuccess(String path) {
            // The dialog is dismissed before the path check, so it closes even when the result is
            // null.
            if(activity instanceof MainActivity){
                ((MainActivity)activity).dismissProcessDialog();
            }
            // send() runs only for a non-empty path; a null path from d() never reaches send().
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(path)) {
                try {
                    // Assigned before send() is posted, so the subclass reads the new path.
                    imagePath = path;
                    ((Activity)ShareTask2.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            send();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
