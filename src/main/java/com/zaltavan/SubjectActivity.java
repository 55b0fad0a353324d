/*
 * Hosts a web page inside a native screen and turns page callbacks into native actions: cart adds,
 * closing, back navigation, title changes, mini-program launch and image upload. onCreate reads
 * intent extras, builds the web view in init() and then calls loadPage(), which loads the
 * inherited condition URL; a local broadcast receiver calls loadPage() again each time its reload
 * action arrives. Image upload is a chain: onPickImage or the choice dialog starts the camera or
 * gallery, onActivityResult puts the image into a shared temp file, compressAndUploadImage shrinks
 * it, uploadImage sends it by one of two paths, and callJsCallback hands the resulting URL back to
 * the page. The callback name, upload URL, extra parameters and gateway flag stored by onPickImage
 * are shared state read later by uploadImage and callJsCallback, so onPickImage must run before
 * any upload.
 */
package com.zaltavan;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.calsario.AbTestStatistics;
import com.calsario.Statistics;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.analysis.PicUrlParser;
import com.zaltavan.api.vo.H5UploadPicVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.Goods;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.dialog.CommentAlertDialog;
import com.zaltavan.dialog.PicSelectDialog;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.h5.H5PageLoader;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.AddressService;
import com.zaltavan.cart.SwitchHelper;
import com.zaltavan.request.ApiParams;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Callbacks;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.SmartBarDetector;
import com.zaltavan.util.StringUtils;
import com.zaltavan.util.WebViewHost;
import com.zaltavan.util.ZaltaVanApplication;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 专题/H5浏览Activity，调用loadPage()加载页面。
 * intent extra: title-标题，reactMaps-是否点击地图模块，maps_url-地图模块页面地址。
 */
public class SubjectActivity extends MainActivity implements H5Callbacks, PicSelectDialog.PicSelectListener {
    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy; each
     * broadcast it receives reloads the page.
     */
    private ReloadRec reloadReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Layout that receives the web view in init(), after the view has been detached from any
     * former parent.
     */
    private LinearLayout webviewContainer;
    /**
     * Read from the mIsShowAcivityLayout extra, default true; updateActivityFloatButton shows the
     * floating activity entry only when this and the stored preference are both true.
     */
    protected boolean showActivityLayout = true;
    /**
     * Created or taken preloaded in init(); loadPage, the upload callbacks and back handling all
     * use it, so it has to exist before loadPage touches it.
     */
    protected WebViewHost webView;
    /**
     * Only read here: when true, a back step through web history resets the header to the
     * help-and-feedback title.
     */
    protected boolean feedbackEnabled;
    /**
     * Title extra from the launching intent; handleBackPress compares it with one fixed title to
     * close the screen instead of stepping back through web history.
     */
    private String pageTitle;
    /**
     * Only read here: when non-null and the web view has no history, back press opens the home
     * screen before closing this one.
     */
    private String homeUrl;
    /** Whether the floating menu was last shown (true) or dismissed by the page. */
    private boolean hasPendingState;
    /**
     * Together with the next two fields, stored by onPickImage before a picker starts, because the
     * picker result arrives later in onActivityResult without them; uploadImage and callJsCallback
     * read them after the image is ready.
     */
    private String jsCallbackName;
    private String uploadUrl;
    private String extraParams;
    /**
     * Output URI given to the camera, or the gallery result URI; in both cases the image ends up
     * in DCIM/temp.jpg before upload.
     */
    private Uri cameraImageUri;
    /**
     * 1 sends the upload through AddressService with RxJava; any other value uses ApiRequest,
     * whose result comes back as message 2344.
     */
    private int isGateWay;
    /**
     * Request codes for camera capture (1) and gallery pick (0); onActivityResult dispatches on
     * them, so they must stay distinct from each other and from 49382 and 12306.
     */
    private static int cameraRequestCode = 1;
    private static int pickImageRequestCode = 0;

