/*
 * Runs a camera scan screen and routes each decoded barcode or QR code to another screen. The
 * surface callbacks and the lifecycle methods share the hasSurface and captureHandler fields, so
 * the camera opens only once a preview surface exists, and it is closed again on pause.
 * handleDecode receives the decoded result and picks a destination by the shape of its text: a
 * bridge page, a shop link, a coupon code, any URL, or a product keyword search. handleMessageById
 * takes numbered replies from product lookups; a product-detail reply leads to queryStock, whose
 * answer comes back through the same method and decides between the return screen and the cart.
 */
package com.zaltavan.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.FrameActivity;
import com.zaltavan.MainActivity;
import com.zaltavan.ProductsActivity;
import com.zaltavan.R;
import com.zenlavel.android.net.ApiListener;
import com.zaltavan.analysis.KeyedBeanMaps;
import com.zaltavan.api.vo.NewProductInstockVo;
import com.zaltavan.bean.ProductDetailVO;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.cart.CartSyncManager;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.config.AppConfig;
import com.zaltavan.mm.ScanResultActivity;
import com.zaltavan.network.ProductService;
import com.zaltavan.scan.camera.CameraManager;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.location.CountInfoHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptureActivity extends MainActivity implements
        SurfaceHolder.Callback, View.OnClickListener {
    /**
     * The static block at the end of the class adds four metadata types at class load; 5 is only
     * the initial capacity of the set.
     */
    private static final Set<ResultMetadataType> ignoredMetadataTypes = new HashSet(
            5);
    /**
     * Created once in initCamera, then stopped and set to null in onPause so that the next resume
     * builds a fresh one.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Holds the last decoded result; handleMessageById reads its text and timestamp, and onKeyDown
     * uses it to decide whether Back restarts the preview.
     */
    private Result lastResult;
    /**
     * True while the preview surface exists; onResume uses it to choose between opening the camera
     * at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private boolean scanFromCoupon;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private ScanLinkType linkType;
    private String characterSet;
    private ViewfinderView viewfinder;
    private Button backButton;
    private TextView scanCourseView;
    private TextView topTextView;
    private TextView bottomTextView;
    private ProductDetailVO productDetail;
    private int returnActivity;
    /**
     * Rewinds the beep after each play so the next start plays it from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    private boolean playBeep = true;
    private Vector<BarcodeFormat> decodeFormats;
    /**
     * Product fields are copied into this from the product-detail reply, and it is then passed to
     * the add-to-cart calls in the stock reply.
     */
    private Goods cartRequest = new Goods();
    private String action = null;
    /**
     * True for a plain barcode and false once the text is a shop link; it chooses between the
     * product_id and barcode extras and the label that reportScanType sends.
     */
    boolean isBarcode = true;

    public ViewfinderView getViewfinderView() {
        return this.viewfinder;
    }

    public Handler getHandler() {
        return this.captureHandler;
    }

    /**
     * Asks for the CAMERA permission and starts the given intent only if it is granted; the
     * Disposable from subscribe is not kept, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    public static void launch(final FrameActivity _this, final Intent intent) {
        RxPermissions rxPermissions = new RxPermissions(_this);
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe( granted -> startIfPermitted(_this, intent, granted));
    }

    /**
     * Called with the permission answer; a denial shows a long toast in place of opening the
     * screen.
     */
    private static void startIfPermitted(FrameActivity _this, Intent intent, Boolean granted) throws Exception {
        if(granted){
            _this.startActivity(intent);
        }else {
            Toast.makeText(_this, "请在设置中打开相应权限", Toast.LENGTH_LONG).show();
        }
    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        DisplayMetrics dm = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The frame is square and takes three fifths of the shorter screen side, for example
        // 1080x1920 gives 1080 * 3 / 5 = 648; a zero side falls back to 320, giving 192.
        int defaultFrameSize = width < height ? width : height;
        int acceptFrameSize = defaultFrameSize > 0 ? defaultFrameSize : 320;
        int frameSize = acceptFrameSize * 3 / 5;

        // Min and max are set to the same value, which fixes the frame size; this happens before
        // CameraManager.init.
        CameraManager.minFrameWidth = frameSize;
        CameraManager.minFrameHeight = frameSize;
        CameraManager.maxFrameWidth = frameSize;
        CameraManager.maxFrameHeight = frameSize;

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Defaults to -1 when the caller gives no return_activity; the value is later handed to
        // IntentUtils.buildIntent as the destination.
        this.returnActivity = this.getIntent().getIntExtra("return_activity",
                -1);
        CameraManager.init(this.getApplication());
        this.viewfinder = (ViewfinderView) this
                .findViewById(R.id.viewfinder_view);
        this.backButton = (Button) this.findViewById(R.id.capture_back_btn);
        this.scanCourseView = (TextView) this.findViewById(R.id.tv_scan_course);
        this.topTextView = (TextView) this.findViewById(R.id.scan_top_tv);
        this.bottomTextView = (TextView) this.findViewById(R.id.scan_bottom_tv);
        this.backButton.setOnClickListener(this);
        this.scanCourseView.setOnClickListener(this);
        this.captureHandler = null;
        this.lastResult = null;
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
        this.readExtras();
        this.action = this.getIntent().getAction();
        // A launch with no intent action closes the screen right away, but the remaining setup has
        // already run.
        if (this.action == null) {
            this.finish();
        }

    }

    /**
     * Sets scanFromCoupon only from whether the key is present; the value stored under it is never
     * read.
     */
    private void readExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.scanFromCoupon = extras
                    .containsKey("coupon_activity_to_scan");
            extras.remove("coupon_activity_to_scan");
        }

    }

    protected void onResume() {
        super.onResume();
        this.resetViewState();
        SurfaceHolder surfaceHolder = ((SurfaceView) this
                .findViewById(R.id.preview_view)).getHolder();
        // If the surface outlived the pause, the camera reopens at once; otherwise surfaceCreated
        // opens it when the surface is ready.
        if (this.hasSurface) {
            this.initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview on old Android releases and
            // is ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        this.playBeep = true;
        AudioManager audioService = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode other than normal, such as silent or vibrate, turns off the beep for
        // this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }

        // Resets per-session scan state; decodeFormats and characterSet are null when initCamera
        // passes them to a new handler.
        this.linkType = ScanLinkType.NONE;
        this.decodeFormats = null;
        this.characterSet = null;
        this.initBeepSound();
    }

    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera driver is closed, and it is set to null
        // so that initCamera creates a new one on resume.
        if (this.captureHandler != null) {
            this.captureHandler.quitSynchronously();
            this.captureHandler = null;
        }

        CameraManager.get().closeDriver();
    }

    protected void onDestroy() {
        this.inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Within this class linkType is only set to NONE, so Back restarts the preview when a result
     * is held and otherwise does the default action.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.linkType == ScanLinkType.NATIVE_APP_INTENT) {
                this.setResult(RESULT_CANCELED);
                return super.onKeyDown(keyCode, event);
            }

            // Because && binds tighter than ||, this reads (type not NONE and not ZXING_LINK) or
            // no result yet.
            if (this.linkType != ScanLinkType.NONE
                    && this.linkType != ScanLinkType.ZXING_LINK
                    || this.lastResult == null) {
                return super.onKeyDown(keyCode, event);
            }

            this.restartPreview();
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_FOCUS && keyCode != 27) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    /**
     * Clears lastResult and shows the viewfinder before asking the handler to restart the preview;
     * with no handler only the view state is reset.
     */
    private void restartPreview() {
        this.resetViewState();
        if (this.captureHandler != null) {
            this.captureHandler.sendEmptyMessage(R.id.restart_preview);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.capture_back_btn) {
            this.finish();
        } else if (v.getId() == R.id.tv_scan_course) {
            // Opens a web page at the address stored under the scanMedicineTip key, with a title
            // bar and is_duokebao_should_show set to false.
            String Url = AppConfig.getInstance(this).getUrl(
                    "scanMedicineTip");
            Intent intent = IntentUtils.createWebIntent(this, Url);
            intent.putExtra("condition", Url);
            intent.putExtra("is_duokebao_should_show", false);
            intent.putExtra("has_top_title", true);
            this.startActivity(intent);
        }
    }

    /**
     * Guards against a second callback so the camera is opened only once per surface.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            this.initCamera(holder);
        }
    }

    /**
     * Only clears the flag; the camera itself is closed in onPause.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.hasSurface = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Every path either starts another screen and finishes this one, or shows a toast and restarts
     * the preview; the order of checks matters, since a shop URL would also pass isUrl.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        this.inactivityTimer.onActivity();
        this.lastResult = rawResult;
        this.isBarcode = true;
        String text = rawResult.getText();
        if (text != null) {
            // The two exact bridge addresses, https and http, open the H5 host screen with the
            // same address as condition; reportScanType is not called on this path.
            if (text.equals("https://m.shop.example/app/jsBridge/index.html") || text.equals("http://m.shop.example/app/jsBridge/index.html")) {
                Intent intent = IntentUtils.buildIntent(this, R.string.host_h5);
                if (text.equals("https://m.shop.example/app/jsBridge/index.html")) {
                    intent.putExtra("condition", "https://m.shop.example/app/jsBridge/index.html");
                } else {
                    intent.putExtra("condition", "http://m.shop.example/app/jsBridge/index.html");
                }
                intent.putExtra("is_duokebao_should_show", false);
                this.startActivity(intent);
                this.finish();
                return;
            } else {
                // Shop links are marked as QR codes; cmsPage and maps pages pass the whole result
                // string as condition.
                if (this.isShopUrl(text)) {
                    isBarcode = false;
                    if (text.contains("cmsPage") || text.contains("maps")) {
                        Intent intent = IntentUtils.buildIntent(this, R.string.host_h5);
                        intent.putExtra("condition", rawResult.toString());
                        this.startActivity(intent);
                        reportScanType(isBarcode);
                        this.finish();
                        return;
                    } else if (text.contains("bncf/login.action")) {
                        Intent intent = IntentUtils.createWebIntent(this, text);
                        AnalyticsUtil.trackEvent(new String[]{"ucenter_ditui"});
                        intent.putExtra("condition", text);
                        intent.putExtra("has_top_title", false);
                        intent.putExtra("is_duokebao_should_show", false);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                        this.finish();
                        return;
                    } else {
                        // Any other shop link is reduced to a product id; an empty id means the
                        // code cannot be used, so the preview restarts. A non-empty id falls
                        // through to the keyword search at the end.
                        text = this.parseProductId(text);
                        if (StringUtils.isEmpty(text)) {
                            showToast("暂不支持该二维码");
                            restartPreview();
                            return;
                        }

                    }
                } else {
                    // Coupon codes look like type=2_A_B: the first part split on "_" must be
                    // key=value, and there must be two or three parts.
                    if (text.contains("type")) {
                        String[] seqCodes = text.split("_");
                        String type = seqCodes[0];
                        String[] splitCodes = type.split("=");
                        // For example "type=2_A" splits into ["type=2","A"] and "type" into
                        // ["type","2"], so it passes here; "type=2" alone has one part and shows
                        // the error toast.
                        if ((seqCodes.length == 3 || seqCodes.length == 2)
                                && splitCodes.length == 2) {
                            if (this.isTypeTwo(splitCodes[1])) {
                                // A two-part code is padded with an empty third part so
                                // CountInfoHelper.fromStrings always gets three strings.
                                if (seqCodes.length == 2) {
                                    List<String> strings = new ArrayList<>(
                                            Arrays.asList(seqCodes));
                                    strings.add("");
                                    seqCodes = strings
                                            .toArray(new String[strings.size()]);
                                }
                                CountInfoHelper.getInstance();
                                CountInfoHelper.CountInfo countInfo = CountInfoHelper
                                        .fromStrings(seqCodes);
                                // Online, a scan started from the coupon screen opens the
                                // add-coupon host and any other scan opens the coupon host;
                                // offline, gotoPage is given the coupon host.
                                if (this.isNetworkAvailable()) {
                                    Intent intent;
                                    if (this.scanFromCoupon) {
                                        intent = IntentUtils.buildIntent(this,
                                                R.string.host_add_coupon);
                                    } else {
                                        intent = IntentUtils.buildIntent(this,
                                                R.string.host_coupon);
                                    }

                                    intent.putExtra("count_info",
                                            countInfo);
                                    this.startActivity(intent);
                                } else {
                                    this.gotoPage(
                                            R.string.host_coupon,
                                            countInfo);
                                }
                            }
                        } else {
                            this.showToast(R.string.scan_add_coupon_error_hint);
                        }

                        // Every text containing "type" ends here, including well-formed codes
                        // whose type is not 2, which close the screen with no message.
                        this.finish();
                        return;
                    }

                    // Any other text that parses as a URL opens as a web page; text that is not a
                    // URL is treated as a barcode.
                    if (this.isUrl(text)) {
                        Intent intent = IntentUtils.createWebIntent(this, text);
                        intent.putExtra("condition", text);
                        this.startActivity(intent);
                        reportScanType(isBarcode);
                        this.finish();
                        return;
                    }
                }
            }
        }

        // Reached by plain barcodes, by parsed shop product ids, and by null text; the text is
        // passed as the search keyword.
        Intent intent = new Intent(this, ProductsActivity.class);
        intent.putExtra("keyword", text);
        intent.putExtra("fromcapture", true);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Handles three numbered replies; 213325 checks whether the scanned item exists, 213324
     * carries product details, and 23211 is sent by queryStock with the stock map.
     */
    @Override
    protected void handleMessageById(Message msg) {
        Intent intent;
        switch (msg.what) {
            // The screen for returnActivity opens only when the reply JSON has is_exist set to
            // true; a false flag, missing data, or a JSONException all lead to ScanResultActivity.
            case 213325:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult reply = (ApiResult) msg.obj;
                    if (reply != null && reply.data != null) {
                        try {
                            JSONObject json = new JSONObject(reply.data.toString());
                            // getBoolean throws JSONException if is_exist is absent, so that case
                            // also falls through to ScanResultActivity.
                            boolean exist = json.getBoolean("is_exist");
                            if (exist) {
                                intent = IntentUtils.buildIntent(this, returnActivity);
                                intent.putExtra("timestamp", lastResult.getTimestamp());
                                // Shop QR codes send the parsed product id, while barcodes send
                                // the raw text.
                                if (!isBarcode) {
                                    String pid = parseProductId(lastResult.getText());
                                    intent.putExtra("product_id", pid);
                                } else {
                                    intent.putExtra("barcode", lastResult.getText());
                                }
                                intent.putExtra("isbarcode", isBarcode);
                                this.startActivity(intent);
                                reportScanType(isBarcode);
                                this.finish();
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                intent = new Intent(this, ScanResultActivity.class);
                this.startActivity(intent);
                this.finish();
                break;
            // A successful reply with details fills cartRequest and asks for stock; a failed reply
            // or null details opens the return screen with the barcode and the null productDetail.
            case 213324:
                dismissLoading();
                if (msg.obj != null) {
                    ApiResult reply = (ApiResult) msg.obj;
                    if (reply.code == 1) {
                        // productDetail is set before the null check, so on the else path below
                        // the intent carries null for productDetailVO.
                        this.productDetail = (ProductDetailVO) reply.data;
                        if (this.productDetail != null) {
                            this.cartRequest.productId = this.productDetail.id;
                            this.cartRequest.goodsName = this.productDetail.productName;
                            this.cartRequest.productType = this.productDetail.productNo;
                            this.cartRequest.brandName = this.productDetail.brandName;
                            this.cartRequest.imageUrl = this.productDetail.mainImg1;
                            // The answer comes back asynchronously as a 23211 message, so nothing
                            // more happens here.
                            this.queryStock(this.productDetail.productNo);
                        } else {
                            intent = IntentUtils.buildIntent(this, returnActivity);
                            intent.putExtra("isbarcode", true);
                            intent.putExtra("barcode", lastResult.getText());
                            intent.putExtra("productDetailVO",
                                    productDetail);
                            this.startActivity(intent);
                        }
                    } else {
                        intent = IntentUtils.buildIntent(this, returnActivity);
                        intent.putExtra("isbarcode", true);
                        intent.putExtra("barcode", lastResult.getText());
                        intent.putExtra("productDetailVO",
                                productDetail);
                        this.startActivity(intent);
                    }
                }
                break;
            // Only the first key of the stock map is read; an empty map, a failed code, or null
            // data does nothing.
            case 23211:
                if (msg.obj != null) {
                    ApiResult reply = (ApiResult) msg.obj;
                    if (reply.code == 1
                            && reply.data != null) {
                        HashMap<String, SearchKey> items = (HashMap<String, SearchKey>) reply.data;
                        Set<String> itemSet = items.keySet();
                        if (!itemSet.isEmpty()) {
                            Iterator<String> iterator = itemSet
                                    .iterator();
                            String key = iterator.next();
                            SearchKey cartItem = items
                                    .get(key);
                            // A searchType of zero or less opens the return screen with the
                            // product details and clears productDetail.
                            if (cartItem.searchType <= 0) {
                                intent = IntentUtils.buildIntent(this, returnActivity);
                                intent.putExtra("isbarcode", true);
                                intent.putExtra("productDetailVO",
                                        productDetail);
                                this.startActivity(intent);
                                productDetail = null;
                            } else if (SwitchHelper.isFeatureEnabled()) {
                                CartSyncManager.instance.addItem(cartRequest, com.zaltavan.util.AppConfig.cartKey, Integer.parseInt(com.zaltavan.util.AppConfig.getProvinceId()), null);
                                this.startActivity(IntentUtils.buildIntent(this, R.string.host_cart));
                            } else {
                                cartHelper.addToCart(cartRequest, com.zaltavan.util.AppConfig.getProvinceId(), fail -> {
                                    // A result of -1 signals failure and shows a toast in place of
                                    // opening the cart.
                                    if (fail == -1L) {
                                        showToast("加入购物车失败!");
                                    } else {
                                        this.startActivity(IntentUtils.buildIntent(this, R.string.host_cart));
                                    }
                                });
                            }
                        }
                    }
                }
            default:
                break;
        }

    }

    /** Asks for the product's stock; the answer comes to the 23211 case as keyword → stock key. */
    private void queryStock(String productNo) {
        // flag is "2" and productnos is the single product number taken from the detail reply.
        Map<String, Object> params = new HashMap<>();
        params.put("province", com.zaltavan.util.AppConfig.getProvinceId());
        params.put("flag", "2");
        params.put("productnos", productNo);
        new ProductService().getProductInStock(params, new ApiListener<NewProductInstockVo>() {
            @Override
            public void onSuccess(@NonNull NewProductInstockVo stock) {
                // The stock reply is turned into a cart-items map and wrapped in a code 1
                // ApiResult, matching what the 23211 case reads.
                KeyedBeanMaps stockInfo = new KeyedBeanMaps();
                MiscUtils.fillStockInfo(stock, stockInfo);
                ApiResult result = new ApiResult();
                result.code = 1;
                result.data = stockInfo.cartItems;
                handleMessageById(Message.obtain(null, 23211, result));
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable throwable) {
                // On error the loading indicator is removed and the screen stays as it is.
                dismissLoading();
            }
        });
    }

    /**
     * True when java.net.URL accepts the text; barcode digits such as 6901234567890 have no
     * protocol and return false.
     */
    private boolean isUrl(String url) {
        boolean bool;
        try {
            new URL(url);
            bool = true;
        } catch (MalformedURLException e) {
            bool = false;
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Non-numeric values return false; "2" and "02" both parse to 2 and return true.
     */
    private boolean isTypeTwo(String value) {
        try {
            return Integer.parseInt(value) == 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Only http or https links whose host is the shop domain or one of its subdomains count, for
     * example m.shop.example.
     */
    private boolean isShopUrl(String text) {
        // Text containing a backslash is rejected before parsing.
        if (text.indexOf('\\') >= 0) {
            return false;
        }
        try {
            URL url = new URL(text);
            String protocol = url.getProtocol().toLowerCase(Locale.ROOT);
            if (!"http".equals(protocol) && !"https".equals(protocol)) {
                return false;
            }
            // Links that carry user info before the host are rejected.
            if (url.getUserInfo() != null) {
                return false;
            }
            String host = url.getHost().toLowerCase(Locale.ROOT);
            // The check uses endsWith with a leading dot, so a host that merely ends in the same
            // letters without the dot does not match.
            return host.equals("shop.example") || host.endsWith(".shop.example");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Sends a capture event whose type attribute carries the barcode or QR label.
     */
    public void reportScanType(boolean isBarcode) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (isBarcode) {
            map.put("type", "条形码");
        } else {
            map.put("type", "二维码");
        }
        MobclickAgent.onEvent(this, "capture", map);
    }

    /**
     * Builds the player once and keeps it across resumes; nothing is built when playBeep is false.
     */
    private void initBeepSound() {
        if (this.playBeep && this.beepPlayer == null) {
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.beepPlayer.setOnCompletionListener(this.beepCompletionListener);
            AssetFileDescriptor fileDescriptor = this.getResources()
                    .openRawResourceFd(R.raw.beep);

            try {
                this.beepPlayer.setDataSource(
                        fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
                // The raw-resource descriptor is closed once the data source is set; prepare then
                // loads the clip at a tenth of full volume.
                fileDescriptor.close();
                this.beepPlayer.setVolume(0.1F, 0.1F);
                this.beepPlayer.prepare();
            } catch (IOException e) {

                // On an IOException the player is dropped, so scans continue with no beep.
                this.beepPlayer = null;
            }

        }
    }

    /**
     * Both I/O and runtime failures while opening the camera show the error dialog and return
     * before a handler is created.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
            this.showCameraError();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            this.showCameraError();
            return;
        }

        // An existing handler is kept, so a second open does not start a second decode loop.
        if (this.captureHandler == null) {
            this.captureHandler = new CaptureActivityHandler(this,
                    this.decodeFormats, this.characterSet);
        }

    }

    /**
     * Both the OK button and cancelling the dialog go to CameraErrorListener.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.app_name));
        builder.setMessage(this.getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new CameraErrorListener(
                this));
        builder.setOnCancelListener(new CameraErrorListener(this));
        builder.show();
    }

    /**
     * Clearing lastResult also changes Back: with no result held, onKeyDown does the default
     * action.
     */
    private void resetViewState() {
        this.viewfinder.setVisibility(View.VISIBLE);
        this.lastResult = null;
    }

    public void refreshViewfinder() {
        this.viewfinder.drawViewfinder();
    }

    /**
     * Takes the text between the last "/" and the last "."; for example a link ending in
     * /p/12345.html gives "12345".
     */
    private String parseProductId(String text) {
        String pid = "";
        try {
            int lastBackslashIndex = text.lastIndexOf('/');
            int lastDotIndex = text.lastIndexOf('.');
            // If there is no dot after the last slash, the range is invalid and substring throws;
            // the exception is caught and the empty string is returned.
            pid = text.substring(lastBackslashIndex + 1, lastDotIndex);
        } catch (Exception e) {
            com.lidroid.xutils.util.LogUtils.d("解析失败");
        }
        return pid;
    }

    /**
     * onKeyDown compares against these values, but this class only ever assigns NONE.
     */
    private enum ScanLinkType {

        NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
    }

    static {
        // Fills the metadata set when the class loads.
        ignoredMetadataTypes.add(ResultMetadataType.ISSUE_NUMBER);
        ignoredMetadataTypes.add(ResultMetadataType.SUGGESTED_PRICE);
        ignoredMetadataTypes.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
        ignoredMetadataTypes.add(ResultMetadataType.POSSIBLE_COUNTRY);
    }

    /**
     * Returns -1 for the title layout.
     */
    @Override
    protected int getTitleLayoutId() {
        return -1;
    }

    /**
     * Supplies the scan layout as the body of the screen.
     */
    @Override
    protected int getBodyLayoutId() {
        return R.layout.scan;
    }
}
