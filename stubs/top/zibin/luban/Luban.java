// Stand-in for Luban (top.zibin.luban, not served by Maven Central), the image compressor:
// Luban.with(context) gives a Builder (load, ignoreBy in KB, filter, setCompressListener, launch).
// An image at or under the ignore size, or one the filter refuses, is handed back as it is; a larger
// one is scaled down and saved as a JPEG in the cache folder, on a worker thread, with the listener
// told on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private final Context context;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder with(Context context) {
        return new Builder(new Luban(context));
    }

    private File compress(File file, int ignoreSizeKb) throws IOException {
        if (file.length() <= ignoreSizeKb * 1024L) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /** Luban's sample size: about 1280 px on the long side, by the image's aspect ratio. */
    private static int sampleSize(int width, int height) {
        int srcWidth = width % 2 == 1 ? width + 1 : width;
        int srcHeight = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        if (longSide <= 0) {
            return 1;
        }
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide < 4990) {
                return 2;
            } else if (longSide < 10240) {
                return 4;
            }
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else if (scale <= 0.5625 && scale > 0.5) {
            return longSide / 1280 == 0 ? 1 : longSide / 1280;
        }
        return (int) Math.ceil(longSide / (1280.0 / scale));
    }

    public static class Builder {
        private final Luban luban;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private File file;
        private int ignoreSizeKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Luban luban) {
            this.luban = luban;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final File source = file;
            final OnCompressListener callback = listener;
            if (callback != null) {
                callback.onStart();
            }
            new Thread(() -> {
                try {
                    File result = predicate != null && !predicate.apply(source.getAbsolutePath())
                            ? source : luban.compress(source, ignoreSizeKb);
                    if (callback != null) {
                        mainHandler.post(() -> callback.onSuccess(result));
                    }
                } catch (IOException | RuntimeException e) {
                    if (callback != null) {
                        mainHandler.post(() -> callback.onError(e));
                    }
                }
            }, "luban").start();
        }
    }
}