    /**
     * Handles message 0x125 from setCloseVisible; the no-argument Handler binds to the looper of
     * the thread that builds the activity, so the view changes run there whatever thread sent the
     * message.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x125:
                    // msg.obj carries the boxed boolean from setCloseVisible; true shows both the
                    // back area and the close button, false hides both with GONE so they take no
                    // layout space.
                    boolean visible = (boolean) msg.obj;
                    View layout = findViewById(R.id.title_back_content);
                    View close = findViewById(R.id.title_back_close);
                    if (layout != null) {
                        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                    if (close != null) {
                        close.setVisibility(visible ? View.VISIBLE : View.GONE);
                        // The listener is attached only when shown; tapping close finishes the
                        // activity outright, skipping any web-history back steps.
                        if (visible) {
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getBodyLayoutId() {
        return R.layout.subject;
    }

    @Override
    protected int getPopupType() {
        return 1;
    }

    // ------------------------------------------------------------
    // onAddCart
    // ------------------------------------------------------------
    @Override
    public void onAddCart(final Goods goods) {
        // Posted through the inherited handler so the cart work runs on that handler's thread
        // rather than on the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                addGoodsToCart(goods);
            }
        });
    }

    // ------------------------------------------------------------
    // onFinishActivity
    // ------------------------------------------------------------
    @Override
    public void onFinishActivity() {
        // Posted like the cart add, so finish() runs on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    // ------------------------------------------------------------
    // onLaunchMiniProgram — 打开微信小程序
    // ------------------------------------------------------------
    @Override
    public void onLaunchMiniProgram(String userName, String path, int miniprogramType) {
        // A new API instance is created and registered on every launch request, with the same app
        // id passed to both calls.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // When the WeChat app is not installed, no request is sent and a toast asks the user to
        // install or upgrade it.
        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = miniprogramType;
            api.sendReq(req);
        } else {
            Toast.makeText(this, "请先安装或升级微信到最新版", Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------
    // onActivityResult — 文件上传回调
    // ------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The base class sees every result first; this method then dispatches on request code.
        super.onActivityResult(requestCode, resultCode, intent);
        // WebView文件选择
        if (requestCode == 49382) {

            // uri stays null when the chooser was cancelled or returned no intent, and null is
            // still delivered so the page's pending chooser is released.
            Uri uri = null;

            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }
            // The multi-file callback takes priority and goes through handleFileChooserResult; the
            // single-URI callback is used only when no multi-file one is pending, and it is
            // cleared after delivery so a later chooser can register.
            if (webView.getUploadCallback() != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (webView.getUploadMessage() != null) {
                // 旧方式处理
                if (webView.getUploadMessage() instanceof android.webkit.ValueCallback) {
                    ((android.webkit.ValueCallback) webView.getUploadMessage()).onReceiveValue(uri);
                } else if (webView.getUploadMessage() instanceof com.tencent.smtt.sdk.ValueCallback) {
                    ((com.tencent.smtt.sdk.ValueCallback) webView.getUploadMessage()).onReceiveValue(uri);
                }
                webView.setUploadMessage(null);
            }
        }
        // An OK result for request 12306 reloads the current page.
        if (requestCode == 12306 && resultCode == RESULT_OK) {
            loadPage();
        }
        //拍照
        if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                // If the field is null here it is rebuilt as a file URI to the same DCIM/temp.jpg;
                // the upload itself reads the file, not this URI.
                if (cameraImageUri == null) {
                    cameraImageUri = createTempImageUri();
                }

                try {
                    // The camera wrote its output to DCIM/temp.jpg through the FileProvider URI,
                    // so createTempImageFile returns that same path for compression.
                    File compressedImage = createTempImageFile();
                    if (compressedImage != null) {
                        compressAndUploadImage(compressedImage);
                    } else {
                        showToastMessage("上传失败");
                        dismissNoCancelProcess();
                    }
                } catch (Exception e) {
                    dismissNoCancelProcess();
                    showToastMessage("上传失败");
                }
            }
        } else if (requestCode == pickImageRequestCode) {
            // 图库选择
            if (resultCode == RESULT_OK) {
                try {
                    // A null intent throws here and lands in the catch below, which closes the
                    // progress dialog and shows the failure toast.
                    cameraImageUri = intent.getData();
                    File tempImageFile = createTempImageFile();
                    // copyUriToTempFile fills DCIM/temp.jpg and returns false for .mp4 paths,
                    // failed HEIC/HEIF conversion or a copy error; any of these shows the
                    // format-error toast and nothing is uploaded.
                    boolean isValid = copyUriToTempFile(cameraImageUri);
                    if (isValid && tempImageFile != null) {
                        compressAndUploadImage(tempImageFile);
                    } else {
                        showToastMessage("文件格式错误");
                    }
                } catch (Exception e) {
                    dismissNoCancelProcess();
                    showToastMessage("上传失败");

                }
            }
        }
    }

    // ------------------------------------------------------------
    // onBackPressed
    // ------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Uses the same web-aware back logic as the title back button and the page's go-back
        // callback.
        handleBackPress();
    }

    // ------------------------------------------------------------
    // onClick
    // ------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Only the title back layout is handled here; every other id goes to the base class.
        switch (v.getId()) {
            case R.id.title_back_layout:
                handleBackPress();
                break;
            default:
                super.onClick(v);
        }
    }

    // ------------------------------------------------------------
    // onCreate
    // ------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageTitle comes from the intent, while the header and the analytics label below use the
        // inherited title field.
        pageTitle = getIntent().getStringExtra("title");
        // 是否显示活动入口
        showActivityLayout = getIntent().getBooleanExtra("mIsShowAcivityLayout", true);
        // The analytics event records the inherited title, or the default label when that title is
        // null.
        Map<String, String> map = new HashMap<String, String>();
        if (title != null) {
            setCommonTitle(title);
            map.put("title", title);
        } else {
            map.put("title", "专题");
        }
        MobclickAgent.onEvent(this, "subjectentrance", map);
        setBackTitle(R.string.back);



        // init() must precede loadPage(): it creates the web view and rewrites condition (map URL
        // swap, URL decoding). If condition is blank, init finishes without a web view and
        // loadPage takes its own blank branch, so webView is never touched.
        init();
        loadPage();

        // Registered after the first load; each local broadcast with this action calls loadPage
        // again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltavan.SUBJECTRELOAD");
        reloadReceiver = new ReloadRec();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(reloadReceiver, filter);
    }

    // ------------------------------------------------------------
    // onDestroy
    // ------------------------------------------------------------
    @Override
    protected void onDestroy() {
        // Mirrors the registration in onCreate; the null checks cover an onCreate that did not
        // reach it.
        if (localBroadcastManager != null && reloadReceiver != null) {
            localBroadcastManager.unregisterReceiver(reloadReceiver);
        }
        // The application-wide isReady flag is cleared whenever this screen is destroyed.
        if (ZaltaVanApplication.getInstance().isReady) {
            ZaltaVanApplication.getInstance().isReady = false;
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------
    // onNewIntent
    // ------------------------------------------------------------
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readIntentFlags refreshes state from the new intent; the page reloads only if condition
        // now differs from the URL the web view first loaded, so reopening the same page keeps its
        // current state.
        readIntentFlags(intent);
        webView.getUrl();
        webView.getOriginalUrl();
        if (!condition.equals(webView.getOriginalUrl())) {
            loadPage();
        }
    }

    @Override
    protected void onPause() {
        // The flag is raised with the current URL only for the length of the base onPause and
        // reset to false with null right after.
        Statistics.setFlag(true, condition);
        super.onPause();
        Statistics.setFlag(false, null);
    }

    // ------------------------------------------------------------
    // onResume
    // ------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
    }

    // ------------------------------------------------------------
    // onStart
    // ------------------------------------------------------------
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so preference changes made while the screen was hidden are picked
        // up.
        updateActivityFloatButton();
    }

    // ------------------------------------------------------------
    // onWindowFocusChanged
    // ------------------------------------------------------------
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On forum pages the overlay popup is dismissed on every focus change, whether focus was
        // gained or lost.
        if (!StringUtils.isBlank(condition)) {
            if (condition.contains("bbs/forum") && overlayPopup != null) {
                overlayPopup.dismissPopup();
            }
        }
    }

    /**
     * Empty hook called after a successful upload on either path, just after the page callback;
     * subclasses can override it to use the URL.
     */
    protected void onImageUploaded(String imageUrl) {

    }

