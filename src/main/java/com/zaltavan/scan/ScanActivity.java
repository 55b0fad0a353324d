/*
 * Runs a camera page with two tabs. In code mode, ZXingView hands decoded text to onScanResult,
 * and handleScanResult reports it and routes it to a product search, a web page, a coupon page or
 * a text sheet. In photo mode, a captured, album or history image is previewed under a looping
 * scan line and sent through PhotoBuyRepository, and the answer is shown in ProductBottomFragment,
 * whose dismissal hides the preview. onTabChecked sets scanMode and pageValue together; onStart
 * and openAlbum read scanMode. Daily tips hide after five seconds and stay hidden through SPUtils.
 */
package com.zaltavan.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.config.AppConfig;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.library.base.BaseActivity;
import com.zaltavan.library.log.Logger;
import com.zaltavan.router.PermissionInterceptor;
import com.zaltavan.mm.album.AlbumActivity;
import com.zaltavan.mm.scan.CameraView;
import com.zaltavan.mm.scan.ZXingView;
import com.zaltavan.network.PhotoBuyRepository;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.location.CountInfoHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reached through the router path scan, with PermissionInterceptor attached to that route.
 */
@RouterUri(
        path = "scan",
        interceptors = {PermissionInterceptor.class}
)
public class ScanActivity extends BaseActivity<ScanPageLifeCycleHook> implements CameraView.Delegate, View.OnClickListener {

    private static final String TAG = ScanActivity.class.getSimpleName();
    private ZXingView scanView;
    private ImageView previewImage;
    private ImageView scanningImage;
    private LinearLayout albumLayout;
    private RadioGroup tabGroup;
    private TextView tipOneText;
    private TextView tipTwoText;
    private ImageView takeButton;
    private LinearLayout historyLayout;
    // Set from the launching intent; when true, any scan result is handed back to the caller
    // instead of being routed.
    private boolean isFromH5 = false;

    private MediaPlayer shutterPlayer;

    // 扫码 0  拍照购 1
    private int scanMode = 0;

    // A no-arg Handler is bound to the looper of the thread that builds the activity; it runs both
    // tip-hiding tasks, which onDestroy removes so they cannot fire after the page is gone.
    private Handler handler = new Handler();

    // Both keys carry today's date in yyyy-MM-dd form, so a tip hidden today appears again on the
    // next day.
    private String scanTipKey;
    private String photoTipKey;

    // Posted five seconds after the view is ready; hides both tip lines and records the scan tip
    // as seen for today.
    private Runnable hideScanTipTask = new Runnable() {
        @Override
        public void run() {
            tipOneText.setVisibility(View.GONE);
            tipTwoText.setVisibility(View.GONE);
            SPUtils.getInstance().put(scanTipKey, false);
        }
    };

    // Posted from onTabChecked only when the photo tip is shown; marks the photo tip key instead
    // of the scan one.
    private Runnable hidePhotoTipTask = new Runnable() {
        @Override
        public void run() {
            tipOneText.setVisibility(View.GONE);
            tipTwoText.setVisibility(View.GONE);
            SPUtils.getInstance().put(photoTipKey, false);
        }
    };

    // "1" for the code tab and "2" for the photo tab, attached to every click report on this page.
    private String pageValue = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        presenter = new ScanPageLifeCycleHook();
        scanView = findViewById(R.id.scanView);
        scanView.setDelegate(this);

        previewImage = findViewById(R.id.preview);
        scanningImage = findViewById(R.id.scanning);
        albumLayout = findViewById(R.id.album);
        tabGroup = findViewById(R.id.tab);
        tipOneText = findViewById(R.id.tip1);
        tipTwoText = findViewById(R.id.tip2);
        takeButton = findViewById(R.id.take);
        historyLayout = findViewById(R.id.history);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        handler.postDelayed(hideScanTipTask, 5000);

