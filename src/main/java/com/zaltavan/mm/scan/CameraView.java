package com.zaltavan.mm.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltavan.R;
import com.zaltavan.scan.ViewfinderView;
import com.zaltavan.scan.camera.CameraManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera part of the scan screen: the preview with the scan box over it, reading codes from the
 * preview frames while spotting, reading a picked picture, and taking a photo. Decoding itself is the
 * subclass's (ZXingView); it runs on a thread of its own and the delegate hears back on the main thread.
 */
public abstract class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    public interface Delegate {
        void onCameraOpened();

        void onFlashChanged(boolean enabled);

        /** The text of the code read, or null when a picture holds none. */
        void onScanResult(String result);

        void onPhotoTaken(String imgPath);
    }

    private final SurfaceView surfaceView;
    private final ViewfinderView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), this::handleMainMessage);
    private final HandlerThread decodeThread = new HandlerThread("scan-decode");
    private final Handler decodeHandler;
    private Delegate delegate;
    private boolean surfaceReady;
    private boolean cameraWanted;
    private boolean cameraOpened;
    private boolean spotting;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CameraManager.init(context);
        surfaceView = new SurfaceView(context);
        scanBoxView = new ViewfinderView(context, null);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), this::handleFrame);
    }

    /** Reads a code from preview frame bytes (the camera's NV21 luminance first), or null. */
    protected abstract String processData(byte[] data, int width, int height);

    /** Reads a code from a picture, or null. */
    protected abstract String processBitmap(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraWanted = true;
        openCamera();
    }

    public void stopCamera() {
        cameraWanted = false;
        stopSpot();
        if (cameraOpened) {
            CameraManager.get().stopPreview();
            CameraManager.get().closeDriver();
            cameraOpened = false;
        }
    }

    /** Reads the preview frames until a code is found; the delegate gets it and spotting stops. */
    public void startSpot() {
        spotting = true;
        requestFrame();
    }

    public void stopSpot() {
        spotting = false;
        mainHandler.removeMessages(R.id.auto_focus);
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(View.VISIBLE);
        startSpot();
    }

    public void hiddenScanRect() {
        scanBoxView.setVisibility(View.GONE);
    }

    public void decodeQRCode(final Bitmap bitmap) {
        decodeHandler.post(() -> {
            final String result = bitmap == null ? null : processBitmap(bitmap);
            mainHandler.post(() -> {
                if (delegate != null) {
                    delegate.onScanResult(result);
                }
            });
        });
    }

    /** Takes a photo into the app's cache folder; the delegate gets its path and the preview goes on. */
    public void takePicture() {
        if (!cameraOpened) {
            return;
        }
        CameraManager.get().takePicture((jpeg, camera) -> decodeHandler.post(() -> {
            final String path = savePhoto(jpeg);
            mainHandler.post(() -> {
                if (cameraOpened) {
                    CameraManager.get().startPreview();
                }
                if (path != null && delegate != null) {
                    delegate.onPhotoTaken(path);
                }
            });
        }));
    }

    public void destroy() {
        stopCamera();
        delegate = null;
        decodeThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    private void openCamera() {
        if (!cameraWanted || !surfaceReady || cameraOpened) {
            return;
        }
        try {
            CameraManager.get().openDriver(surfaceView.getHolder());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return;
        }
        CameraManager.get().startPreview();
        cameraOpened = true;
        if (delegate != null) {
            delegate.onCameraOpened();
        }
        requestFrame();
    }

    private void requestFrame() {
        if (spotting && cameraOpened) {
            CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
            CameraManager.get().requestAutoFocus(mainHandler, R.id.auto_focus);
        }
    }

    private boolean handleFrame(Message message) {
        if (message.what != R.id.decode) {
            return false;
        }
        final String result = processData((byte[]) message.obj, message.arg1, message.arg2);
        mainHandler.post(() -> {
            if (!spotting) {
                return;
            }
            if (result == null) {
                if (cameraOpened) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
                }
            } else {
                spotting = false;
                if (delegate != null) {
                    delegate.onScanResult(result);
                }
            }
        });
        return true;
    }

    private boolean handleMainMessage(Message message) {
        if (message.what == R.id.auto_focus && spotting && cameraOpened) {
            CameraManager.get().requestAutoFocus(mainHandler, R.id.auto_focus);
            return true;
        }
        return false;
    }

    private String savePhoto(byte[] jpeg) {
        File photo = new File(getContext().getCacheDir(), "scan_photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg);
            return photo.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