    // ------------------------------------------------------------
    // onPickImage
    // ------------------------------------------------------------
    @Override
    public void onPickImage(int pickType, int isGateWay, int reserved, String uploadUrl,
                            String jsCallbackName, String extraParams) {
        Logger.infoTagged("extraParams", "extraParams:" + extraParams);
        // Without storage write permission an explaining dialog is shown, permission is requested,
        // and nothing is stored or started; the page has to trigger the pick again after the
        // grant.
        if (PermissionChecker.checkSelfPermission(SubjectActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            CommentAlertDialog.newInstance("需要权限", "上传图片功能需要授予读取存储设备的权限。请在“设置”，“权限管理”中开启。").show(getSupportFragmentManager(), "s");
            ActivityCompat.requestPermissions(SubjectActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Stored only once permission is held, since the result arrives later in
            // onActivityResult and uploadImage reads these fields.
            this.jsCallbackName = jsCallbackName;
            this.uploadUrl = uploadUrl;
            this.extraParams = extraParams;
            this.isGateWay = isGateWay;
            // pickType 0 shows the choice dialog, which calls back openCamera or openGallery; 1
            // opens the camera, 2 the gallery, and any other value does nothing.
            switch (pickType) {
                case 0:
                    // 选择上传方式
                    FragmentManager fm = getSupportFragmentManager();
                    PicSelectDialog dialog = new PicSelectDialog();
                    dialog.show(fm, "sd");
                    break;
                case 1:
                    // 拍照上传
                    cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", createTempImageFile());
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    startActivityForResult(cameraIntent, cameraRequestCode);
                    break;
                case 2:
                    // 图库上传
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, pickImageRequestCode);
                    break;
                default:
                    break;
            }
        }
    }

    // ------------------------------------------------------------
    // onPageLoadedHook
    // ------------------------------------------------------------
    private void onPageLoadedHook() {
    }

    // ------------------------------------------------------------
    // getTitleLayoutId — override
    // ------------------------------------------------------------
    @Override
    protected int getTitleLayoutId() {
        // has_top_title defaults to true; when onHideActivityTitle has set it false, -1 is
        // returned instead of the base layout id.
        boolean hasTitle = getIntent().getBooleanExtra("has_top_title", true);
        if (hasTitle) {
            return super.getTitleLayoutId();
        }
        return -1;
    }

    // ------------------------------------------------------------
    // loadPage — 核心加载方法
    // ------------------------------------------------------------
    public void loadPage() {
        // Location cookies are synced before the early return, so the cart page loaded by init()
        // also gets them.
        H5Navigator.syncLocationCookies(this);

        // 购物车本地页面已在init()中加载
        if (("file://" + H5ModuleManager.getInstance(this).getModulesPath()
                + "/cart/index.html").equals(condition)) {
            // The local cart page, built from the module path, is left as init() loaded it, with
            // no history clearing and no second load.
            return;
        }

        // A blank URL closes the screen instead of loading anything.
        if (StringUtils.isBlank(condition)) {
            finish();
        } else {

            H5Navigator.syncLocationCookies(this);

            // For a fixed set of verification-code hosts the window switches to resize mode, so
            // the layout shrinks when the keyboard opens.
            if (condition.contains("code.shop.example")
                    || condition.contains("code.test.shop.example")
                    || condition.contains("yzm.xi.gov.cn")
                    || condition.contains("code-test.shop.example")
                    || condition.contains("code_test.shop.example")
                    || condition.contains("codes.shop.example")
                    || condition.contains("codet.shop.example")) {
                onSetInputResize();
            }

            // History is cleared before loading, so back navigation cannot return to pages from an
            // earlier load.
            webView.clearHistory();
            webView.loadUrl(condition);

            if (title != null) {
                webView.addTitle(condition, title);
            }

            // 标记推送为已读
            markPushInfoRead();
            onPageLoadedHook();
        }
    }

    // ------------------------------------------------------------
    // dispatchKeyDown
    // ------------------------------------------------------------
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Calls the base onKeyDown directly, bypassing any onKeyDown override in this class or its
        // subclasses.
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------
    // isRefreshEnabled
    // ------------------------------------------------------------
    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
    }