        findViewById(R.id.help_lin).setOnClickListener(ScanActivity.this::openHelp);
        findViewById(R.id.back_btn).setOnClickListener(ScanActivity.this::closePage);
        historyLayout.setOnClickListener(ScanActivity.this::openPhotoBuyHistory);
        albumLayout.setOnClickListener(ScanActivity.this::openAlbum);
        tabGroup.setOnCheckedChangeListener(ScanActivity.this::onTabChecked);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // 检查有没有传值过来
        Bundle extras = intent.getExtras();
        if (extras != null) {
            isFromH5 = extras.getBoolean("isFromH5", false);
            // 移除coupon_activity_to_scan参数
            boolean isCouponScan = extras.containsKey("coupon_activity_to_scan");
            if (isCouponScan) {
                extras.remove("coupon_activity_to_scan");
            }
        }

        scanTipKey = "scan_" + TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd");
        photoTipKey = "photo_" + TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd");

        // A key never written reads as true, so the tip appears on the first visit of each day.
        if (SPUtils.getInstance().getBoolean(scanTipKey, true)) {
            tipOneText.setVisibility(View.VISIBLE);
            tipTwoText.setVisibility(View.VISIBLE);
        } else {
            tipOneText.setVisibility(View.GONE);
            tipTwoText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored; the request codes match those sent by openAlbum
        // and openPhotoBuyHistory.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 二维码相册
                case 10001:
                    String path = data.getStringExtra("file_path");
                    if (StringUtils.isEmpty(path)) {
                        return;
                    }
                    // Album pick from code mode: the file is loaded with a 720 by 720 size limit
                    // and handed to scanView for QR decoding.
                    Bitmap bitmap = ImageUtils.getBitmap(path, 720, 720);
                    scanView.decodeQRCode(bitmap);
                    break;
                // 拍照购手动选择
                case 10002:
                    // Album pick from photo mode: same upload path as a camera shot, but previewed
                    // without rotation.
                    String imgPath = data.getStringExtra("file_path");
                    if (StringUtils.isEmpty(imgPath)) {
                        return;
                    }
                    decodeAlbumImagePath(imgPath);
                    break;
                case 10003:
                    // Record picked on the history page; its stored id and url are resubmitted,
                    // with no file upload.
                    PhotoBuyHistory.PhotoBuyList.ImageInfo imageInfo = (PhotoBuyHistory.PhotoBuyList.ImageInfo) data.getSerializableExtra("data");
                    if (imageInfo == null) {
                        return;
                    }
                    loadPhotoBuyRecord(imageInfo);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // onTabChecked attaches this listener to the take button only in photo mode and removes it
        // in code mode, so pictures are taken only in photo mode.
        if (v.getId() == R.id.take) {
            ReportUtils.reportClickWithPageValue("I3578", pageValue);
            scanView.takePicture();
        }
    }

