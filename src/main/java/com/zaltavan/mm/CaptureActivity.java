/*
 * Runs a barcode and QR scanning screen and acts on each decoded text. onCreate sizes a square
 * camera frame, and onResume or surfaceCreated opens the camera through CameraManager and builds a
 * CaptureActivityHandler, which calls handleDecodeResult with each ZXing Result. That method
 * routes the text to an H5 caller, a web page, a coupon screen or a product-list search, then
 * usually finishes the activity. onPause stops the handler and closes the camera, and hasSurface
 * tells onResume whether it can reopen the camera at once. handleMessageById handles response
 * messages that fill productDetail and cartRequest, then either add to cart or open the
 * returnActivity host.
 */
package com.zaltavan.mm;

import com.zaltavan.FrameActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;
import android.widget.Toast;
import android.annotation.SuppressLint;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.MainActivity;
import com.zaltavan.R;
import com.zaltavan.api.vo.NewProductInstockVo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.library.log.Logger;
import com.zaltavan.scan.CameraErrorListener;
import com.zaltavan.scan.InactivityTimer;
import com.zaltavan.scan.ViewfinderView;
import com.zaltavan.scan.camera.CameraManager;
import com.zaltavan.network.ProductService;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.location.CountInfoHelper;
import com.zaltavan.util.location.CountInfoHelper.CountInfo;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so that the preview surface's lifecycle decides when the
 * camera is opened, and OnClickListener for the back button and the tip text.
 */