    // ------------------------------------------------------------
    // reloadAfterLogin
    // ------------------------------------------------------------
    private void reloadAfterLogin() {
        // Runs after a successful login and before loadPage: session prefs, A/B version, VIP
        // status, client id and user cookies are refreshed first so the reloaded page sees the
        // logged-in state; the pending cart loads only when the feature switch is on.
        saveSessionPrefs();
        AbTestStatistics.setAppVersion(String.valueOf(AppConfig.appVersion));
        refreshVipStatus();
        DeviceInfo.getInstance().uploadClientId();
        H5Navigator.syncUserInfoCookies(getApplicationContext());
        if (SwitchHelper.isFeatureEnabled()) {
            loadPendingCart();
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // result stays null on cancel or on a missing intent, and null is still delivered so the
        // web view's chooser is released.
        Uri[] result = null;
        if (requestCode == 49382 && webView.getUploadCallback() != null) {

            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                android.content.ClipData clipData = intent.getClipData();
                // Several selections arrive as ClipData; when getDataString is also non-null, the
                // single URI replaces that array, e.g. three ClipData items plus a data string
                // deliver one URI.
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        android.content.ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    result = new Uri[]{Uri.parse(dataString)};

            }
            // The callback is either the platform or the X5 ValueCallback type; whichever matches
            // receives the array, and the reference is then cleared so the next chooser can
            // register.
            if (webView.getUploadCallback() instanceof android.webkit.ValueCallback) {
                ((android.webkit.ValueCallback<Uri[]>) webView.getUploadCallback()).onReceiveValue(result);
            } else if (webView.getUploadCallback() instanceof com.tencent.smtt.sdk.ValueCallback) {
                ((com.tencent.smtt.sdk.ValueCallback<Uri[]>) webView.getUploadCallback()).onReceiveValue(result);
            }
            webView.setUploadCallback(null);
        }
    }

