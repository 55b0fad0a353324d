/*
 * Runs the search screen: a text box with a live suggestion popup, a history tag cloud,
 * server-driven hot-search tags, a horizontal "guess you like" strip, voice input and a tool bar
 * shown above the soft keyboard. onCreate wires a global-layout listener that measures the
 * keyboard, builds the views in initViews, then starts the guess-like and hot-search requests;
 * onResume reloads history. Every search path (IME action, the button with the cancel id,
 * suggestion, history or hot tag) funnels into doSearch, which saves history, asks the server for
 * a redirect URL and otherwise opens the product list through jumpToProductList. When the launch
 * intent carries TYPES_INTENT_KEYWORD, picking a suggestion returns it to the caller instead of
 * searching.
 */
package com.zaltavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavel.android.net.ApiListener;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.calsario.TrackerHolder;
import com.calsario.tracking.SearchStatistics;
import com.calsario.tracking.StatisticsTracker;
import com.umeng.analytics.MobclickAgent;
import com.zaltavan.api.vo.NewHotSearchVO;
import com.zaltavan.api.vo.RedirectVO;
import com.zaltavan.api.vo.SearchGuessLikeVo;
import com.zaltavan.api.vo.SuggestVO;
import com.zaltavan.bean.SearchKeyword;
import com.zaltavan.guide.searchresult.ProductListActivity;
import com.zaltavan.guide.searchresult.ServiceBridge;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;
import com.zaltavan.util.StringUtils;
import com.zaltavan.view.FlowLayout;
import com.lib.yiwang.view.MyEditText;
import com.zaltavan.widget.SearchFlowLayout;
import com.zaltavan.adapter.SimpleTextAdapter;
import com.zaltavan.adapter.KeywordAdapter;
import com.zaltavan.network.SearchRepository;
import com.zaltavan.network.HomeRepository;
import com.zaltavan.adapter.SearchGuessLikeAdapter;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import app.track.PageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 搜索页面
 */

@RouterUri(path = {"search"}, exported = true)
public class SearchActivity extends MainActivity implements OnFocusChangeListener {
	// Anchor view for the keyboard tool bar popup; showKeyboardToolBar returns early while this
	// has no window token.
	private View searchRootView;

	// Voice-result popup, built in startVoiceSearch before the recognizer starts so
	// onActivityResult can fill and show it.
	private PopupWindow voicePopup;
	private View voiceView;
	private ListView voiceListView;

	private ListView suggestListView;
	private PopupWindow suggestPopup;
	private MyEditText searchEditText;
	private Button clearTextButton;

	// Adapter over suggestItems; both are shared with updateSuggestions, which clears and refills
	// the list before notifyDataSetChanged.
	private KeywordAdapter suggestAdapter;
	private ArrayList<SearchKeyword> suggestItems;
	// Keywords that switch the suggestion list to the category footer; refreshSuggestions stops
	// before any suggestion request when the input contains one of them.
	private Set<String> keywordOfCategory = new HashSet<>();
	private View headerView;
	private FrameLayout hotKeyTitleLayout;
	private ImageView changeRandomButton;
	private View categoryFooter;
	private View clearHistoryButton;
	private SearchFlowLayout historyFlowLayout;
	private FlowLayout hotSearchFlowLayout;
	private String intentKeyword;

	private View guessLikeRoot;

	private TextView hideGuessText;
	private ImageView guessLikeToggle;
	// Static, so the hidden state outlives this activity instance and is read back by initViews
	// when the screen is opened again.
	public static boolean guessLikeHidden;
	private RecyclerView guessLikeRecycler;
	private SearchGuessLikeAdapter guessLikeAdapter;
	// Non-empty only when launched with TYPES_INTENT_KEYWORD; then suggestion picks are returned
	// via setResult instead of starting a search.
	private String initialKeyword = "";
	// Batch code passed on to the product list; when set, doSearch skips history and redirect
	// lookup and jumps straight to results.
	private String resultFilterKeyword = "";
	private PopupWindow keyboardToolPopup;
	private View keyboardToolView;
	// Screen width in pixels, set by initDisplayWidth; tag views subtract a margin from it to cap
	// their width.
	private int maxTagWidth = 0;
	private boolean firstLoad = true;
	private boolean keyboardVisible = false;
	private int keyboardHeight = 0;
	// Extra height added when the visible frame's bottom lies beyond the default display height;
	// stays at its last negative-difference value afterwards.
	private int keyboardOffset = 0;
	private String searchKeyword;

	// Flips the shared hidden flag, then swaps the icon and toggles the recycler against the
	// "hidden" text so exactly one of them is visible.
	private void toggleGuessLike(View view){
		ServiceBridge.trackEvent("I6110");
		if (guessLikeHidden) {
			guessLikeHidden = false;
		} else {
			guessLikeHidden = true;
		}
		guessLikeToggle.setImageResource(guessLikeHidden ? R.drawable.ic_guess_like_show : R.drawable.ic_guess_like_hide);
		if (guessLikeHidden) {
			guessLikeRecycler.setVisibility(View.GONE);
			hideGuessText.setVisibility(View.VISIBLE);
		}else{
			guessLikeRecycler.setVisibility(View.VISIBLE);
			hideGuessText.setVisibility(View.GONE);
		}
	}

	private ArrayList<NewHotSearchVO> hotSearchItems;
	private View titleLayout;
	private ViewGroup rootLayout;
	// Reset to 1 when the box becomes blank and incremented each time the suggestion popup is
	// shown, so it is 2 right after the first showing; the suggestion callback uses that value to
	// recreate the keyboard tool bar.
	private int dropDownCount = 1;

	// Shows the progress dialog, fetches hot keywords and dismisses it in both callbacks; an empty
	// list or an error hides the hot-search block rather than leaving stale tags.
	private void loadHotSearch(){
		showProcessDialog();
		new HomeRepository().getHotSearch(new ApiListener<List<NewHotSearchVO>>() {
			@Override
			public void onSuccess(@NonNull List<NewHotSearchVO> newHotSearchVOS) {
				dismissProcessDialog();
				if (newHotSearchVOS != null && newHotSearchVOS.size() > 0){
					setHotSearchData(newHotSearchVOS);
				}else{
					hideHotSearch();
				}
			}

			@Override
			public void onError(String message, String error, @NonNull Throwable e) {
				dismissProcessDialog();
				hideHotSearch();
			}
		});
	}

