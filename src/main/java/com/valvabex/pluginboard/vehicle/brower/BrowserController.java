package com.valvabex.pluginboard.vehicle.brower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.FileController;
import com.jallelia.sdk.common.utils.PAResource;
import com.jallelia.sdk.common.widget.PALoading;

import java.util.EmptyStackException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and drives the plugin's in-app browser screen: header bar, menu, WebView, loading dialog
 * and page history tracking.
 */
public class BrowserController implements LightCordovaActivity.TopViewController, BrowserInterface {

	private static final String TAG = BrowserController.class.getSimpleName();
	private static final boolean DEBUG = true;
    public static final String EXTRA_URL = "e_browser_url";
    /**
     * Loaded when the user leaves, so the plugin URL scheme reports a cancelled result (code
     * -1001) to the caller.
     */
    private static final String URL_CANCEL = "pafuplugin://resultcallback?result={\"resultCode\":\"-1001\", \"resultMsg\":\"已取消操作\"}";

	Bitmap backBtm_back = null, backBtm_close = null;
	
	private Browser mBrowser;
	private View mLayout;// root view

	TextView headText;// 标题
	ImageButton back;// 返回按钮
	ImageButton menu;// 菜单按钮
	View menuLayout;
	View close, reload;
	private Activity mActivity;
    private PageTracker mTracker;
    private PALoading mLoading;
    private boolean mIsLoadingShow;
    private BrowserClient mBClient;
    private Handler mHandler;

    private static final int CODE_LOADING_SHOW = 1;
    private static final int CODE_LOADING_HIDE = 2;