    private void markPushInfoRead() {
        // Every stored push row whose content contains the current URL anywhere is marked read,
        // using a LIKE pattern with % on both ends; e.g. URL /a/b matches content "x /a/b y". The
        // update runs through updateAsync.
        ContentValues values = new ContentValues();
        values.put("is_read", "1");
        NormalDbHelper dbHelper = new NormalDbHelper(this);
        dbHelper.updateAsync("table_push_info", values, "content like ?",
                new String[]{"%" + condition + "%"});
    }

    // ------------------------------------------------------------
    // finish
    // ------------------------------------------------------------


    @Override
    public void finish() {
        // The null check covers init() finishing before the web view exists; otherwise an empty
        // URL is loaded before the base finish.
        if (webView != null) {
            webView.loadUrl("");
        }
        super.finish();
    }

    // ------------------------------------------------------------
    // handleMessageById
    // ------------------------------------------------------------
    @Override
    protected void handleMessageById(Message msg) {
        // The base class handles the message first; this switch then reacts to the upload result
        // (2344) and the login result (98900).
        super.handleMessageById(msg);

        switch (msg.what) {
            case 2344:
                // 图片上传结果
                ApiResult pHolder = (ApiResult) msg.obj;
                // Code 1 means the upload worked and data holds the PicUrlHolder built by
                // PicUrlParser; its URL goes to the page callback and then the hook.
                if (pHolder.code == 1) {
                    String picUrl = ((PicUrlParser.PicUrlHolder) pHolder.data).getPicUrl();
                    callJsCallback(picUrl);
                    onImageUploaded(picUrl);
                    Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                    Logger.error(picUrl);
                } else {
                    Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                }
                // Closes the no-cancel progress dialog opened by uploadImage, on success and
                // failure alike.
                dismissNoCancelProcess();
                break;
            case 98900:
                // 登录结果
                dismissLoading();
                // A null obj shows the load-exception message; login counts as successful only
                // with both the success flag and code 1, after which login state is refreshed and
                // the page reloaded.
                if (msg.obj == null) {
                    showToast(R.string.load_exception);
                } else {
                    ApiResult result = (ApiResult) msg.obj;
                    if (result != null && result.success && result.code == 1) {
                        showToastMessage("登录成功!");
                        reloadAfterLogin();
                        loadPage();
                    } else if (result != null) {
                        showToastMessage("登录失败!\n" + result.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void openGallery(DialogFragment dialog) {
        // Picks images limited to JPEG and PNG types; the result returns under
        // pickImageRequestCode and follows the same path as onPickImage type 2.
        String[] mimeTypes = {"image/jpeg", "image/png"};

        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, pickImageRequestCode);
    }

    @Override
    public void openCamera(DialogFragment dialog) {
        // Same as onPickImage type 1; the upload fields were already stored by onPickImage before
        // the choice dialog appeared.
        cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", createTempImageFile());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    private void compressAndUploadImage(File imageFile) {
        if (imageFile != null) {
            // Luban compresses asynchronously; ignoreBy(600) leaves files at or below 600 KB as
            // they are, and the predicate returns false for empty paths and .gif names so those
            // are not compressed.
            Luban.Builder builder = Luban.with(this);
            builder.load(imageFile);
            builder.ignoreBy(600);
            builder.filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"); // 过滤GIF
                }
            });
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onSuccess(File file) {
                    // Each file Luban delivers goes to uploadImage; onError and onStart take no
                    // action.
                    uploadImage(file);
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onStart() {
                }
            });
            builder.launch();
        }
    }