    @Override
    protected void onDestroy() {
        scanView.destroy();
        handler.removeCallbacks(hideScanTipTask);
        handler.removeCallbacks(hidePhotoTipTask);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.pause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop stops the camera, so it is restarted on every start; code mode also resumes
        // spotting and the frame, so returning from the album or history page restores the current
        // tab's state.
        if (scanMode == 0) {
            scanView.startCamera();
            scanView.startSpotAndShowRect();
        } else {
            scanView.startCamera();
            scanView.stopSpot();
            scanView.hiddenScanRect();
        }
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void onCameraOpened() {

    }

    @Override
    public void onFlashChanged(boolean enabled) {

    }

    @Override
    public void onScanResult(String result) {
        handleScanResult(result);
    }

    // Camera shots are previewed after a 90 degree turn (needRotate true), unlike album images;
    // the upload sends the file as saved.
    @Override
    public void onPhotoTaken(String imgPath) {
        playShutterSound();
        decodeImagePath(imgPath, true);
    }

    private void playShutterSound() {
        shutterPlayer = MediaPlayer.create(this, R.raw.take_photo);
        shutterPlayer.start();
    }

    private void decodeAlbumImagePath(String path) {
        decodeImagePath(path, false);
    }

    // Empty paths are dropped; otherwise the preview appears at once, the file is uploaded on the
    // io scheduler, and the product or error is handled on the main thread.
    private void decodeImagePath(String path, boolean needRotate) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        showPreview(path, needRotate);

        // Both outcomes end in showProductBottomSheet, so the sheet opens even when the upload
        // fails, holding an empty product.
        Observable.just(path)
                .map(s -> new File(path))
                .flatMap(file -> new PhotoBuyRepository().uploadImage(file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ScanActivity.this::onProductLoaded,
                        ScanActivity.this::onProductLoadFailed);
    }

    // Shows the stored url as preview and asks for the product by record id and url.
    private void loadPhotoBuyRecord(PhotoBuyHistory.PhotoBuyList.ImageInfo info) {
        showPreview(info.url, false);

        new PhotoBuyRepository()
                .submitImageUrl(info.id, info.url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPhotoBuyProductLoaded, this::onPhotoBuyProductFailed);
    }

    // Failures and null answers become an empty DataBean, so the sheet always receives a non-null
    // product.
    private void onPhotoBuyProductFailed(Throwable t) throws Throwable {
        showProductBottomSheet(new ProductBean.DataBean());
    }

    private void onPhotoBuyProductLoaded(ProductBean.DataBean product) throws Throwable {
        showProductBottomSheet(product == null ? new ProductBean.DataBean() : product);
    }

    private void onProductLoadFailed(Throwable t) throws Throwable {
        showProductBottomSheet(new ProductBean.DataBean());
    }

    private void onProductLoaded(ProductBean.DataBean product) throws Throwable {
        showProductBottomSheet(product == null ? new ProductBean.DataBean() : product);
    }

    // Ids other than the two tabs change nothing. Code mode changes the tip text but keeps the tip
    // lines' current visibility.
    private void onTabChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.scan) {
            scanMode = 0;
            tipOneText.setText("将二维码/条形码放入框内");
            tipTwoText.setText("可自动扫描");
            historyLayout.setVisibility(View.INVISIBLE);
            takeButton.setBackground(null);
            takeButton.setImageResource(R.drawable.ic_scan);
            scanView.startSpotAndShowRect();
            // With the listener removed, the take button is a static icon in code mode.
            takeButton.setOnClickListener(null);
            pageValue = "1";
            ReportUtils.reportClickWithPageValue("I3569", pageValue);
        } else if (checkedId == R.id.photo_buy) {
            scanMode = 1;
            // The photo tip shows only if not yet hidden today; once shown, hidePhotoTipTask hides
            // it after five seconds and stores false.
            if (SPUtils.getInstance().getBoolean(photoTipKey, true)) {
                tipOneText.setText("尽量不要让药盒的边角超出拍摄范围");
                tipTwoText.setText("识别更准确哦~");
                tipOneText.setVisibility(View.VISIBLE);
                tipTwoText.setVisibility(View.VISIBLE);
                handler.postDelayed(hidePhotoTipTask, 5000);
            } else {
                tipOneText.setVisibility(View.GONE);
                tipTwoText.setVisibility(View.GONE);
            }

            historyLayout.setVisibility(View.VISIBLE);
            scanView.stopSpot();
            scanView.hiddenScanRect();
            takeButton.setBackgroundResource(R.drawable.shape_circle_blue_scan);
            takeButton.setImageResource(R.drawable.ic_take_photo);
            takeButton.setOnClickListener(ScanActivity.this);
            pageValue = "2";
            ReportUtils.reportClickWithPageValue("I3570", pageValue);
        }
    }

    private void closePage(View v) {
        finish();
    }

    private void openAlbum(View v) {
        // The request code tells onActivityResult how to treat the picked file: 10001 for QR
        // decoding, 10002 for photo upload.
        startActivityForResult(new Intent(this, AlbumActivity.class), scanMode == 0 ? 10001 : 10002);
        ReportUtils.reportClickWithPageValue("I3571", pageValue);
    }

    private void openPhotoBuyHistory(View v) {
        startActivityForResult(new Intent(this, HistoryPhotoBuyActivity.class), 10003);
        ReportUtils.reportClickWithPageValue("I3572", pageValue);
    }

    // Empty paths show nothing. Preview and overlay stay visible until the product sheet is
    // dismissed, which calls hidePreview.
    private void showPreview(String imgPath, boolean needRotate) {
        if (StringUtils.isEmpty(imgPath)) {
            return;
        }

        previewImage.setVisibility(View.VISIBLE);
        scanningImage.setVisibility(View.VISIBLE);
        startScanLineAnimation();

        if (!needRotate) {
            Glide.with(this).load(imgPath).into(previewImage);
        } else {
            Observable.just(imgPath)
                    .map(s -> {
                        Bitmap bitmap = ImageUtils.getBitmap(s);
                        // Turns the image 90 degrees about its centre; for a 4000 by 3000 bitmap
                        // the pivot is (2000, 1500).
                        bitmap = ImageUtils.rotate(bitmap, 90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                        return bitmap;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showPreviewBitmap);
        }
    }

    private void showPreviewBitmap(Bitmap bitmap) throws Throwable {
        previewImage.setImageBitmap(bitmap);
    }

    private void hidePreview() {
        previewImage.setVisibility(View.GONE);
        scanningImage.setVisibility(View.GONE);
    }

    /**
     * 显示结果
     */
    private void showProductBottomSheet(ProductBean.DataBean product) {
        ProductBottomFragment fragment = ProductBottomFragment.newInstance(product);
        fragment.setDismissListener(this::hidePreview);
        // The looping scan line is stopped as soon as an answer arrives, before the sheet opens.
        if (scanningImage != null) {
            scanningImage.clearAnimation();
            scanningImage.setVisibility(View.GONE);
        }
        try {
            fragment.show(getSupportFragmentManager(), "bottom");
        } catch (Exception ignored) {

        }
    }

    /**
     * 开始扫描线动画
     */
    private void startScanLineAnimation() {
        // Moves the scan line down by the full screen height every 800 ms, restarting from its
        // start without end until showProductBottomSheet clears it.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ScreenUtils.getScreenHeight());

        translateAnimation.setDuration(800);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setFillEnabled(false);
        translateAnimation.setFillAfter(false);
        scanningImage.startAnimation(translateAnimation);
    }

    private String extractFileName(String filePath) {
        String result = "";
        try {
            int start = filePath.lastIndexOf('/');
            int end = filePath.lastIndexOf('.');
            result = filePath.substring(start + 1, end);
        } catch (Exception e) {
            Logger.infoTagged(TAG, "解析失败");
        }
        return result;
    }

    /**
     * 校验字符是否为数字
     */
    public static boolean isNumeric(String str) {
        // The star also matches the empty string; handleScanResult checks for empty text before
        // calling this.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private boolean isUrl(String str) {
        boolean isUrl = true;
        try {
            new URL(str);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            isUrl = false;
        }
        return isUrl;
    }

    // Checks the lowercased host only, not the path: "m.shop.example" and "shop.example" pass,
    // "myshop.example" fails because the suffix must start with a dot.
    private boolean isShopUrl(String str) {
        try {
            String host = new URL(str).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("shop.example") || host.endsWith(".shop.example");
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private void openHelp(View v) {
        String condition = AppConfig.getInstance(this).getUrl("scanMedicineTip");
        Intent intent = H5Navigator.createH5Intent(this, condition);
        intent.putExtra("condition", condition);
        intent.putExtra("is_duokebao_should_show", false);
        intent.putExtra("has_top_title", true);
        startActivity(intent);
    }

    private void restartScan() {
        // Resumes spotting after the text sheet closes, so scanning continues without leaving the
        // page.
        scanView.startSpot();
    }

    // Parses a decimal int; non-numbers give false, and "02" still equals 2.
    private static boolean isTypeValue(String value, int expected) {
        try {
            return Integer.parseInt(value) == expected;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // The first matching rule wins: H5 caller, empty text, all digits, .html file name, shop
    // hosts, text containing type, any other URL, then the text sheet.
    public void handleScanResult(String result) {
        HashMap<String, String> attachedInfo = new HashMap<>();
        attachedInfo.put("action", "report");
        attachedInfo.put("itemId", "I3577");
        attachedInfo.put("itemContent", result);
        attachedInfo.put("itemPosition", "0");
        attachedInfo.put("pagevalue", pageValue);

        // Reported for every result, including empty ones and those returned to an H5 caller.
        ReportUtils.reportWithLocationDefaults(attachedInfo);

        // An H5 caller gets the raw text back under barcode, even when empty, and no routing
        // happens.
        if (isFromH5) {
            Intent intent = new Intent();
            // 把返回数据存入Intent
            intent.putExtra("barcode", result);
            // 设置返回数据
            this.setResult(RESULT_OK, intent);
            this.finish();
            return;
        }

        if (StringUtils.isEmpty(result)) {
            return;
        } else if (isNumeric(result)) {
            DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///productlist");
            builder.putExtra(ProductListActivity.EXTRA_KEYWORD, result);
            builder.putExtra(ProductListActivity.EXTRA_FROM_SCAN, true);
            builder.start();
            finish();
        } else {
            // Any result ending in .html is searched by its file name, e.g. ".../p/987.html"
            // searches "987"; this runs before the shop checks, so shop pages ending in .html land
            // here too.
            if (result.endsWith(".html")) {
                String shopPro = extractFileName(result);
                if (!StringUtils.isEmpty(shopPro)) {
                    DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///productlist");
                    builder.putExtra(ProductListActivity.EXTRA_KEYWORD, shopPro);
                    builder.putExtra(ProductListActivity.EXTRA_FROM_SCAN, true);
                    builder.putExtra("req_scene", "barcode");
                    builder.start();
                    finish();
                    return;
                }
            }
            boolean isShopUrl = isShopUrl(result);
            // Because of the .html rule above, this page is reached only when the URL does not end
            // in .html, for example when a query string follows it.
            if (isShopUrl && result.contains("m.shop.example/store/app/jsBridge/index.html")) {
                Intent intent = IntentUtils.buildIntent(this, R.string.host_h5);
                intent.putExtra("condition", result);
                intent.putExtra("is_duokebao_should_show", false);
                startActivity(intent);
                finish();
                return;
            }
            // Shop URLs matching none of the substrings below skip the generic URL branch and fall
            // through to the text sheet.
            if (isShopUrl) {
                if (result.contains("cmsPage") || result.contains("maps")) {
                    Intent intent = IntentUtils.buildIntent(this, R.string.host_h5);
                    intent.putExtra("condition", result);
                    startActivity(intent);
                    finish();
                    return;
                } else if (result.contains("bncf/login.action")) {
                    Intent intent = H5Navigator.createH5Intent(this, result);
                    intent.putExtra("condition", result);
                    intent.putExtra("has_top_title", false);
                    intent.putExtra("is_duokebao_should_show", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }
            } else if (result.contains("type")) {
                // Any non-shop text containing type lands here. Coupon codes look like
                // type=T_name_code or type=T_name: "type=2_AB_12" splits into [type=2, AB, 12] and
                // its first part into [type, 2].
                String[] tempCode = result.split("_");
                String[] tempType = tempCode[0].split("=");
                // Wrong piece counts show the error toast, a well-formed code whose type is not 2
                // is dropped silently, and both paths finish the page.
                if (!(tempCode.length == 3 || tempCode.length == 2) || tempType.length != 2) {
                    ToastUtils.showShort(R.string.scan_add_coupon_error_hint);
                } else if (isTypeValue(tempType[1], 2)) {
                    // 两段式补齐为三段
                    if (tempCode.length == 2) {
                        // "type=2_AB" becomes [type=2, AB, ""], so fromStrings always gets three
                        // parts.
                        List<String> list = new ArrayList<>(Arrays.asList(tempCode));
                        list.add("");
                        tempCode = list.toArray(new String[list.size()]);
                    }
                    CountInfoHelper.getInstance();
                    CountInfoHelper.CountInfo mCountInfo = CountInfoHelper.fromStrings(tempCode);
                    DefaultUriRequest builder = new DefaultUriRequest(this, "yyw:///rn");
                    // The codePassWord pair is added only when a name was parsed; the coupon page
                    // opens either way.
                    if (mCountInfo != null && !StringUtils.isEmpty(mCountInfo.name))
                        builder.putExtra("codePassWord", new String[]{mCountInfo.name, mCountInfo.code});
                    builder.putExtra("moduleCode", "myCenter");
                    builder.putExtra("pageCode", "addCoupon");
                    builder.start();
                }
                finish();
                return;

            } else if (isUrl(result)) {
                Intent intent = H5Navigator.createH5Intent(this, result);
                intent.putExtra("condition", result);
                startActivity(intent);
                finish();
                return;
            }

            ScanBottomFragment fragment = ScanBottomFragment.newInstance(result);
            fragment.setDismissListener(() -> restartScan());
            fragment.show(getSupportFragmentManager(), "scan");
        }
    }
}