	/**
	 * 判断虚拟按键是否显示
	 * @param activity
	 * @return true 为开启  false为关闭
	 */
	public static boolean isNavigationBarVisible(Activity activity) {
		// Looks up the platform's navigation bar background view in this activity; absence is
		// treated as no bar.
		View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
		if (navigationBar == null) {
			return false;
		}
		int visibility = navigationBar.getVisibility();
		return visibility != View.GONE && visibility != View.INVISIBLE;
	}

	public static boolean isFullScreenGestureEnabled(Context context) {
		// Reads the brand-specific global setting from getGestureSettingKey; a missing setting
		// defaults to 0, which counts as gesture mode off.
		int val = Settings.Global.getInt(context.getContentResolver(), getGestureSettingKey(), 0);
		return val != 0;
	}

	public static String getGestureSettingKey() {
		// Compares Build.BRAND case-insensitively; an empty brand or any brand not listed falls
		// back to the same key as the first listed one.
		String manufacturer = Build.BRAND;
		if (TextUtils.isEmpty(manufacturer)) {
			return "navigationbar_is_min";
		}

		if (manufacturer.equalsIgnoreCase("HUAWEI")) {
			return "navigationbar_is_min";
		} else if (manufacturer.equalsIgnoreCase("XIAOMI")) {
			return "force_fsg_nav_bar";
		} else if (manufacturer.equalsIgnoreCase("VIVO")) {
			return "navigation_gesture_on";
		} else if (manufacturer.equalsIgnoreCase("OPPO")) {
			return "navigation_gesture_on";
		}
		return "navigationbar_is_min";
	}

	// Infers the soft keyboard's presence and height on every layout pass and shows or dismisses
	// the tool bar popup to match.
	private class GlobalLayoutListener implements OnGlobalLayoutListener {

		private int getScreenHeight() {
			// Uses the default display height, which can differ from the decor view's visible
			// frame; the difference is what onGlobalLayout measures.
			return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		}

		private int getScreenWidth() {
			return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		}

		@Override
		public void onGlobalLayout() {
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// 获取屏幕总高度
			int screenHeight = getScreenHeight();
			// 差值即为键盘的高度
			int heightDiffer = (screenHeight - rect.bottom);
			Logger.debug("键盘----->实时高度:" + heightDiffer);
			// A negative difference means the visible frame reaches below the reported display
			// height; its size is kept so later keyboard heights include it.
			if (heightDiffer < 0) {
				keyboardOffset = -heightDiffer;
			}
			// Remembers the state before this pass so the tool bar is dismissed only on a
			// shown-to-hidden change.
			boolean visibility = keyboardVisible;
			// 屏幕高度的1/5 来判断键盘是否弹出
			if (Math.abs(heightDiffer) > screenHeight / 5) {
				keyboardVisible = true;
				int diff;
				// Both branches compute the same offset through getNavigationBarOffset; only the
				// log text differs.
				if (isFullScreenGestureEnabled(SearchActivity.this)) {
					diff = getNavigationBarOffset(SearchActivity.this);
					Logger.debug("键盘----->弹出,已开启全面屏开关,虚拟按键高度--->" + diff);
				} else {
					diff = getNavigationBarOffset(SearchActivity.this);
					Logger.debug("键盘----->弹出,未开启全面屏开关,虚拟按键高度--->" + diff);
				}
				// For example a 900 px gap, no stored offset and a 120 px navigation bar give
				// keyboardHeight 1020, used as the tool bar's distance from the bottom.
				keyboardHeight = heightDiffer + keyboardOffset + diff;
				showKeyboardToolBar(getScreenWidth() / 2, keyboardHeight);
				Logger.debug("键盘----->弹出{实际高度}" + keyboardHeight);
			} else {
				keyboardVisible = false;
				Logger.debug("键盘----->隐藏");
				if (visibility) {
					dismissKeyboardToolBar();
				}
			}

		}

	}
	// Returns the system navigation_bar_height dimension only when the bar view is present and
	// visible, else 0.
	public static int getNavigationBarHeight(Activity activity) {
		if (isNavigationBarVisible(activity)) {
			return getNavBarHeightRes(activity);
		} else {
			return 0;
		}
	}

