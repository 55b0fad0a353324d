package com.zaltavan.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, shows its preview in the scan screen's surface, hands single preview frames
 * and focus results to a handler, and cuts the frame to the viewfinder's rectangle for decoding.
 * The scan screens set the frame limits before {@link #init(Context)}.
 */
public final class CameraManager {

    public static int minFrameWidth = 240;
    public static int minFrameHeight = 240;
    public static int maxFrameWidth = 480;
    public static int maxFrameHeight = 360;

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point previewResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null && previewResolution != null) {
                previewHandler.obtainMessage(previewMessage, previewResolution.x, previewResolution.y, data)
                        .sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("No back camera");
        }
        camera.setPreviewDisplay(holder);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewResolution = new Point(previewSize.width, previewSize.height);
        if (isPortrait()) {
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** One preview frame goes to the handler as message.obj (bytes) with its width and height in arg1/arg2. */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Fixed-focus cameras refuse auto focus; the preview goes on without it.
                autoFocusHandler = null;
            }
        }
    }

    /** Takes a photo; the preview stops with it and is started again by {@link #startPreview()}. */
    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            previewHandler = null;
            camera.takePicture(null, null, callback);
            previewing = false;
        }
    }

    /** The square in the middle of the screen that the viewfinder shows and the decoder reads. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
            }
            int width = clamp(screenResolution.x * 3 / 4, minFrameWidth, maxFrameWidth);
            int height = clamp(screenResolution.y * 3 / 4, minFrameHeight, maxFrameHeight);
            int left = (screenResolution.x - width) / 2;
            int top = (screenResolution.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /**
     * The frame's luminance inside the viewfinder. In portrait the camera's landscape frame is turned
     * upright first, so that bar codes held upright in the viewfinder lie as the readers expect.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (isPortrait()) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int turnedWidth = height;
            height = width;
            width = turnedWidth;
        }
        Rect rect = getFramingRectInPreview(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
                rect.height(), false);
    }

    private Rect getFramingRectInPreview(int width, int height) {
        if (framingRectInPreview == null || framingRectInPreview.right > width
                || framingRectInPreview.bottom > height) {
            Rect rect = new Rect(getFramingRect());
            rect.left = rect.left * width / screenResolution.x;
            rect.right = rect.right * width / screenResolution.x;
            rect.top = rect.top * height / screenResolution.y;
            rect.bottom = rect.bottom * height / screenResolution.y;
            rect.intersect(0, 0, width, height);
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    private boolean isPortrait() {
        return screenResolution != null && screenResolution.y > screenResolution.x;
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int longSide = Math.max(screenResolution.x, screenResolution.y);
        int shortSide = Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width <= longSide && size.height <= shortSide
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