    private void uploadImage(File file) {
        // The progress dialog opens here and is closed by onNext, onError, or the 2344 message,
        // depending on the path taken.
        showProcessDialogNoCancel();
        // params are sent only on the ApiRequest path; the gateway path passes just uploadUrl and
        // the file.
        RequestParams params = new ApiParams();
        params.addBodyParameter("pic", file);
        if (extraParams != null) {
            params.addBodyParameter("extraParams", extraParams);
        }
        // 根据 isGateWay 参数决定上传方式
        if (isGateWay == 1) {
            // Gateway uploads run on the RxJava io scheduler and deliver on the main thread, so
            // onNext and onError can touch views and show toasts.
            new AddressService().uploadPic(uploadUrl, file).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<H5UploadPicVo>() {
                @Override
                public void onSubscribe(@NonNull io.reactivex.rxjava3.disposables.Disposable d) {

                }

                @Override
                public void onNext(H5UploadPicVo h5UploadPicVo) {
                    dismissNoCancelProcess();
                    // Success needs status 1 and a non-empty picUrl; anything else shows the
                    // failure toast.
                    if (h5UploadPicVo.status == 1 && !TextUtils.isEmpty(h5UploadPicVo.picUrl)) {
                        String picUrl = h5UploadPicVo.picUrl;
                        callJsCallback(picUrl);
                        onImageUploaded(picUrl);
                        Toast.makeText(SubjectActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SubjectActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissNoCancelProcess();
                    // The failure is logged with the upload URL, gateway flag, file size and error
                    // message, serialized to JSON.
                    Map<String, Object> map = new HashMap<>();
                    map.put("uploadUrl", uploadUrl);
                    map.put("isGateWay", isGateWay);
                    map.put("imageSize", com.blankj.utilcode.util.FileUtils.getSize(file));
                    map.put("error", e.getMessage());
                    ReportUtils.addLog("YYWE00254", "error", this.getClass().getName(), "图片上传失败", JSON.toJSONString(map));
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // The parsed result is posted to the inherited handler as message 2344 and handled in
            // handleMessageById.
            ApiRequest.request(params, new PicUrlParser(), handler, 2344, uploadUrl, null);
        }

    }

    private void callJsCallback(String picUrl) {

        // Nothing is sent to the page when onPickImage stored no callback name.
        if (jsCallbackName == null) return;

        String result = "{result:'" + escapeJsString(picUrl) + "'}";
        String script = "javascript:nativeCallback(\"" + escapeJsString(jsCallbackName) + "\",\"" + escapeJsString(result) + "\");";
        // Loading the javascript: URL runs nativeCallback(name, result) in the current page.
        webView.loadUrl(script);
    }

    private static String escapeJsString(String value) {
        // A null value becomes an empty string.
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '/' || c == ':' || c == '-' || c == '_'
                    || c == '?' || c == '=' || c == '&' || c == ',' || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private File createTempImageFile() {
        // 获取 DCIM 目录
        File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        try {

            // Every caller gets the same DCIM/temp.jpg path, so camera output, gallery copies and
            // HEIC conversions overwrite one another; null comes back only if creating the
            // directory or path throws.
            dcimDirectory.mkdirs();
            // 返回临时图片文件路径
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "temp.jpg");
        } catch (Exception e) {
            return null;
        }
    }

    private Uri createTempImageUri() {
        File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        try {
            dcimDirectory.mkdirs();
            // 返回临时图片文件路径
            return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "temp.jpg"));
        } catch (Exception e) {
            return null;
        }
    }

    // 处理内容URI
    private boolean copyUriToTempFile(Uri sourceUri) {
        ContentResolver contentResolver = this.getContentResolver();
        Cursor cursor = null;
        try {
            // The DATA column is read only to check the extension: .mp4 is rejected and
            // .heic/.heif are converted to JPEG instead of copied. This try has only a finally
            // block, so exceptions from the query reach the caller's catch.
            cursor = contentResolver.query(sourceUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (columnIndex > -1) {
                    String filePath = cursor.getString(columnIndex);
                    if (filePath.endsWith(".mp4")) {
                        return false;
                    }
                    if (filePath.endsWith(".heic") || filePath.endsWith(".heif")) {
                        return convertHeicToJpeg(filePath);
                    }
                }
            }
        } finally {
            // The cursor is closed before the copy, including on the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }


        // Other types, or URIs with no path found, are copied byte for byte into DCIM/temp.jpg in
        // 1 KB chunks; true means the copy finished, false that an exception occurred.
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = contentResolver.openInputStream(sourceUri);
            File tempFile = createTempImageFile();
            fileOutputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private boolean convertHeicToJpeg(String sourcePath) {
        // The image is decoded with the screen width and height as bounds, then written as JPEG at
        // quality 95 into temp.jpg; the result is whatever compress returns, and a decode failure
        // gives false.
        int screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth(); // 获取屏幕宽度
        int screenHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight(); // 获取屏幕高度
        Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(sourcePath, screenWidth, screenHeight);
        if (bitmap == null) {
            Logger.errorTagged("tag", "handleImg---Decode heic or heif file fail");
            return false;
        }
        try {

            File tempFile = createTempImageFile();
            FileOutputStream fos = new FileOutputStream(tempFile);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (FileNotFoundException e) {
            Logger.error(e.toString());
            return false;
        }
    }

    @Override
    public void onSetInputResize() {
        // Posted through runOnUiThread; the keyboard starts hidden and the window resizes when it
        // opens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });
    }

    @Override
    public void onSetStaffId(String staffId) {
        // A null id leaves the global staffId unchanged.
        if (staffId != null) {
            AppConfig.staffId = staffId;
        }
    }

    @Override
    public void onTitleReceived(String title, boolean b) {
        // The help-center title is shown under the help-and-feedback label; all other titles are
        // shown as received.
        if ("帮助中心".equals(title)) {
            title = "帮助和反馈";
        }
        setCommonTitle(title);
    }

    @Override
    public void onHideActivityTitle() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Marks has_top_title false on the current intent, which makes getTitleLayoutId
                // return -1 from then on.
                getIntent().putExtra("has_top_title", false);
                getTitleLayoutId();

            }
        });
    }

    /**
     * Share requests from the page take no action on this screen.
     */
    @Override
    public void onShareNow(String param0, String param1, String param2, String param3, int param4, String param5, String param6, String param7, int param8, String param9, String param10) {

    }

    @Override
    public void onSetupShare(String title, String content, String imageUrl, String url, int type, String extra1, String extra2, String extra3, int extraInt, String extra4, String extra5) {

    }

    @Override
    public void onLoginRequired() {
    }

    @Override
    public void onSmsLogin(String mobile, String smsCode) {
    }

    @Override
    public void onGoBackUp() {
        // Posted to the handler, then follows the same path as the device back key.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleBackPress();
            }
        });
    }

    @Override
    public void setCloseVisible(boolean show) {
        // The flag travels boxed in msg.obj to messageHandler, which applies it on its own thread.
        Message message = new Message();
        message.what = 0x125;
        message.obj = show;
        messageHandler.sendMessage(message);
    }

    @Override
    public void setChatWindowVisible(boolean show) {
        // Nothing happens when there is no overlay popup; otherwise it is shown or dismissed and
        // hasPendingState records which.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (overlayPopup != null) {
                    if (!show) {
                        overlayPopup.dismissPopup();
                        hasPendingState = false;
                    } else {
                        overlayPopup.showSafely();
                        hasPendingState = true;
                    }
                }
            }
        });
    }

    public void handleBackPress() {
        // Web history is checked first, then homeUrl, then the default back. Even with history,
        // two cases close the screen at once: the fixed 按科室找药 title and a current URL containing
        // MB_EUserP_PayOK.
        try {
            if (webView.canGoBack()) {
                if (pageTitle != null && pageTitle.equals("按科室找药")) {
                    super.onBackPressed();
                } else if (webView.getUrl().contains("MB_EUserP_PayOK")) {
                    super.onBackPressed();
                } else {
                    webView.goBack();
                    if (feedbackEnabled) {
                        setCommonTitle("帮助和反馈");
                    }
                }
            } else if (homeUrl != null) {
                // With no history but a homeUrl, the home screen is started before this one
                // closes.
                Intent mainIntent = IntentUtils.buildIntent(this, R.string.host_home);
                startActivity(mainIntent);
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } catch (Throwable e) {
            // Any throwable is reported through CrashReport and not rethrown, so in that case the
            // press has no further effect.
            CrashReport.postCatchedException(e);
        }
    }


    private void init() {
        // A blank URL finishes at once and leaves webView null; loadPage and finish both handle
        // that case.
        if (StringUtils.isBlank(condition)) {
            finish();
            return;
        }

        try {
            // When reactMaps is true and maps_url is non-empty, the map URL replaces condition; an
            // exception while reading the extras leaves condition as it was.
            boolean reactMaps = getIntent().getBooleanExtra("reactMaps", false);
            String mapUrl = getIntent().getStringExtra("maps_url");
            if (reactMaps && !com.blankj.utilcode.util.StringUtils.isEmpty(mapUrl)) {
                condition = mapUrl;
            }
        } catch (Exception e) {
        }

        // condition is URL-decoded once here, so loadPage loads the decoded form; e.g. a+b%3Dc
        // becomes "a b=c".
        condition = URLDecoder.decode(condition);
        Logger.debugTagged("WF", "web" + condition);
        // Three ways to get the view: the preloaded cart page from H5PageLoader.loadPage, a new
        // view that loads the cart file right away, or a new empty view that loadPage fills later.
        boolean isPreLoad = getIntent() != null ? getIntent().getBooleanExtra("isPreLoad", false) : false;
        H5PageLoader h5PageLoader = new H5PageLoader();
        webviewContainer = (LinearLayout) findViewById(R.id.webviewContainer);
        if (("file://" + H5ModuleManager.getInstance(this).getModulesPath()
                + "/cart/index.html").equals(condition) && isPreLoad) {
            webView = h5PageLoader.loadPage(this, "file://" + H5ModuleManager.getInstance(this).getModulesPath()
                    + "/cart/index.html");
        } else if (("file://" + H5ModuleManager.getInstance(this).getModulesPath()
                + "/cart/index.html").equals(condition)) {
            webView = h5PageLoader.createWebView(this);
            webView.clearHistory();
            webView.loadUrl(condition);
        } else {
            webView = h5PageLoader.createWebView(this);
        }
        webView.setListener(this);
        // On devices SmartBarDetector flags, files in the app's cache directory, the web view
        // cache, history, form data and its two databases are wiped before use.
        if (SmartBarDetector.isSmartBarDevice()) {
            File dir = getApplicationContext().getDir("cache", MODE_PRIVATE);
            String cachePath = dir.getPath();
            File file = new File(cachePath);
            if (file.exists() && file.isDirectory()) {
                for (File child : file.listFiles()) {
                    child.delete();
                }
                file.delete();
            }
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }
        // A preloaded view may still sit in another layout; it is removed from there first,
        // because addView throws for a view that already has a parent.
        LinearLayout parent = (LinearLayout) webView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
            parent.removeAllViews();
        }
        webviewContainer.addView(webView.getView());
    }


    /**
     * Receiver for the reload action registered in onCreate; LocalBroadcastManager delivers on the
     * main thread, so loadPage runs there.
     */
    public class ReloadRec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPage();
        }
    }

    private void updateActivityFloatButton() {
        View activityLayout = findViewById(R.id.home_zhuanpan_layout);

        // The entry shows only when the stored flag and showActivityLayout are both true;
        // otherwise it is hidden and no click listener is set.
        Boolean showFloat = (Boolean) PreferenceStore.getPreference(this, "showAcivityFloat", false);
        final String activityUrl = (String) PreferenceStore.getPreference(this, "AcivityUrl", "");

        if (showFloat && showActivityLayout) {
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
            return;
        }

        ImageView homeZhuanpanImage = (ImageView) activityLayout.findViewById(R.id.home_zhuanpan_image);
        homeZhuanpanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launched screen gets the stored URL with its own title and floating entry
                // turned off; an empty stored URL makes the tap do nothing.
                Intent it = new Intent(SubjectActivity.this, LuckyDrawActivity.class);
                it.putExtra("condition", activityUrl);
                it.putExtra("is_duokebao_should_show", false);
                it.putExtra("has_top_title", false);
                it.putExtra("mIsShowAcivityLayout", false);
                if (!"".equals(activityUrl)) {
                    startActivity(it);
                    overridePendingTransition(R.anim.zhuanpan, R.anim.zhuanpanout);
                }
            }
        });
    }

    private void addGoodsToCart(Goods goodsBean) {
        addToCartByType(goodsBean, null, 2);
    }
}