	public static int getNavBarHeightRes(Context context) {
		// getIdentifier returns 0 when the dimension is not defined, which is mapped to a height
		// of 0.
		int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	// In gesture mode there is no bar to add, so 0; otherwise the context is cast to Activity, so
	// callers must pass an activity here.
	public static int getNavigationBarOffset(Context context) {
		boolean enabled = isFullScreenGestureEnabled(context);
		if (enabled) {
			return 0;
		}
		return getNavigationBarHeight((Activity) context);
	}

	private void initDisplayWidth() {
		DeviceInfo instance = DeviceInfo.getInstance();
		maxTagWidth = instance.getScreenWidth();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views exist; each layout pass afterwards drives the keyboard tool
		// bar.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
		initViews();
		setTitleBackView(-1, "", 0);
		initDisplayWidth();
		loadGuessLike();
		loadHotSearch();
		// Turns off automatic page binding for this intent, matching shouldTrackPage returning
		// false.
		PageTracker.getInstance().disableAutoBind(getIntent());
	}

	// Toggled by both flow-layout callbacks and passed to setExpanded at the end of
	// renderHistoryKeywords.
	private boolean historyExpanded = false; // 按钮点击后是否全部展开
	private void initViews() {
		guessLikeRoot = findViewById(R.id.view_guesslike_root);
		hideGuessText = findViewById(R.id.tv_hide_guess);
		guessLikeToggle = findViewById(R.id.img_guess_like);
		// Restores the shared hidden state from the static flag before the first render.
		guessLikeToggle.setImageResource(guessLikeHidden ? R.drawable.ic_guess_like_show : R.drawable.ic_guess_like_hide);
		guessLikeToggle.setOnClickListener(this::toggleGuessLike);
		guessLikeRecycler = findViewById(R.id.guess_like_recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		guessLikeRecycler.setLayoutManager(manager);
		guessLikeAdapter = new SearchGuessLikeAdapter(new ArrayList<>());
		guessLikeRecycler.setAdapter(guessLikeAdapter);

		if (guessLikeHidden){
			guessLikeRecycler.setVisibility(View.GONE);
			hideGuessText.setVisibility(View.VISIBLE);
		}else{
			guessLikeRecycler.setVisibility(View.VISIBLE);
			hideGuessText.setVisibility(View.GONE);
		}
		searchRootView = findViewById(R.id.layoutSearchRoot);
		LinearLayout keywordArrayLayout = findViewById(R.id.ll_search_keyword_array);
		hotKeyTitleLayout = findViewById(R.id.layoutHotKeyTitle);
		hotSearchFlowLayout = findViewById(R.id.flowlayoutHotSearchKey);

		titleLayout = findViewById(R.id.common_title_layout);
		LinearLayout titleBackLayout = findViewById(R.id.title_back_layout);

		rootLayout = findViewById(R.id.layoutSearchRoot);

		suggestListView = findViewById(R.id.type_keyword_listview);
		searchEditText = findViewById(R.id.type_keyword_search_edittext);
		clearTextButton = findViewById(R.id.type_keyword_clear_text);
		Button cancelButton = findViewById(R.id.type_keyword_cancel_btn);
		cancelButton.setOnClickListener(this);
		clearHistoryButton = findViewById(R.id.type_keyword_clear_history_button);
		clearHistoryButton.setOnClickListener(this);
		titleBackLayout.setOnClickListener(this);

		Intent intent = getIntent();

		// AKW and SKW must both be present to override the default search key and its display
		// word; a lone "keyword" extra only sets the key.
		String exractKey = intent.getStringExtra("AKW");
		String exractDisplayName = intent.getStringExtra("SKW");
		String intentkeyword = intent.getStringExtra("keyword");
		if (!com.blankj.utilcode.util.StringUtils.isEmpty(intentkeyword)) {
			com.zaltavan.ui.MainActivity.defaultSearchKey = intentkeyword;
		}
		if (exractKey != null && exractDisplayName != null) {
			com.zaltavan.ui.MainActivity.defaultSearchKey = exractKey;
			com.zaltavan.ui.MainActivity.defaultSearchWord = exractDisplayName;
		}

		resultFilterKeyword = intent.getStringExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE);
		// A result-filter batch code wins over the passed keyword for the hint text.
		if (!StringUtils.isBlank(resultFilterKeyword)) {
			searchEditText.setHint("在结果中搜索");
		} else {
			// 如果首页传入数据，搜索框显示搜索词
			if (!com.blankj.utilcode.util.StringUtils.isEmpty(intentkeyword)) {
				searchEditText.setHint(intentkeyword);
			}
		}
		initialKeyword = intent.getStringExtra("TYPES_INTENT_KEYWORD");
		// Mode 0 is the same value the voice popup's dismiss listener restores; onActivityResult
		// sets 1 while the popup is shown.
		searchEditText.setMode(0);
		searchEditText.setText(initialKeyword);
		int keywordType = intent.getIntExtra("voice", 0); // 是否是语音搜索
		// Voice launch (extra "voice" equal to 1) hides the keyboard and starts the recognizer
		// immediately.
		if (keywordType == 1) {
			hideKeyboard();
			startVoiceSearch();
		}
		searchEditText.setSelection(searchEditText.getText().length());
		// Must run after setText so the cursor lands after the initial keyword.
		bindClearButton(searchEditText, clearTextButton);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Every edit re-runs the suggestion logic; its exceptions are caught so typing
					// never crashes the screen.
					refreshSuggestions();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchEditText.setOnFocusChangeListener(this);

		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed; other actions return false so the editor
				// keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					inputMethodManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					String keyword = searchEditText.getText().toString().trim();
					// An empty box searches the default key, with the edit text updated and the
					// keyword saved.
					if (com.blankj.utilcode.util.StringUtils.isEmpty(keyword)) {
						keyword = com.zaltavan.ui.MainActivity.defaultSearchKey;
					}
					doSearch(keyword, true,true);
					return true;
				}
				return false;
			}
		});
		suggestItems = new ArrayList<SearchKeyword>();
		hotSearchItems = new ArrayList<>();
		suggestAdapter = new KeywordAdapter(this, suggestItems, searchEditText);
		suggestAdapter.setOnKeywordClickListener(new KeywordAdapter.KeywordClickListener() {
			@Override
			public void onKeywordClick(View view, int position) {
				onSuggestItemClick(view,position);
			}

			@Override
			public void onTagClick(View view, int position,String buttonText) {
				if (view == headerView || view == clearHistoryButton || view == categoryFooter) {
					return;
				}
				hideKeyboard();
				String suggestWord = suggestItems.get(position).keyword;
				if(!StringUtils.isBlank(buttonText)){
					suggestWord = suggestWord +" "+buttonText;
				}
				// Same branching as onSuggestItemClick: search normally, or save to history and
				// hand the word back when launched in picking mode.
				if (TextUtils.isEmpty(initialKeyword)) {
					doSearch(suggestWord, false,true);
				} else {
					keywordHistory.addKeyword(suggestWord);
					returnKeywordResult(suggestWord);
				}
			}
		});

		headerView = getLayoutInflater().inflate(R.layout.type_keyword_list_header, null);
		categoryFooter = getLayoutInflater().inflate(R.layout.type_keyword_list_footer, null);
		categoryFooter.setId(R.id.search_category);

		// The header layout is attached as a footer; later steps add or remove it by checking
		// getFooterViewsCount.
		suggestListView.addFooterView(headerView);

		suggestListView.setAdapter(suggestAdapter);

		categoryFooter.setOnClickListener(this);
		historyFlowLayout = (SearchFlowLayout)findViewById(R.id.flowlayoutSearchKey);
		// Both callbacks invert historyExpanded; the argument to renderHistoryKeywords does not
		// affect the result, since only the toggled flag reaches setExpanded.
		historyFlowLayout.setFlowLayouCallBack(new FlowLayout.CallBack() {
			@Override
			public void onExpandClick() {
				if(historyExpanded){
					historyExpanded =false;
				}else{
					historyExpanded =true;
				}
				renderHistoryKeywords(true);
			}

			@Override
			public void onCollapseClick(int defaultLineCount) {
				if(historyExpanded){
					historyExpanded =false;
				}else{
					historyExpanded =true;
				}
				renderHistoryKeywords(false);
			}
		});

		TextView noSearchPrompt = findViewById(R.id.txtNoSearchPrompt);
		// Detached from its parent so refreshSuggestions can use it as the content view of the
		// suggestion PopupWindow.
		rootLayout.removeView(suggestListView);
		changeRandomButton = findViewById(R.id.iv_change_random);
		changeRandomButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Re-requests the hot list, replacing the current tags when the server returns
					// a new set.
					loadHotSearch();
			}
		});
	}

	// Ignores clicks on the header, clear-history and category footers, reports the position,
	// typed text and chosen word, then searches or returns the word.
	private void onSuggestItemClick(View view, int position){
		try {
			// Guards against clicks arriving after the list was cleared by a new keystroke; other
			// errors are caught and logged.
			if (null == suggestItems || suggestItems.size() == 0) {
				return;
			}
			if (!(view == headerView || view == clearHistoryButton || view == categoryFooter)) {
				hideKeyboard();
				String suggestWord = suggestItems.get(position).keyword;
				HashMap<String, String> ext = new HashMap<>();
				ext.put("itemId", "I3077");
				ext.put("itemPosition", position + "");
				ext.put("itemContent", searchEditText.getText().toString());
				ext.put("search_relevance_keyword", suggestWord);
				ReportUtils.reportWithLocationDefaults(ext);
				if (TextUtils.isEmpty(initialKeyword)) {
					doSearch(suggestWord, false,true);
				} else {
					// doSearch saves the keyword itself; when picking, it has to be saved here.
					keywordHistory.addKeyword(suggestWord);
					returnKeywordResult(suggestWord);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getTitleLayoutId() {
		return -1;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		searchEditText.requestFocus();

		// The new intent is read for both values but the existing text and hint are kept when
		// either extra is blank.
		resultFilterKeyword = intent.getStringExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE);
		if (!StringUtils.isBlank(resultFilterKeyword)) {
			searchEditText.setHint("在结果中搜索");
		}
		intentKeyword = intent.getStringExtra(ProductListActivity.EXTRA_KEYWORD);
		if (!StringUtils.isBlank(intentKeyword)) {
			searchEditText.setText(intentKeyword);
			searchEditText.setSelection(intentKeyword.length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		searchEditText.requestFocus();
		// Reloading here picks up keywords saved by a search made before the user came back.
		loadSearchHistory();

	}

	@Override
	public void handleMessageById(Message msg) {
		// Messages sent by refreshSuggestions when the box is empty land here; the header footer
		// is removed before history is reloaded.
		suggestListView.removeFooterView(headerView);
		if (msg.what == R.id.type_keyword_listview) {
			loadSearchHistory();
		}
	}

	public void jumpToProductList() {
		// Repeated taps within the fast-click window are dropped so the product list opens once.
		if (ServiceBridge.isFastClick()) {
			return;
		}

		DefaultUriRequest build = new DefaultUriRequest(this, "yyw:///productlist");
		// Uses the searched keyword, falling back to the redirect key set by doSearch when
		// searchKeyword is empty.
		String keyword = com.blankj.utilcode.util.StringUtils.isEmpty(this.searchKeyword) ? this.redirectKeyword : this.searchKeyword;
		build.putExtra(ProductListActivity.EXTRA_KEYWORD, keyword);
		if (!com.blankj.utilcode.util.StringUtils.isEmpty(resultFilterKeyword)) {
			build.putExtra(ProductListActivity.EXTRA_COUPON_BATCH_CODE, resultFilterKeyword);
		}
		build.start();
		// Marks the tracker mode and, when the tracker is a SearchStatistics, records the keyword
		// for the result page.
		TrackerHolder.setMode(true);
		StatisticsTracker impl = TrackerHolder.getImpl();
		if (impl != null && impl instanceof SearchStatistics) {
			((SearchStatistics) impl).setKeyword(this.searchKeyword);
		}
		Map<String, String> entrances = new HashMap<>();
		entrances.put("type", "关键字搜索");
		MobclickAgent.onEvent(SearchActivity.this, "clickentrance", entrances);

		// Delayed so history is reloaded after doSearch's own local save and upload have been
		// posted.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadSearchHistory();
			}
		}, 500);
	}

	private void loadGuessLike(){
		new SearchRepository().getSearchGuessLike(new ApiListener<SearchGuessLikeVo>() {
			@Override
			public void onSuccess(@NonNull SearchGuessLikeVo searchGuessLikeVo) {
				// Shows the strip only when the response has items; an empty list or an error
				// hides the whole block.
				List<SearchGuessLikeVo.GuessYouWantItemsBean> guessYouWantItemsBeans = searchGuessLikeVo.getGuessYouWantItems();
				if (null != guessYouWantItemsBeans&&guessYouWantItemsBeans.size()>0){
                    ServiceBridge.trackEvent("I6108");
					guessLikeAdapter.setNewData(guessYouWantItemsBeans);
					guessLikeRoot.setVisibility(View.VISIBLE);
				}else{
					guessLikeRoot.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(String message, String error, @NonNull Throwable e) {
				guessLikeRoot.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Hide history bar.
	 */
	private void hideHistory() {
		clearHistoryButton.setVisibility(View.GONE);
		historyFlowLayout.setVisibility(View.GONE);
		findViewById(R.id.layoutHistoryTitle).setVisibility(View.GONE);
	}
	// Removes all hot tags as well as hiding the title, so a later renderHotSearch starts from an
	// empty layout.
	private void hideHotSearch() {
		hotKeyTitleLayout.setVisibility(View.GONE);
		hotSearchFlowLayout.removeAllViews();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Only the clear-history dialog is built here; other ids go to the superclass.
		if (id != R.id.type_keyword_clear_history_button) {
			return super.onCreateDialog(id);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.homepersonal_clear_keyword_message);
		builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeDialog(R.id.homepersonal_clearkeyword_dialog);
			}
		});
		builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Online, local history is cleared only after the server confirms; offline it is
				// cleared locally at once.
				if (isNetworkAvailable()) {
					requestClearHistory("1");
				} else {
					keywordHistory.clearAll();
					hideHistory();
				}

				try {
					// Re-runs the suggestion logic so an empty box shows the now-cleared history
					// state.
					refreshSuggestions();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return builder.create();
	}

	// Picking mode: hands the chosen keyword back under the same extra name it was launched with
	// and closes the screen.
	private void returnKeywordResult(String keyword) {
		Intent intent = new Intent();
		intent.putExtra("TYPES_INTENT_KEYWORD", keyword);
		setResult(RESULT_OK, intent);
		finish();
	}
	// Rebuilds the hot tags from hotSearchItems; the list order gives each tag's reported position
	// starting at 0.
	private void renderHotSearch(){
		hotKeyTitleLayout.setVisibility(View.VISIBLE);
		hotSearchFlowLayout.removeAllViews();
		ViewGroup.MarginLayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MiscUtils.dp2pxContext(this, 34));
		lp.setMargins(5, 0, MiscUtils.dp2pxContext(this, 12), MiscUtils.dp2pxContext(this, 12));
		int position = 0; // 位置从0开始
		for (NewHotSearchVO item : hotSearchItems) {
			final TextView historyText = new TextView(this);
			historyText.setTextSize(tagTextSize);
			historyText.setTextColor(Color.parseColor("#262D56"));
			historyText.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_my_bg));
			historyText.setText(item.getKeyword());
			historyText.setTag(item.getKeyword());
			historyText.setGravity(Gravity.CENTER);
			// Caps each tag at the screen width minus 12 dp; longer text is ellipsized at the end.
			historyText.setMaxWidth(this.maxTagWidth-MiscUtils.dp2pxContext(this, 12));
			historyText.setSingleLine(true);

			int showType = item.getShowType();
			// showType 1, 2 and 3 pick three different right-hand flag icons, each sized 17 dp
			// wide and 17 dp tall; any other value clears the compound drawables.
			if (showType == 1) {
				Drawable drawableRight = this.getResources().getDrawable(R.drawable.ic_new_flag);
				drawableRight.setBounds(MiscUtils.dp2pxContext(this, 1), 0, MiscUtils.dp2pxContext(this, 18), MiscUtils.dp2pxContext(this, 17));
				historyText.setCompoundDrawables(null, null, drawableRight, null);
			}else if(showType == 2){
				Drawable drawableRight = this.getResources().getDrawable(R.drawable.ic_recommend_flag);
				drawableRight.setBounds(MiscUtils.dp2pxContext(this, 1), 0,MiscUtils.dp2pxContext(this, 18), MiscUtils.dp2pxContext(this, 17));
				historyText.setCompoundDrawables(null, null, drawableRight, null);
			}else if(showType == 3){
				Drawable drawableRight = this.getResources().getDrawable(R.drawable.ic_hot_flag);
				drawableRight.setBounds(MiscUtils.dp2pxContext(this, 1), 0, MiscUtils.dp2pxContext(this, 18), MiscUtils.dp2pxContext(this, 17));
				historyText.setCompoundDrawables(null, null, drawableRight, null);
			} else {
				historyText.setCompoundDrawables(null, null, null, null);
			}
			historyText.setEllipsize(TruncateAt.END);

			final String url =item.getUrl();
			item.getId();

			final int p = position;
			historyText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view != null){
						String keyword = (String) view.getTag();
						if (!StringUtils.isBlank(keyword)) {
							hideKeyboard();

							HashMap<String, String> stringStringMap = new HashMap<String, String>();
							stringStringMap.put("action", "click");
							stringStringMap.put("itemPosition", p + "");
							stringStringMap.put("itemId", "I0031");
							stringStringMap.put("itemTitle",item.getKeyword());
							stringStringMap.put("itemContent",url);
							ReportUtils.reportWithLocationDefaults(stringStringMap);
							// Tags without a URL run a search that neither rewrites the box nor
							// saves history; tags with one open the web page instead.
							if (StringUtils.isBlank(url)) {
								doSearch(keyword, false,false);
							} else {
								Intent intent = H5Navigator.createH5Intent(SearchActivity.this, url);
								intent.putExtra("condition", url);
								intent.putExtra("is_duokebao_should_show", false);
								startActivity(intent);
							}
						}
					}

				}
			});
			hotSearchFlowLayout.addView(historyText, lp);
			// Incremented after adding so each click listener captured its own index through p.
			position= position+1;
		}
	}

	// Copies into the existing list rather than replacing it, so renderHotSearch always reads the
	// field.
	private void setHotSearchData(List<NewHotSearchVO> hotSearchKeywords) {
		hotSearchItems.clear();
		hotSearchItems.addAll(hotSearchKeywords);
		renderHotSearch();
	}

	// Also dismisses the tool bar popup, since the global-layout listener only dismisses it when
	// it sees a shown-to-hidden change.
	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		dismissKeyboardToolBar();
	}

	// The suggestion list and the history/hot content block are shown alternately; one is visible
	// while the other is gone.
	private void showSearchList() {
		suggestListView.setVisibility(View.VISIBLE);
		findViewById(R.id.layoutSearchContent).setVisibility(View.GONE);
	}

	private void showSearchContent() {
		suggestListView.setVisibility(View.GONE);
		findViewById(R.id.layoutSearchContent).setVisibility(View.VISIBLE);
        // First display defers the history render by 100 ms through searchHandler message 100;
        // later calls render immediately.
        if (firstLoad) {
            firstLoad =false;
            searchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 100;
                    searchHandler.sendMessage(msg);
                }
            },100);
        } else {
            renderHistoryKeywords(false);
        }

	}

	int tagTextSize = 14;
    private Handler searchHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                renderHistoryKeywords(false);
            }
            super.handleMessage(msg);
        }
    };
	// Rebuilds one tag per historyItems entry; the parameter is not read, the expanded state comes
	// from historyExpanded.
	private void renderHistoryKeywords(boolean expendAll) {
		ViewGroup.MarginLayoutParams lp;
		historyFlowLayout.removeAllViews();
		lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MiscUtils.dp2pxContext(this, 34));
		lp.setMargins(5, 0, MiscUtils.dp2pxContext(this, 12), MiscUtils.dp2pxContext(this, 12));
		for (SearchKeyword item : historyItems) {
			final TextView historyText = new TextView(this);
			historyText.setTextSize(tagTextSize);
			historyText.setTextColor(Color.parseColor("#ff262d56"));
			historyText.setBackgroundResource(R.drawable.search_my_bg);
			historyText.setText(item.keyword);
			historyText.setTag(item.keyword);
			historyText.setGravity(Gravity.CENTER);
			// History tags leave 50 dp of the screen width free, a wider margin than hot tags.
			historyText.setMaxWidth(this.maxTagWidth-MiscUtils.dp2pxContext(this, 50));
			historyText.setSingleLine(true);
			historyText.setEllipsize(TruncateAt.END);
			historyText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (view != null){
						String keyword = (String) view.getTag();
						if (!StringUtils.isBlank(keyword)) {
							hideKeyboard();
							HashMap<String, String> stringStringMap = new HashMap<String, String>();
							stringStringMap.put("itemId", "I0029");
							// Reported position is always 0, unlike hot tags which report their
							// index.
							stringStringMap.put("itemPosition", "0");
							stringStringMap.put("itemTitle", item.keyword);
							ReportUtils.reportWithLocationDefaults(stringStringMap);
							// History taps search without rewriting the box or saving again, so
							// the history order is not changed by the tap.
							doSearch(keyword, false,false);
						}
					}
				}
			});
			historyFlowLayout.addView(historyText, lp);
		}
		historyFlowLayout.setExpanded(historyExpanded); // 通知历史搜索框 展开还是收缩
	}


	private ArrayList<SearchKeyword> historyItems = new ArrayList<SearchKeyword>();
	// Wraps each string as a history SearchKeyword; a null or empty list leaves historyItems
	// empty.
	private void setHistoryItems(List<String> historyKeywords) {
		historyItems.clear();
		if (null != historyKeywords && 0 < historyKeywords.size()) {
			for (String keyword : historyKeywords) {
				historyItems.add(new SearchKeyword(keyword, true,0));
			}
		}
	}

	private void showHistory(List<String> historyKeywords) {
		setHistoryItems(historyKeywords);
		// Visibility is decided before the trailing entry is appended, so an empty history still
		// hides the section.
		if (historyItems.size() == 0) {
			clearHistoryButton.setVisibility(View.GONE);
			historyFlowLayout.setVisibility(View.GONE);
			findViewById(R.id.layoutHistoryTitle).setVisibility(View.GONE);
		} else {
			clearHistoryButton.setVisibility(View.VISIBLE);
			historyFlowLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutHistoryTitle).setVisibility(View.VISIBLE);
		}
		// A whitespace-only entry is always appended; its tag is rendered but the isBlank check in
		// its click listener means tapping it does nothing.
		historyItems.add(new SearchKeyword("       ", true, 0));
		showSearchContent();
	}

	// Offline or with a non-empty local list, local history is shown; only an online device with
	// no local keywords asks the server.
	private void loadSearchHistory() {
		// load search history
		if (!isNetworkAvailable()) {
			showHistory(keywordHistory.getKeywords());
		} else {
			List<String> strings = keywordHistory.getKeywords();
			if (null != strings && 0 < strings.size()) {
				showHistory(keywordHistory.getKeywords());
			} else {
				Map<String, Object> params = new HashMap<>();
				params.put("userId", String.valueOf(AppConfig.currentUserId));
				new SearchRepository().getSearchWords(params, new ApiListener<List<String>>() {
					@Override
					public void onSuccess(@NonNull List<String> stringList) {
						if (null != stringList && 0 < stringList.size()) {
							showHistory(stringList);

							// Server keywords are passed to addKeyword from last to first after
							// being displayed in the server's order.
							for (int i = stringList.size() - 1; i >= 0; i--) {
								keywordHistory.addKeyword(stringList.get(i));
							}
						} else {
							showHistory(keywordHistory.getKeywords());
						}
					}

					@Override
					public void onError(String message, String error, @NonNull Throwable e) {
						showHistory(keywordHistory.getKeywords());
					}
				});
			}
		}

	}
	// The cast depends on type: a list of String for history, a list of SuggestVO for results; a
	// mismatch fails at runtime. A null argument leaves the list empty.
	private List<SearchKeyword> updateSuggestions(Object brands, SearchType type) {
		suggestItems.clear();
		if (brands != null) {
			// for history
			if (SearchType.HISTOYRY_KEYWORD.equals(type)) {
				for (String keyword : (List<String>) brands) {
					suggestItems.add(new SearchKeyword(keyword, true,0));
				}
			}
			// for search result
			else if (SearchType.KEYWORK_SEARCH_RESULT.equals(type)) {
				for (SuggestVO vo : (List<SuggestVO>) brands) {
					// Result suggestions carry the server's result count and smart labels, which
					// drive the label buttons handled by onTagClick.
					suggestItems.add(new SearchKeyword(vo.word, false, vo.resultCount, vo.getSmartLabelArray()));
				}
			}
		}
		return suggestItems;
	}

	private static enum SearchType {
		HISTOYRY_KEYWORD, KEYWORK_SEARCH_RESULT
	}

	private void refreshSuggestions() throws Exception {
		// The popup is created once, lazily, on the first keystroke; SDK levels below 24 resize
		// for the keyboard while later ones pan.
		if (null == suggestPopup) {
			suggestPopup = new PopupWindow(suggestListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			suggestPopup.setBackgroundDrawable(new BitmapDrawable());
			suggestPopup.setTouchable(true);
			// 设置输入法模式.
			suggestPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			if (Build.VERSION.SDK_INT < 24) {
				suggestPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			} else {
				suggestPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
			suggestListView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Scrolling the list hides the keyboard; returning false lets the list still
					// handle the touch.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						hideKeyboard();//隐藏软键盘
					}
					return false;
				}
			});

		}
		String keyword = searchEditText.getText().toString();

		if (StringUtils.isBlank(keyword)) {
			suggestPopup.dismiss();
			dropDownCount = 1;
		} else {
			// Posted so the popup is shown only after the title has a window token; the check also
			// avoids showing on a finishing activity.
			titleLayout.post(new Runnable() {
				@Override
				public void run() {
					if (!SearchActivity.this.isFinishing() && titleLayout.getWindowToken() != null) {
						suggestPopup.showAsDropDown(titleLayout);
						dropDownCount++;
					}
				}
			});
		}
		suggestListView.removeFooterView(clearHistoryButton);
		// The list is emptied before any request, so stale suggestions never show while a new one
		// is pending.
		suggestItems.clear();
		suggestAdapter.notifyDataSetChanged();
		suggestListView.requestFocus();

		String currentInputKey = searchEditText.getText().toString();

		/*
		 * 遍历集合，如果关键与集合中的元素有重叠，需要保留”看分类“按钮
		 */
		if (!MiscUtils.isTextViewEmpty(searchEditText)) {
			// A match shows the category footer only when no other footer is attached, then
			// returns without requesting suggestions.
			for (String key : keywordOfCategory) {
				if (currentInputKey.contains(key)) {
					if (suggestItems.size() == 0 && suggestListView.getFooterViewsCount() == 0) {
						showSearchList();
						suggestListView.addFooterView(categoryFooter,null,true);
						suggestListView.setVisibility(View.VISIBLE);
					}
					return;
				}
			}
		}

		/*
		 * 根据输入内容提示的集合更改布局的展示效果.
		 */
		suggestListView.removeFooterView(categoryFooter);
		// Restores the header footer that the success callback or handleMessageById removed,
		// without adding it twice.
		if(suggestListView.getFooterViewsCount()==0)
		{
			suggestListView.addFooterView(headerView);
		}

		// if empty, show history
		if (MiscUtils.isTextViewEmpty(searchEditText)) {
			// Empty input shows history via the message handled in handleMessageById instead of
			// calling the server.
			handler.obtainMessage(R.id.type_keyword_listview).sendToTarget();
		} else {
			new SearchRepository().suggestSearch(currentInputKey, new ApiListener<List<SuggestVO>>() {
				@Override
				public void onSuccess(@NonNull List<SuggestVO> suggestVOS) {
					suggestListView.removeFooterView(headerView);
					suggestListView.setVisibility(View.VISIBLE);
					updateSuggestions(suggestVOS, SearchType.KEYWORK_SEARCH_RESULT);
					suggestAdapter.notifyDataSetChanged();
					// No suggestions for non-empty text shows the category footer; any suggestions
					// remove it.
					if (suggestItems.size() == 0 && suggestListView.getFooterViewsCount() == 0 && searchEditText.getText().length() > 0) {
						showSearchList();
						suggestListView.addFooterView(categoryFooter);
					} else if (suggestItems.size() != 0 && searchEditText.getText().length() > 0) {
						showSearchList();
						suggestListView.removeFooterView(categoryFooter);
					}
					// Posted to run after the list update; on the first popup showing
					// (dropDownCount 2) the tool bar is dismissed so it is recreated, and the full
					// screen width is passed as x.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (dropDownCount == 2) {
								dismissKeyboardToolBar();
							}
							showKeyboardToolBar(DeviceInfo.getInstance().getScreenWidth(), keyboardHeight);
						}
					}, 1);
				}

				@Override
				public void onError(String message, String error, @NonNull Throwable e) {

				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// This button runs a search with the current text, or the default key when empty,
			// rather than closing the screen.
			case R.id.type_keyword_cancel_btn:
				HashMap<String,String> cancelParams = new HashMap<String,String>();
				cancelParams.put("itemId", "I0024");
				cancelParams.put("itemPosition", "0");
				ReportUtils.reportWithLocationDefaults(cancelParams);
				String text = searchEditText.getText().toString();
				if (com.blankj.utilcode.util.StringUtils.isEmpty(text)) {
					text = com.zaltavan.ui.MainActivity.defaultSearchKey;
				}
				doSearch(text, true,true);
				break;
			case R.id.title_back_layout:
				Logger.infoTagged("SearchActivity", "SearchActivity");
				HashMap<String,String> backParams = new HashMap<String,String>();
				backParams.put("itemId", "I0128");
				backParams.put("itemPosition", "0");
				ReportUtils.reportWithLocationDefaults(backParams);
				finish();
				break;
			case R.id.type_keyword_clear_history_button:
				HashMap<String,String> clearHistoryParams = new HashMap<String,String>();
				clearHistoryParams.put("itemId", "I0030");
				clearHistoryParams.put("itemPosition", "0");
				ReportUtils.reportWithLocationDefaults(clearHistoryParams);
				// Opens the confirmation built in onCreateDialog; nothing is cleared until the
				// user confirms.
				showDialog(R.id.type_keyword_clear_history_button);
				break;
			case R.id.search_category:
				startActivity(IntentUtils.buildIntent(this, R.string.host_category));
				break;
			default:
				super.onClick(view);
				break;
		}
	}

	// setEditText writes the keyword back into the box; saveKeyword adds it to local history and
	// uploads the list 500 ms later.
	private void doSearch(String keyword, boolean setEditText,boolean saveKeyword) {
		keyword = keyword.trim();

		// Cleared on each call so a redirect key from an earlier empty search never leaks into
		// jumpToProductList.
		redirectKeyword = "";
		if (!StringUtils.isBlank(resultFilterKeyword)) {
			searchKeyword = keyword;
			jumpToProductList();
			return;
		}

		if (StringUtils.isBlank(keyword)) {
			// Blank input falls back to the default display word, searched under the default key;
			// the box is left untouched in that case.
			if (StringUtils.isBlank(com.zaltavan.ui.MainActivity.defaultSearchWord.trim())) {
				showToast(R.string.search_keyword_null);
				return;
			} else {
				keyword = com.zaltavan.ui.MainActivity.defaultSearchWord.trim();
				redirectKeyword = com.zaltavan.ui.MainActivity.defaultSearchKey;
				setEditText = false;
			}
		}
		// Keywords longer than 50 characters after trimming are rejected with a toast and nothing
		// else happens.
		if (keyword.length() > 50) {
			showToast(R.string.search_keyword_more);
		} else {
			if (inputMethodManager.isActive()) {
				View focus = getCurrentFocus();
				if (focus != null) {
					inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
			}
			searchKeyword = keyword;
			String keywordString = keyword.toString();
			// The default key is not saved, so searching with an empty box does not add it to
			// history.
			if(saveKeyword && !keywordString.equals(redirectKeyword)) {
				keywordHistory.addKeyword(keywordString);
				if (isNetworkAvailable()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Empty flag means "sync the full local list" rather than "clear"; see
							// requestClearHistory.
							requestClearHistory("");
						}
					}, 500);
				}
			}

			if (setEditText) {
				if (!keywordString.equals(searchEditText.getText().toString().trim())) {
					searchEditText.setText(keyword);
				}
				Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
			}

			showProcessDialogNoCancel();
			new SearchRepository().redirectSearch(keywordString, new ApiListener<RedirectVO>() {
				@Override
				public void onSuccess(@NonNull RedirectVO vo) {
					dismissNoCancelProcess();
					// A valid URL from the redirect service opens a web page; any other response,
					// or an error, opens the product list.
					if (com.blankj.utilcode.util.RegexUtils.isURL(vo.targetUrl)) {
						Intent mIntent = H5Navigator.createH5Intent(SearchActivity.this, vo.targetUrl);
						mIntent.putExtra("condition", vo.targetUrl);
						mIntent.putExtra("is_duokebao_should_show", false);
						startActivity(mIntent);
					} else {
						jumpToProductList();
					}
				}

				@Override
				public void onError(String message, String error, @NonNull Throwable e) {
					dismissNoCancelProcess();
					jumpToProductList();
				}
			});
		}
	}

	// Default key used by the product list when searchKeyword is empty; set only by doSearch's
	// empty-input branch.
	private String redirectKeyword = "";

	// Flag "1" sends an empty array and clears local history after the server succeeds; any other
	// flag uploads all local keywords and sends an empty flag.
	private void requestClearHistory(final String history) {
		JSONArray keywordsJSONArray = new JSONArray();
		if (!"1".equals(history)) {
			List<String> keywords = keywordHistory.getKeywords();
			for (int i = 0; i < keywords.size(); i++) {
				keywordsJSONArray.put(keywords.get(i));
			}
		}

		new SearchRepository().updateKeywords(keywordsJSONArray.toString(), StringUtils.isBlank(history) ? "" : history, new ApiListener<Object>() {
			@Override
			public void onSuccess(@NonNull Object o) {
				if ("1".equals(history)) {
					keywordHistory.clearAll();
					hideHistory();
				}
			}

			@Override
			public void onError(String message, String error, @NonNull Throwable e) {
				// Failures are shown only for the explicit clear; a failed background sync is
				// silent.
				if ("1".equals(history)) {
					showToastMessage("清空历史记录失败");
				}
			}
		});
	}

	private void dismissKeyboardToolBar()
	{
		if(!isFinishing() && null!=keyboardToolPopup && keyboardToolPopup.isShowing())
		{
			keyboardToolPopup.dismiss();
			// Nulling the popup makes the next show build a new PopupWindow around the same
			// inflated view.
			keyboardToolPopup = null;
		}
	}

	// Shows the scan tool bar above the keyboard, offset from the bottom by keyboardHeight; does
	// nothing while finishing, before the root has a window, or when no keyboard is detected.
	private void showKeyboardToolBar(int x,int y)
	{
		if(isFinishing() || searchRootView.getWindowToken() == null){
			return;
		}
		if(!keyboardVisible)
		{
			return;
		}
		// An already showing popup gets showAtLocation again with the current keyboardHeight.
		if(null!=keyboardToolPopup && keyboardToolPopup.isShowing())
		{
			keyboardToolPopup.showAtLocation(searchRootView,
					Gravity.BOTTOM, x, keyboardHeight);
		}
		else
		{
			// The tool bar view is inflated and wired once and reused by every popup instance.
			if(null==keyboardToolView)
			{
				keyboardToolView = getLayoutInflater().inflate(R.layout.pop_soft_keyboard_top_tool_view,null);
				Drawable drawable= getResources().getDrawable(R.drawable.ic_new_scan);
				drawable.setBounds(0,0,MiscUtils.dp2pxContext(this, 24), MiscUtils.dp2pxContext(this, 24));
				TextView scanView = (TextView) keyboardToolView.findViewById(R.id.tv_lead_scan);
				scanView.setCompoundDrawables(drawable,null,null,null);
				scanView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						DefaultUriRequest router = new DefaultUriRequest(SearchActivity.this, "yyw:///scan");
						router.putExtra("return_activity",R.string.host_product);
						router.start();
						HashMap<String, String> ext = new HashMap<>();
						ext.put("action", "click");
						ext.put("itemId", "I3024");
						ext.put("itemPosition", 0 + "");
						ReportUtils.reportWithLocationDefaults(ext);
					}
				});
			}
			keyboardToolPopup = new PopupWindow(keyboardToolView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

			keyboardToolPopup.setTouchable(true);
			keyboardToolPopup.setOutsideTouchable(false);
			// Not focusable, so the search box keeps input focus and the keyboard stays open while
			// the bar is up.
			keyboardToolPopup.setFocusable(false);
			keyboardToolPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			keyboardToolPopup.showAtLocation(searchRootView,
					Gravity.BOTTOM, x, keyboardHeight);
			keyboardVisible = true;
		}
	}

	private void startVoiceSearch() {
		voiceView = getLayoutInflater().inflate(R.layout.google_voice_pop, null);
		voicePopup = new PopupWindow(voiceView, searchEditText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		voiceListView = (ListView) voiceView.findViewById(R.id.voicelist);
		voicePopup.setBackgroundDrawable(new BitmapDrawable());
		voicePopup.setFocusable(true);
		voicePopup.setOutsideTouchable(false);
		voicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				searchEditText.setMode(0);
				searchEditText.postInvalidate();
			}
		});
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
			// Request code 1234 is matched in onActivityResult; a missing recognizer throws here
			// and shows the toast instead.
			startActivityForResult(intent, 1234);
		} catch (Exception e) {
			e.printStackTrace();
			showToastMessage("对不起，本机未安装语音包，无法进行语音搜索");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			// 取得语音的字符
			hideKeyboard();
			// Zero results show a failure toast; one fills the box; more fill the box with the
			// first and list the rest in the popup.
			final ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			int resultsSize = results.size();
			if (resultsSize == 0) {
				showToastMessage("识别失败");

			} else if (resultsSize == 1) {
				searchEditText.setText(results.get(0));
				searchEditText.setSelection(searchEditText.getText().length());
			} else {
				searchEditText.setText(results.get(0));
				searchEditText.setSelection(searchEditText.getText().length());
				// The first result is removed before building the adapter, so list positions index
				// the same remaining results in the click listener.
				results.remove(0);
				voiceListView.setAdapter(new SimpleTextAdapter(this, results));
				if (voicePopup.isShowing() == false) {
					searchEditText.setMode(1);
					voicePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
					voicePopup.setWidth(searchEditText.getWidth());
					voicePopup.showAsDropDown(searchEditText);
				}
				voiceListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {
						searchEditText.setText(results.get(position));
						searchEditText.setSelection(searchEditText.getText().length());
						voicePopup.dismiss();
					}
				});

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getBodyLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	public boolean shouldTrackPage() {
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.type_keyword_search_edittext) {
			searchEditText.setSelection(searchEditText.getText().length());
			// Losing focus always hides the keyboard and tool bar; gaining focus only moves the
			// cursor to the end.
			if (hasFocus == false) {
				hideKeyboard();
			}
		}
	}
}