public final class CaptureActivity extends MainActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Filled once by the static initializer with four ZXing metadata kinds.
     */
    private static final Set<ResultMetadataType> METADATA_TYPES = new HashSet<ResultMetadataType>(5);
    /**
     * Host string resource id from the "return_activity" extra, or -1 when absent;
     * IntentUtils.buildIntent turns it into the screen that shows the scanned product or barcode.
     */
    private int returnActivity;
    /**
     * Decode handler. It is created in initCamera only while this is null, and onPause quits and
     * clears it, so at most one exists per resumed session.
     */
    private com.zaltavan.mm.CaptureActivityHandler captureHandler;
    /**
     * Most recent decode, set in handleDecodeResult and cleared by resetScanState. The back key
     * treats non-null as a result on screen, and the response branches read its text and
     * timestamp.
     */
    private Result lastResult;
    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private ViewfinderView viewfinderView;
    /**
     * Set to NONE on every onResume; onKeyDown picks the back-key behaviour from it.
     */
    private ResultType sourceType;
    private Button backButton;
    private boolean fromCouponActivity;
    private TextView scanCourseText;
    /**
     * Recomputed in onResume from the ringer mode before initBeepSound, which builds a player only
     * when this is true.
     */
    private boolean playBeep;
    /**
     * Rewinds the finished beep to its start so that the one prepared player can be played again
     * without being prepared again.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                }

            };
    /**
     * One Goods object reused across responses. It is filled from productDetail before the stock
     * check and then handed to whichever cart-add call runs.
     */
    private Goods cartRequest = new Goods();
    private ProductDetailVO productDetail;
    private String action = null;
    /**
     * Reset to true on every decode and set false when the text holds the fixed domain; it picks
     * the analytics label and chooses between the product_id and barcode extras.
     */
    boolean isBarcode = true;
    /**
     * Read from the "isFromH5" extra; when true, every decode is handed back as a result instead
     * of being routed.
     */
    private boolean fromH5 = false;

    private enum ResultType {NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE}

    public CaptureActivity() {
        playBeep=true;
    }

    /** Opens the scanner with the intent once the camera may be used; else asks for it in settings. */
    @SuppressLint("CheckResult")
    public static void launch(final FrameActivity activity, final Intent intent) {
        // The permission result is subscribed to without keeping the Disposable, hence the
        // CheckResult suppression. When permission is denied, only a toast shows and the intent is
        // never started.
        new RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "请在设置中打开相应权限", Toast.LENGTH_LONG).show();
            }
        });
    }

    static {
        METADATA_TYPES.add(ResultMetadataType.ISSUE_NUMBER);
        METADATA_TYPES.add(ResultMetadataType.SUGGESTED_PRICE);
        METADATA_TYPES.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
        METADATA_TYPES.add(ResultMetadataType.POSSIBLE_COUNTRY);
    }

    /**
     * viewfinderView is assigned only in onCreate, so this must not run before it.
     */
    public void refreshViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    /**
     * Returns null before initCamera has succeeded and after onPause.
     */
    public Handler getCaptureHandler() {
        return this.captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    /**
     * Both the OK button and cancelling the dialog go to a CameraErrorListener for this activity,
     * so either way of dismissing it ends in the same handling.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.msg_camera_framework_bug));

        int buttonID = R.string.button_ok;
        builder.setPositiveButton(buttonID, new CameraErrorListener(this));
        builder.setOnCancelListener(new CameraErrorListener(this));
        builder.show();
    }

    /**
     * Only whether the coupon key is present matters, not its value. With no extras at all,
     * fromCouponActivity keeps its default of false.
     */
    private void readIntentExtras() {
        final Bundle exArgs = getIntent().getExtras();
        if (exArgs == null)
            return;
        this.fromCouponActivity = exArgs.containsKey("coupon_activity_to_scan");
        exArgs.remove("coupon_activity_to_scan");

    }

    /**
     * Checks the text in a fixed order. A caller from H5 gets it back, and two exact jsBridge
     * addresses open the H5 host. Other texts with the fixed domain open a CMS or map page or a
     * login page, or are cut to a file name. A non-URL whose first underscore part holds "type="
     * is a coupon code, any other URL opens in H5, and everything left becomes a product-list
     * keyword. Every branch finishes the activity except an unsupported QR, which restarts the
     * preview.
     */
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        // Resets the inactivity timer so that a successful scan counts as activity.
        this.inactivityTimer.onActivity();
        this.lastResult = rawResult;
        isBarcode = true;
        String resultString = rawResult.getText();
        // With an H5 caller, the raw text goes back under "barcode" with RESULT_OK and no routing
        // takes place.
        if (fromH5) {
            Intent intent = new Intent();
            intent.putExtra("barcode", resultString);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Exact string match against two fixed addresses that differ only by scheme; any other
            // link on the same host falls through to the domain checks below.
            if (resultString != null && (resultString.equals("https://m.111.com.cn/yyw/app/jsBridge/index.html")
                    || resultString.equals("http://m.111.com.cn/yyw/app/jsBridge/index.html"))) {
                Intent jsBridgeIntent = IntentUtils.buildIntent(this, R.string.host_h5);
                // Passes on the scheme that was scanned, so the H5 screen loads exactly that
                // address.
                if (resultString.equals("https://m.111.com.cn/yyw/app/jsBridge/index.html")) {
                    jsBridgeIntent.putExtra("condition", "https://m.111.com.cn/yyw/app/jsBridge/index.html");
                } else {
                    jsBridgeIntent.putExtra("condition", "http://m.111.com.cn/yyw/app/jsBridge/index.html");
                }
                jsBridgeIntent.putExtra("is_duokebao_should_show", false);
                this.startActivity(jsBridgeIntent);
                finish();
            }else{
                // Any other text that contains the fixed domain is treated as a QR link. isBarcode
                // becomes false, which changes the analytics label and the response extras later.
                if (resultString != null && resultString.contains("111.com.cn")) {
                    isBarcode = false;
                    if (resultString.contains("cmsPage") || resultString.contains("maps")) {
                        Intent cmsIntent = IntentUtils.buildIntent(this, R.string.host_h5);
                        cmsIntent.putExtra("condition", rawResult.toString());
                        this.startActivity(cmsIntent);
                        reportScanEvent(isBarcode);
                        finish();
                        return;
                    } else if (resultString.contains("bncf/login.action")) {
                        Intent loginIntent = H5Navigator.buildH5Intent(this, resultString);
                        loginIntent.putExtra("condition", resultString);
                        loginIntent.putExtra("has_top_title", false);
                        loginIntent.putExtra("is_duokebao_should_show", false);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(loginIntent);
                        finish();
                        return;
                    } else {
                        // The last path segment (without extension) is searched as the product id
                        resultString = this.extractFileName(resultString);
                        // For example, ".../p/123.html" yields "123". ".../p/123" has no dot after
                        // its last slash, so the substring bounds fail, the exception is caught
                        // and the result is "". A blank result shows a toast and restarts the
                        // preview, so the activity stays open for another scan. A non-blank one
                        // falls through to the product search below.
                        if (StringUtils.isBlank(resultString)) {
                            showToastMessage("暂不支持该二维码");
                            restartPreview();
                            return;
                        }
                    }
                } else if (resultString != null && !isUrl(resultString) && resultString.split("_")[0].contains("type=")) {
                    String[] temp = resultString.split("_");
                    String[] typeArray = temp[0].split("=");
                    // A code is accepted only with two or three underscore parts, exactly one "="
                    // in the first part and a numeric type of at most nine digits, so parseInt
                    // cannot overflow. Anything else gets a hint toast, and the activity finishes
                    // either way.
                    if ((temp.length != 3 && temp.length != 2) || typeArray.length != 2 || !typeArray[1].matches("-?\\d{1,9}")) {
                        showToast(R.string.scan_add_coupon_error_hint);
                    } else {
                        // Only type 2 is acted on; other valid types finish without any message.
                        if (Integer.parseInt(typeArray[1]) == 2) {
                            // A two-part code is padded with an empty third element, so
                            // fromStrings always receives three. For example, ["type=2","A"]
                            // becomes ["type=2","A",""].
                            if (temp.length == 2) {
                                List<String> list = new ArrayList<String>(Arrays.asList(temp));
                                list.add("");
                                temp = list.toArray(new String[list.size()]);
                            }
                            CountInfoHelper.getInstance();
                            CountInfo countInfo = CountInfoHelper.fromStrings(temp);

                            if (this.isNetworkAvailable()) {
                                // When online, the add-coupon host is used if the scan was opened
                                // from the coupon screen, and the coupon host otherwise. When
                                // offline, gotoPage with the coupon host is used instead.
                                int hostId = this.fromCouponActivity ? R.string.host_add_coupon : R.string.host_coupon;
                                final Intent couponIntent = IntentUtils.buildIntent(this, hostId);
                                couponIntent.putExtra("count_info", countInfo);
                                this.startActivity(couponIntent);
                            }else{
                                gotoPage(R.string.host_coupon, countInfo);
                            }
                        }
                    }
                    finish();
                    return;
                } else if (isUrl(resultString)) {
                    Intent webIntent = H5Navigator.createH5Intent(this, resultString);
                    webIntent.putExtra("condition", resultString);
                    this.startActivity(webIntent);
                    reportScanEvent(isBarcode);
                    finish();
                    return;
                }
                // Fallback for plain barcodes and for file names cut from domain links: the text
                // becomes a product-list keyword through the router, flagged as coming from a scan
                // with scene "barcode".
                DefaultUriRequest routerBuilder = new DefaultUriRequest(this, "yyw:///productlist");
                routerBuilder.putExtra(ProductListActivity.EXTRA_KEYWORD, resultString);
                routerBuilder.putExtra(ProductListActivity.EXTRA_FROM_SCAN, true);
                routerBuilder.putExtra("req_scene", "barcode");
                routerBuilder.start();
                finish();
            }
        }
    }

    /**
     * Sends a "capture" analytics event whose "type" label tells a barcode from a QR code.
     */
    public void reportScanEvent(boolean isBarcode) {
        HashMap<String, String> map = new HashMap<>();
        if (isBarcode) {
            map.put("type", "条形码");
        } else {
            map.put("type", "二维码");
        }
        MobclickAgent.onEvent(this, "capture", map);
    }

    /**
     * Returns true when java.net.URL accepts the text, which needs a known protocol such as http.
     * "6901234567890" fails and counts as not a URL, and its stack trace is printed.
     */
    private boolean isUrl(String resultString) {
        boolean isUrl = true;
        try {
            new URL(resultString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            isUrl = false;
        }

        return isUrl;
    }

    /**
     * Asks ProductService for the stock of one product number in the current province, with flag
     * "2". Each response entry has the form keyword_category_type, and entries that do not split
     * into exactly three parts are skipped. A searchType above zero adds cartRequest to the cart
     * and opens the cart. Otherwise returnActivity opens with productDetail.
     */
    private void checkProductStock(String productNo) {
        ProductService productService = new ProductService();
        Map<String, Object> params = new HashMap<>();
        params.put("province", AppConfig.getProvinceId());
        params.put("flag", "2");
        params.put("productnos", productNo);
        productService.getProductInStock(params, new ApiListener<NewProductInstockVo>() {
            @Override
            public void onSuccess(@NonNull NewProductInstockVo newProductInstockVo) {
                HashMap<String, SearchKey> map = new HashMap<>();
                List<String> list = newProductInstockVo.stock_info;
                if (list != null) {
                    for (String str : list) {
                        // For example, "P100_c1_1" gives keyword "P100", category "c1" and
                        // searchType 1. Entries are keyed by keyword, so a duplicate keyword keeps
                        // the last entry.
                        String[] tempArray = str.split("_");
                        if (tempArray.length == 3) {
                            SearchKey key = new SearchKey();
                            key.keyword = tempArray[0];
                            key.category = tempArray[1];
                            key.searchType = Integer.valueOf(tempArray[2]);
                            map.put(key.keyword, key);
                        }
                    }
                }

                Set<String> keys = map.keySet();
                if (!keys.isEmpty()) {
                    // HashMap order is unspecified, so when there are several entries, any one of
                    // them may decide the action.
                    SearchKey key = map.get(keys.iterator().next());
                    if (key.searchType > 0) {
                        // A feature switch picks the cart path. CartSyncManager adds the item and
                        // opens the cart at once without checking the result. cartHelper reports
                        // an id, and the consumer treats -1 as failure and shows a toast instead
                        // of opening the cart.
                        if (SwitchHelper.isFeatureEnabled()) {
                            CartSyncManager.instance.addItem(cartRequest, AppConfig.cartKey, Integer.parseInt(AppConfig.getProvinceId()), null);
                            startActivity(IntentUtils.buildIntent(CaptureActivity.this, R.string.host_cart));
                        } else {
                            Consumer<Long> addCartSuccessConsumer = new Consumer<Long>() {
                                @Override
                                public void accept(Long id) throws Throwable {
                                    if (id == -1) {
                                        showToastMessage("加入购物车失败!");
                                        return;
                                    } else {
                                        Intent intent = IntentUtils.buildIntent(CaptureActivity.this, R.string.host_cart);
                                        startActivity(intent);
                                    }
                                }
                            };

                            MainActivity.cartHelper.addToCart(cartRequest, AppConfig.getProvinceId(), addCartSuccessConsumer);
                        }
                    } else {
                        Intent intent = IntentUtils.buildIntent(CaptureActivity.this, returnActivity);
                        intent.putExtra("isbarcode", true);
                        intent.putExtra("productDetailVO", productDetail);
                        CaptureActivity.this.startActivity(intent);
                        // Cleared after handing it over, so a later response does not reuse this
                        // product.
                        productDetail = null;
                    }
                }
            }

            @Override
            public void onError(String message, String verName, @NonNull Throwable t) {
                // On error only the progress dialog is dismissed; the scanner stays open and
                // nothing else is reset.
                dismissProcessDialog();
            }
        });
    }

    /**
     * Builds a MediaPlayer once for the raw beep, skipping this when beeping is off or a player
     * already exists. The volume-control stream is set to music so the hardware keys adjust it,
     * and the player plays at 0.1 volume. An IOException leaves mediaPlayer null, so a later
     * resume will try again.
     */
    private void initBeepSound() {

        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.scan;
    }

    /**
     * The camera frame is a square of three fifths of the shorter screen side. For example,
     * 1080×1920 gives 1080×3/5 = 648, and the equal minimum and maximum fix the frame at 648×648.
     * A non-positive width falls back to 320, which gives 192.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width >= height) {
            width = height;
        }
        if (width <= 0) {
            width = 320;
        }
        CameraManager.minFrameWidth = width * 3 / 5;
        CameraManager.minFrameHeight = width * 3 / 5;
        CameraManager.maxFrameWidth = width * 3 / 5;
        CameraManager.maxFrameHeight = width * 3 / 5;

        // Keeps the display on while the scanner is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        returnActivity = getIntent().getIntExtra("return_activity", -1);

        // Must run before onResume calls initCamera, which uses CameraManager.get().
        CameraManager.init(getApplication());

        this.viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        this.backButton = (Button) findViewById(R.id.capture_back_btn);
        this.scanCourseText = (TextView) findViewById(R.id.tv_scan_course);
        fromH5 = getIntent().getBooleanExtra("isFromH5", false);
        TextView scanTopDesKeTV = (TextView) findViewById(R.id.scan_top_tv);
        TextView scanBottomDesTV = (TextView) findViewById(R.id.scan_bottom_tv);
        backButton.setOnClickListener(this);
        this.scanCourseText.setOnClickListener(this);

        // Starts with no handler, no result and no surface, so the first onResume waits for
        // surfaceCreated.
        this.captureHandler = null;
        this.lastResult = null;
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
        this.readIntentExtras();

        action = getIntent().getAction();
        // An intent without an action finishes the activity right after creation.
        if (action == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_back_btn) {
            this.finish();
        } else if (v.getId() == R.id.tv_scan_course) {
            // Uses com.zaltavan.config.AppConfig, not the imported util AppConfig, to look up the
            // page address under the "scanMedicineTip" key.
            String url = com.zaltavan.config.AppConfig.getInstance(this).getUrl("scanMedicineTip");
            Intent scanTipIntent = H5Navigator.createH5Intent(this, url);
            scanTipIntent.putExtra("condition", url);
            scanTipIntent.putExtra("is_duokebao_should_show", false);
            scanTipIntent.putExtra("has_top_title", true);
            startActivity(scanTipIntent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer before the base teardown; the timer is created in onCreate,
        // so it is never null here.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * If opening the driver throws an IOException or a RuntimeException, an error dialog shows and
     * no handler is built. Otherwise a handler is created only if none exists. The formats and
     * charset it receives are null in this file's flow, since nothing else sets them.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            this.showCameraErrorDialog();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            this.showCameraErrorDialog();
            return;
        }

        if (this.captureHandler == null) {
            this.captureHandler = new com.zaltavan.mm.CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
        }
    }

    /**
     * With a result on screen and sourceType NONE or ZXING_LINK, back restarts the preview and is
     * consumed instead of leaving. With NATIVE_APP_INTENT, the result is set to cancelled before
     * the normal back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.sourceType == ResultType.NATIVE_APP_INTENT) {
                this.setResult(Activity.RESULT_CANCELED);
            } else if ((this.sourceType == ResultType.NONE || this.sourceType == ResultType.ZXING_LINK)
                    && this.lastResult != null) {
                this.restartPreview();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Focus and camera keys are consumed here
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each case expects msg.obj to be an ApiResult and does nothing when it is null.
     */
    @Override
    protected void handleMessageById(Message msg) {
        switch (msg.what) {
            // The data is a map of SearchKey by keyword. The first key found makes the same
            // cart-or-return decision as checkProductStock.onSuccess.
            case 23211:
                if (msg.obj != null) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    if (apiResult.code == 1) {
                        HashMap<String, SearchKey> map = (HashMap<String, SearchKey>) apiResult.data;
                        if (map != null) {
                            Set<String> keys = map.keySet();
                            if (!keys.isEmpty()) {
                                SearchKey key = map.get(keys.iterator().next());
                                if (key.searchType > 0) {

                                    if (SwitchHelper.isFeatureEnabled()) {
                                        CartSyncManager.instance.addItem(cartRequest, AppConfig.cartKey, Integer.parseInt(AppConfig.getProvinceId()), null);
                                        startActivity(IntentUtils.buildIntent(CaptureActivity.this, R.string.host_cart));
                                    } else {
                                        Consumer<Long> addCartSuccessConsumer = new Consumer<Long>() {
                                            @Override
                                            public void accept(Long id) throws Throwable {
                                                if (id == -1) {
                                                    showToastMessage("加入购物车失败!");
                                                    return;
                                                } else {
                                                    Intent intent = IntentUtils.buildIntent(CaptureActivity.this, R.string.host_cart);
                                                    startActivity(intent);
                                                }
                                            }
                                        };

                                        MainActivity.cartHelper.addToCart(cartRequest, AppConfig.getProvinceId(), addCartSuccessConsumer);
                                    }
                                } else {
                                    Intent intent = IntentUtils.buildIntent(CaptureActivity.this, returnActivity);
                                    intent.putExtra("isbarcode", true);
                                    intent.putExtra("productDetailVO", productDetail);
                                    CaptureActivity.this.startActivity(intent);
                                    productDetail = null;
                                }
                            }
                        }
                    }
                }
                break;
            // Code 1 with product details copies id, price, product number, name and item type
            // into cartRequest and then checks stock. Without details, or with any other code,
            // returnActivity opens with the scanned text as "barcode" and productDetail as it
            // stands.
            case 213324:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    if (apiResult.code == 1) {
                        productDetail = (ProductDetailVO) apiResult.data;
                        if (productDetail != null) {
                            cartRequest.productId = productDetail.id;
                            cartRequest.price = productDetail.price;
                            cartRequest.productType = productDetail.productNo;
                            cartRequest.goodsName = productDetail.productName;
                            cartRequest.label = productDetail.getItemType();
                            checkProductStock(productDetail.productNo);
                        } else {
                            Intent i = IntentUtils.buildIntent(CaptureActivity.this, returnActivity);
                            i.putExtra("isbarcode", true);
                            i.putExtra("barcode", lastResult.getText());
                            i.putExtra("productDetailVO", productDetail);
                            CaptureActivity.this.startActivity(i);
                        }
                    } else {
                        Intent i = IntentUtils.buildIntent(CaptureActivity.this, returnActivity);
                        i.putExtra("isbarcode", true);
                        i.putExtra("barcode", lastResult.getText());
                        i.putExtra("productDetailVO", productDetail);
                        CaptureActivity.this.startActivity(i);
                    }
                }
                break;
            // The data's text is parsed as JSON. When "is_exist" is true, returnActivity opens
            // with the scan timestamp and either product_id, cut from the QR link by
            // extractFileName, or the raw barcode; then the event is reported and the activity
            // finishes. A missing key or bad JSON is only logged.
            case 213325:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult apiResult = (ApiResult) msg.obj;
                    if (apiResult == null || apiResult.data == null) {
                        break;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(apiResult.data.toString());
                        if (jsonObject.getBoolean("is_exist")) {
                            Intent intent = IntentUtils.buildIntent(CaptureActivity.this, returnActivity);
                            intent.putExtra("timestamp", lastResult.getTimestamp());
                            if (!isBarcode) {
                                intent.putExtra("product_id", extractFileName(lastResult.getText()));
                            } else {
                                intent.putExtra("barcode", lastResult.getText());
                            }
                            intent.putExtra("isbarcode", isBarcode);
                            CaptureActivity.this.startActivity(intent);
                            reportScanEvent(isBarcode);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * The handler is quit before the camera driver closes, so decoding stops before the camera is
     * released. Clearing the field lets initCamera build a fresh handler on the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.captureHandler != null) {
            this.captureHandler.quitSynchronously();
            this.captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Shows the viewfinder again and forgets the last result, so the back key leaves the screen
     * instead of restarting the preview.
     */
    private void resetScanState() {
        this.viewfinderView.setVisibility(View.VISIBLE);
        this.lastResult = null;
    }

    /**
     * A surface that survived the pause is reused at once; otherwise the callback is registered
     * and the camera opens in surfaceCreated. Beeping is turned off unless the ringer is in normal
     * mode, so silent and vibrate stay quiet.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.resetScanState();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (this.hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.playBeep = true;
        final int ringerMode = audioService.getRingerMode();
        if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }

        this.sourceType = ResultType.NONE;
        this.decodeFormats = null;
        this.characterSet = null;

        this.initBeepSound();

    }

    /**
     * Size changes are ignored; the frame size was fixed in onCreate.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The hasSurface guard keeps a repeated callback from opening the camera twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            this.initCamera(holder);
        }
    }

    /**
     * Only the flag is cleared; the camera itself is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
    }

    private String extractFileName(String pathAndName) {
        String fileName = "";
        try {
            int start = pathAndName.lastIndexOf('/');
            int end = pathAndName.lastIndexOf('.');
            fileName = pathAndName.substring(start + 1, end);
        } catch (Exception e) {
            Logger.infoTagged(TAG, "解析失败");
        }
        return fileName;
    }

    /**
     * Without a handler, as after a camera failure or a pause, only the view state is reset.
     * Otherwise a restart_preview message is sent to the decode handler.
     */
    private void restartPreview() {
        resetScanState();
        if (this.captureHandler == null)
            return;
        Handler h = this.captureHandler;
        Message msg = h.obtainMessage(R.id.restart_preview);
        h.sendMessage(msg);
    }

}