    public BrowserController(Activity activity, String url, UrlProcessor p, String cbF, String style){
        mActivity = activity;
        mBrowser = createBrowser(activity);
    	mLayout = crateLayout(activity, mBrowser);
        // Image paths from the style JSON are relative to this app's own directory under the
        // shared APPS cache directory.
        String cacheDir = FileController.getLevelTowDir(activity, FileController.LevelTwoEnum.APPS);
        // The activity must be a PafHybridframeActivity or this cast throws.
        String appDir = ((PafHybridframeActivity)activity).getHybirdAppInfo().getAppDirName();
        cacheDir += "/" + appDir;
        StyleInfo si = null;
        // Invalid or missing style JSON falls back to an empty style with the default icons.
        try {
            JSONObject _o = new JSONObject(style);
            si = new StyleInfo(
                cacheDir + _o.optString("backImagePath"),
                cacheDir + _o.optString("menuImagePath"),
                _o.optString("titleFontColor"),
                _o.optString("titleText"),
                _o.optString("titleBgColor"),
                cacheDir + _o.optString("closeImagePath"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(si == null) si = new StyleInfo("", "", "", "", "", "");
        // Must follow crateLayout, which fills the view fields that initViews reads.
        initViews(activity, si);
        mBClient = new BrowserClient(mBrowser, this, p, activity, cbF, style);
        mTracker = new PageTracker();
		// Loading show and hide go through this handler so the dialog is touched on the thread
		// that created the handler.
		mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_LOADING_SHOW:
                        showLoading(activity, (String) msg.obj);
                        break;
                    case CODE_LOADING_HIDE:
                        hideLoading();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        if(!TextUtils.isEmpty(url)) mBrowser.loadUrl(url);
	}
	
	/**
	 * Colours are hex strings without the leading "#"; an empty colour is skipped and a bad
	 * colour makes Color.parseColor throw.
	 */
	private void initViews(final Activity activity, StyleInfo info) {
	    headText.setText(info.headText_text);
	    if(!TextUtils.isEmpty(info.headText_color)) headText.setTextColor(Color.parseColor("#"+info.headText_color));
	    if(!TextUtils.isEmpty(info.bg_color)) mLayout.setBackgroundColor(Color.parseColor("#"+info.bg_color));

        Bitmap backBtm_menu = null;
        try {
            backBtm_back = BitmapFactory.decodeFile(info.backPath);
            backBtm_menu = BitmapFactory.decodeFile(info.menuPath);
            backBtm_close = BitmapFactory.decodeFile(info.closePath);
        } catch (Exception e) {}
	    // The bundled default icons are used unless the back, menu and close images all decode.
	    if(backBtm_back == null || backBtm_menu == null || backBtm_close == null) {
            back.setImageResource(
                PAResource.getIdByName(activity, "drawable", "paf_plugin_browser_back_def"));
            menu.setImageResource(
                PAResource.getIdByName(activity, "drawable", "paf_plugin_browser_menu_def"));
	    } else {
	        // The back button starts with the close image; onStackSizeChanged switches it to the
	        // back image once more than one page is stacked.
	        back.setImageBitmap(backBtm_close);
	        menu.setImageBitmap(backBtm_menu);
	    }

	    // Tapping the open menu overlay outside its buttons closes it.
	    menuLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (menuLayout.isShown()){
                    menuLayout.setVisibility(View.GONE);
                }                
            }
        });
	    
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            BrowserController.this.onKeyBack();
			}
		});

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserController.this.exit();
                menuLayout.setVisibility(View.GONE);
            }
        });

        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserController.this.reloadUrl();
                menuLayout.setVisibility(View.GONE);
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuLayout.isShown()){
                    menuLayout.setVisibility(View.GONE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        
        menuLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Inflates the browser layout, puts the WebView into its container and binds the header and
	 * menu views by resource name.
	 */
	private View crateLayout(Activity activity, Browser browser) {
		View _l = activity.getLayoutInflater().inflate(
				PAResource.getIdByName(activity, "layout", "paf_plugin_browser") , null);
		((LinearLayout)_l.findViewById(PAResource.getIdByName(activity, "id", "browser_browserlayout"))).addView(
				browser, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		back = (ImageButton)_l.findViewById(PAResource.getIdByName(activity, "id", "head_back"));
		menu = (ImageButton)_l.findViewById(PAResource.getIdByName(activity, "id", "head_menu"));
		headText = (TextView)_l.findViewById(PAResource.getIdByName(activity, "id", "head_text"));
        menuLayout = _l.findViewById(PAResource.getIdByName(activity, "id", "browser_menulayout"));
        close = _l.findViewById(PAResource.getIdByName(activity, "id", "browser_close"));
        reload = _l.findViewById(PAResource.getIdByName(activity, "id", "browser_reload"));
		
		return _l;
    }
	
	/**
	 * Sends the tracked page history once; an AsyncTask can run only once, so a second call
	 * throws.
	 */
	void finish() {
		mTracker.commit();
	}
	
    private Browser createBrowser(Activity activity){
		Browser _w = new Browser(activity);
        _w.setOverScrollMode(View.OVER_SCROLL_NEVER);
        _w.setHorizontalScrollBarEnabled(false);
        WebSettings _ws = _w.getSettings();
        _ws.setSupportZoom(false);
        _ws.setDisplayZoomControls(false);
        _ws.setJavaScriptEnabled(true);
        _ws.setJavaScriptCanOpenWindowsAutomatically(true);
        _ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		return _w;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		log("onPageStarted : " + url);
		mTracker.trackPage(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		log("onPageFinished : " + url);
	}

    @Override
    public void onReceivedError(final WebView view, int errorCode,
            String description, String failingUrl) {
        log("onReceivedError : " + errorCode + ", " + description);
        // Failures on the plugin's own result scheme are expected and get no retry dialog.
        if(failingUrl.startsWith("pafuplugin://")) return;
        new AlertDialog.Builder(view.getContext())
            .setTitle("加载失败")
            .setMessage("页面加载失败，请稍后重试")
            .setCancelable(false)
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            })
            .setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    view.reload();
                }
            }).create().show();
    }

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		log("onProgressChanged : " + newProgress);
        // Any progress below 100 asks to show loading; showLoading ignores repeats while the
        // dialog is already up.
        if(newProgress < 100) {
            Message msg_loading_show = mHandler.obtainMessage(CODE_LOADING_SHOW, "加载中...");
            mHandler.sendMessage(msg_loading_show);
        } else {
            mHandler.sendEmptyMessage(CODE_LOADING_HIDE);
        }
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		log("onReceivedTitle : " + title);
	}
	
	private void log(String msg) {
		if(DEBUG) Log.d(TAG, msg);
	}

    @Override
    public void onStackSizeChanged(int stackSize) {
        // One page or none means back will leave the browser, so the close image is shown.
        if(backBtm_back == null || backBtm_close == null) return;
        if(stackSize <= 1) back.setImageBitmap(backBtm_close);
        else back.setImageBitmap(backBtm_back);
    }

    private void showLoading(Activity activity, String msg) {
        if(mLoading == null) {
            mLoading = new PALoading(activity);
            mLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared on dismiss so the next page load can show the dialog again.
                    mIsLoadingShow = false;
                }
            });
            
        }
        if(!mIsLoadingShow) {
            mIsLoadingShow = true;
            mLoading.show(msg, false, true);
        }

    }
    private void hideLoading() {
        if(mLoading != null) mLoading.dismiss();
    }

    /**
     * Goes to the previous stacked page, or reports cancellation when there is none; always
     * consumes the key.
     */
    @Override
    public boolean onKeyBack() {
        String back = null;
        try { back = mBClient.back(); } catch(EmptyStackException e) {}
        if(!TextUtils.isEmpty(back)) {
            mBrowser.loadUrl(back);
            return true;
        } else {
            mBrowser.loadUrl(URL_CANCEL);
            return true;
        }
    }
    

    public void exit() {
    	mBrowser.loadUrl(URL_CANCEL);

    }
    
    public void reloadUrl() {
    	mBrowser.reload();
    }
    

	@Override
	public View getView() {
		return mLayout;
	}

	/** 样式信息对象
	*/
    public static class StyleInfo {
        /**
         * Image paths here are already prefixed with the app cache directory; the colours are hex
         * without "#".
         */
        String backPath;
        String menuPath;
        String closePath;
        String headText_color;
        String headText_text;
        String bg_color;

        public StyleInfo(String backPath, String menuPath, String headText_color, String headText_text, String bg_color, String closePath) {
            this.backPath = backPath;
            this.menuPath = menuPath;
            this.closePath = closePath;
            this.headText_color = headText_color;
            this.headText_text = headText_text;
            this.bg_color = bg_color;
        }

    }

}
