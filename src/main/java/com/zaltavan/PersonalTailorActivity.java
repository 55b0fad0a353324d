/*
 * Lets a logged-in user choose a sex and up to ten tags, grouped under categories, and save them
 * as a personal profile. The flow runs onCreate → loadCategories → onCategoryListResult →
 * loadTailor → onTailorResult. That last step builds the category table and shows the tags of the
 * first category. Each request callback posts a numbered message to the inherited handler, and
 * handleMessageById routes it to the matching result method. selectedTags and tags are shared list
 * objects handed to the adapters, and tagsByCategory caches the tags already fetched for each
 * category.
 */
package com.zaltavan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talratra.mobile.api.bean.Category;
import com.talratra.mobile.api.bean.CategoryListResult;
import com.talratra.mobile.api.bean.SaveTailorResult;
import com.talratra.mobile.api.bean.Tag;
import com.talratra.mobile.api.bean.TagListResult;
import com.talratra.mobile.api.bean.TailorInfo;
import com.zaltavan.adapter.SelectedTagAdapter;
import com.zaltavan.adapter.SubTagAdapter;
import com.zaltavan.callback.RequestCallback;
import com.zaltavan.library.log.Logger;
import com.zaltavan.manager.PersonalTailorManager;
import com.zaltavan.net.image.ImageLoader2;
import com.zaltavan.util.AnalyticsUtil;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.AppConfig;
import com.zaltavan.view.BaseDialog;
import com.zaltavan.view.CollapsibleLinearLayout;
import com.zaltavan.view.PersonalScrollView;
import com.zaltavan.view.PersonalSubCategoryGridView;
import com.zaltavan.widget.dragview.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class PersonalTailorActivity extends MainActivity implements RadioGroup.OnCheckedChangeListener {

	private final int defaultIndex = -1;
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Cleared and refilled in place by onCategoryListResult; buildCategoryTable reads it and needs
	 * at least one entry.
	 */
	private List<Category> categories;
	/**
	 * Cache keyed by category id, filled by onTagListResult; CategoryClickListener checks it
	 * before asking the server, and the back key in SaveDialog sets it to null just before
	 * finishing.
	 */
	private HashMap<Integer, List<Tag>> tagsByCategory = new HashMap<Integer, List<Tag>>();
	/**
	 * Filled only while empty by indexCategories; this same map object is handed to
	 * SelectedTagAdapter when the adapter is built.
	 */
	private HashMap<Integer, Category> categoriesById = new HashMap<Integer, Category>();
	/**
	 * Position of the last clicked category; it starts at 0, which matches the first category that
	 * buildCategoryTable marks as selected.
	 */
	private int selectedCategoryIndex;
	private SelectedTagAdapter tagAdapter;
	private SubTagAdapter subTagAdapter;
	/**
	 * A new instance is made on every accepted save click, and onSaveResult and the countdown work
	 * on that instance.
	 */
	private PersonalTailorActivity.SaveDialog saveDialog;
	/**
	 * The list object given to both adapters; this class only changes it in place (clear, addAll,
	 * add) and never replaces it.
	 */
	private List<Tag> selectedTags;
	private LayoutInflater inflater;
	private DragGridView tagGrid;
	private PersonalSubCategoryGridView subCategoryGridView; 
	private View tagEmptyView; // 显示标签为空时的布局
	private TableLayout categoryTable; // 分类的样例, 一个TableRow代表一个部分(四个一部分)
	private View headRow; // 个人定制头部布局
	private ImageView headImage;//大头像
	private TextView headName;//用户名
	private RadioGroup sexGroup;
	private boolean hasTailor = false; // 是否有定制
	private RelativeLayout categoryContainer;
	private Button saveInfoButton;
	private Button saveTagButton;
	/**
	 * Tags of the currently expanded category, handed to SubTagAdapter; it is cleared and refilled
	 * in place on category clicks.
	 */
	private List<Tag> tags;
	/**
	 * Either "M" or "F"; it is sent with the save request.
	 */
	private String sex;
	private PersonalScrollView scrollView;
	/**
	 * Stays 0 until onTailorResult reads an existing profile id; it is passed unchanged to
	 * saveTailorInfo.
	 */
	private int tailorId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login it opens the page for host_personal_tailor and returns before initViews,
		// so none of the view fields are set.
		if (!isLogin()) {
			showToast("您还没有登录，请先登录");
			gotoPage(R.string.host_personal_tailor, null);
			finish();
			return;

		}
		setTitleText("我的偏好");
		// initViews must run first, because the load results touch the views, lists and adapters
		// created there.
		initViews();
		loadCategories();
	}

	private void initViews() {
		scrollView  = (PersonalScrollView)findViewById(R.id.personal_tailor_psv);
		headRow = findViewById(R.id.personal_tailor_head_rl);
		headImage = (ImageView) findViewById(R.id.personal_tailor_head_image_iv);
		headName =  (TextView) findViewById(R.id.personal_tailor_head_name_tv);
		sexGroup = (RadioGroup) findViewById(R.id.personal_tailor_head_sex_rg);
		tagGrid  = (DragGridView) findViewById(R.id.personal_tailor_tag_dgv);
		tagEmptyView = findViewById(R.id.personal_tailor_tag_null);
		saveTagButton = (Button) findViewById(R.id.personal_tag_save_bt);
		// The lists are created before the adapters below so that each adapter is given a non-null
		// list.
		selectedTags = new ArrayList<Tag>();
		categoryContainer = (RelativeLayout)findViewById(R.id.personal_tailor_category_rl);
		inflater = LayoutInflater.from(this);
		categories = new ArrayList<Category>();
		tags = new ArrayList<Tag>();
		
		saveInfoButton = (Button) findViewById(R.id.personal_tailor_save_info_bt);
		saveInfoButton.setOnClickListener(this);
		tagAdapter = new SelectedTagAdapter(this, selectedTags, categoriesById);
		tagGrid.setAdapter(tagAdapter);
		tagGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				
			}
		});
		
		scrollView.setDragGridView(tagGrid);
		sexGroup.setOnCheckedChangeListener(this);
		tagAdapter.setOnTagChangeListener(new SelectedTagAdapter.OnTagChangeListener() {
			
			@Override
			public void onEditStarted() {
				// The finish-editing button gets its click listener only once editing has started
				// in the tag grid.
				saveTagButton.setOnClickListener(PersonalTailorActivity.this);
			}
			
			@Override
			public void onTagRemoved() {
				// Removing the last selected tag swaps the grid for the empty placeholder;
				// subTagAdapter is refreshed because it also holds selectedTags.
				if(selectedTags.size() == 0){
					tagEmptyView.setVisibility(View.VISIBLE);
					tagGrid.setVisibility(View.GONE);
				}
				if(subTagAdapter != null){
					subTagAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Lays the categories out in rows of columnCount and puts one collapsible sub-tag panel after
	 * each row, shared by every category in that row. For example, 10 categories give rows = 10 /
	 * 4 = 2 and remainder 2, so rows becomes 3 and the last row has 2 cells. It reads
	 * categories.get(0), so the list must not be empty.
	 */
	public void buildCategoryTable() {
		categoryTable = new TableLayout(this);
		categoryTable.setStretchAllColumns(true);
		// 一共有多少个分类
		int count = categories.size();
		int size = categories.size();
		// 计算一共有几行
		int rows = 0;
		// 计算余数，若余数不为0，则表示最后一行有余数个分类
		int remainder = 0;
		rows = count / columnCount;
		remainder = size % columnCount;
		int categoryIndex = 0; // 分类索引
		int remainderChild = 0;
		if (remainder != 0) {
			remainderChild = remainder;
			rows++;
		}
		boolean isRemained = remainder != 0;
		for (int i = 0; i < rows; i++) {
			// 本行分类标题的tag
			int index = categoryIndex + 100;

			TableRow tableRow = new TableRow(this);
			int columns = columnCount;
			// Only the last row of an uneven split is shortened to the remainder.
			if (isRemained && i == (rows - 1)) {
				columns = remainderChild;
			}

			// One panel per row; CategoryClickListener compares panels to tell a click in another
			// row from a click in the same row.
			CollapsibleLinearLayout child = (CollapsibleLinearLayout) inflater.inflate(R.layout.personal_subcategory_root,
					null);

			// 创建一个分类
			for (int j = 0; j < columns; j++) {
				final Category category = categories.get(categoryIndex);
				View itemView = inflater.inflate(
						R.layout.personal_category_item, null);
				TextView textView = (TextView) itemView
						.findViewById(R.id.title);
				
				ImageView categoryIcon = (ImageView) itemView.findViewById(R.id.personal_tailor_category_icon);
				
				ImageLoader2.load(this, category.getIconUrl(), categoryIcon);
				
				textView.setText(category.getName());
				textView.setTag(index);
				
				ImageView categoryUnderLine = (ImageView) itemView.findViewById(R.id.personal_category_under_line_iv);
				
				CategoryClickListener listener = new CategoryClickListener(categoryIndex, child, categoryUnderLine, category);
				itemView.setOnClickListener(listener);
				tableRow.addView(itemView);
				++categoryIndex;
				// The very first category starts selected, and its row panel becomes
				// expandedLayout, which is expanded after the loop.
				if (i == 0 && j == 0) {
					expandedLayout = child;
					itemView.setBackgroundResource(R.drawable.personal_category_select);
					categoryUnderLine.setBackgroundResource(R.drawable.personal_category_under);
					selectedItemView = itemView;
					selectedUnderline = categoryUnderLine;
				} else {
					categoryUnderLine.setBackgroundResource(0);
				}
			}

			categoryTable.addView(tableRow, new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The panel is tagged with its row index.
			child.setTag(i);
			
			// Added straight after its row so that it opens below those categories.
			categoryTable.addView(child, new TableLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			categoryTable.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		categoryContainer.addView(categoryTable);

		// This relies on expandedLayout having been set for the first cell; toggle then opens the
		// first row's panel.
		selectedCategory = categories.get(0);
		expandedLayout.toggle();
		
	}

	/**
	 * Shown only when the user has no saved profile; the confirm button leads to the onClick case
	 * that dismisses the dialog and calls saveTailor.
	 */
	private void showSexDialog() {
		saveDialog.hideAllSections();
		saveDialog.titleName.setVisibility(View.VISIBLE);
		saveDialog.sexSelectLayout.setVisibility(View.VISIBLE);
		saveDialog.saveSuccLayout.setVisibility(View.GONE);
		saveDialog.sexConfirmButton.setOnClickListener(this);
		final RadioButton maleButton = (RadioButton) saveDialog.sexGroup.findViewById(R.id.personal_tailor_sex_male_rb);
		final RadioButton femaleButton = (RadioButton) saveDialog.sexGroup.findViewById(R.id.personal_tailor_sex_female_rb);
		
		maleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnalyticsUtil.trackEvent(new String[]{"subscribe_male"});
				// Unchecks the other button and records the sex only when the other button was
				// checked.
				if(femaleButton.isChecked()){
					femaleButton.setChecked(false);
					sex = "M";
				}
			}
		});
		
		femaleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnalyticsUtil.trackEvent(new String[]{"subscribe_female"});
				if(maleButton.isChecked()){
					maleButton.setChecked(false);
					sex = "F";
				}
			}
		});
		// The starting value comes from the male button's state; any other state gives "F".
		sex = maleButton.isChecked() ? "M" : "F";
		saveDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch below handles only this screen's ids.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.personal_dialog_sex_select_button:
			AnalyticsUtil.trackEvent(new String[]{"subscribe_genderconfirm"});
			saveDialog.dismiss();
			saveTailor();
			break;
		case R.id.personal_tailor_save_info_bt:
			AnalyticsUtil.trackEvent(new String[]{"subscribe_save"});
			// canSave blocks a second save while one is running. It becomes true again on the
			// failure paths in handleMessage (16 with a null object, and 17) and when the save
			// result carries an unrecognised code. A successful save
			// leaves it false, and that path leaves the screen anyway.
			if(canSave){
				canSave = false;
				// setContentLayout binds the section fields that showSexDialog and onSaveResult
				// rely on, so it must follow construction.
				saveDialog = new PersonalTailorActivity.SaveDialog(this);
				saveDialog.setContentLayout(R.layout.personal_dialog);
				// Without a saved profile the sex is asked first, and saveTailor runs from the
				// dialog's confirm button instead.
				if (!hasTailor) {
					showSexDialog();
				} else {
					saveTailor();
				}
			}else{
				showToast("正在保存私人订制。。。");
			}
			break;
		case R.id.personal_tag_save_bt:
			AnalyticsUtil.trackEvent(new String[]{"subscribe_editfinish"});
			resetTagGrid();
			break;
		}
	}

	private boolean canSave = true; // true:可以保存。false:正在保存中
	/**
	 * Set to false when the current category is clicked again, so a re-expand only scrolls instead
	 * of reloading tags.
	 */
	private boolean expandOnClick = true; // true:表示在点击事件中展开的，否则为false
	/**
	 * Started by startCountdown and cancelled by the back key in SaveDialog.
	 */
	private CountDownTimer countDownTimer;
	private Category selectedCategory;
	/**
	 * The panel that is currently open or was last opened; buildCategoryTable sets it, and every
	 * category click reads it.
	 */
	private CollapsibleLinearLayout expandedLayout = null;
	private View selectedItemView = null; // 点击后被选中的view
	private View selectedUnderline = null; // 选中的view下方的下划线
	/**
	 * Used by buildCategoryTable for the row split.
	 */
	private int columnCount = 4; // 设置每行的列数
	private TagClickListener tagClickListener;

	/**
	 * Each request uses a pair of codes: 1 and 2 for the profile, 4 and 8 for categories, 16 and
	 * 17 for save, 20 and 24 for tags. A success message with a null object is treated as a
	 * failure. Code 0 only scrolls.
	 */
	@Override
	protected void handleMessageById(Message msg) {
		super.handleMessageById(msg);
		switch (msg.what) {
		case 20:
			hideLoading();
			if (msg.obj != null) {
				onTagListResult((TagListResult) msg.obj);
			} else {
				showToast("加载失败，请重试！");
			}
			break;
		case 24:
			hideLoading();
			showToast(R.string.net_null);
			break;
		case 4:
			hideLoading();
			if(msg.obj != null)
				onCategoryListResult((CategoryListResult) msg.obj);
			else{
				showCategoryLoadError();
			}
			break;
		case 8:
			hideLoading();
			showToast(R.string.net_null);
			break;
		case 1:
			hideLoading();
			if (msg.obj != null)
				onTailorResult((TailorInfo) msg.obj);
			else {
				showTagLoadError();
			}
			break;
		case 2:
			hideLoading();
			showToast(R.string.net_null);
			break;
		case 16:
			hideLoading();
			if(msg.obj != null)
				onSaveResult((SaveTailorResult)msg.obj);
			else{
				showToast("保存失败,请重试！");
				canSave = true;
			}
			break;
		case 17:
			hideLoading();
			showToast(R.string.net_null);
			canSave = true;
			break;
		case 0:
			// Posted after a delay by showSubCategories and CategoryClickListener to scroll to the
			// bottom.
			scrollView.fullScroll(View.FOCUS_DOWN);
			break;
		}
	}

	private void showCategoryLoadError() {
		showAlertDialog("温馨提示",
				"加载分类不成功，点击后重新加载！", new String[] { "取消", "确定" },
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming dismisses the inherited alertDialog and requests the
						// categories again.
						alertDialog.dismiss();
						loadCategories();
					}
				});
	}

	private void showTagLoadError() {
		showAlertDialog("温馨提示",
				"加载私人订制信息不成功，点击后可以重新加载！", new String[] { "取消", "确定" },
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming retries only the profile request; the categories already
						// loaded are kept.
						alertDialog.dismiss();
						loadTailor();
					}
				});
	}

	/**
	 * Code 1 shows the save-success section with a title, an image and a countdown. Code 504 shows
	 * the clear-success section with its own countdown. Any other code shows a toast and allows
	 * saving again. Both countdowns end by going to the home page.
	 */
	private void onSaveResult(SaveTailorResult result) {
		switch (result.code) {
		case 1:
			String linkType = result.linkType;
			String linkValue = result.linkValue;
			linkType.equals("");
			linkValue.equals("");
			// Each branch hides every section first, so only the one chosen here is visible.
			saveDialog.hideAllSections();
			saveDialog.saveSuccLayout.setVisibility(View.VISIBLE);
			saveDialog.titleName.setText(result.getTitle());
			final String url = result.getImageUrl();
			ImageLoader2.load(this, url, saveDialog.saveSuccImage);
			startCountdown(saveDialog.saveSuccTime);
			saveDialog.show();
			break;
		case 504:
			saveDialog.hideAllSections();
			saveDialog.showClearSuccess();
			startCountdown(saveDialog.clearTimeText);
			saveDialog.show();
			
			break;
		default:
			showToast("保存失败,请重试！");
			canSave = true;
			break;
		}
	}
	
	/**
	 * Runs for 4000 ms with 1000 ms ticks. Each tick shows the remaining whole seconds by integer
	 * division, so 3999 ms shows 3. When the countdown finishes it dismisses saveDialog, opens the
	 * home page with a "from" extra and finishes this activity.
	 */
	private void startCountdown(final TextView textView) {
		countDownTimer = new CountDownTimer(4000, 1000) {
			
			@Override
			public void onTick(long millisUntil) {
				long second = millisUntil / 1000;
			textView.setText(Html.fromHtml(" <font color='red'>"
			+ second + "秒</font>" + getString(R.string.personal_updata_info_succ3)));
			}
			
			@Override
			public void onFinish() {
				textView.setText(Html.fromHtml(" <font color='red'>"
				+ "0秒</font>") + getString(R.string.personal_updata_info_succ3));
				saveDialog.dismiss();
				Intent intent = IntentUtils.buildIntent(PersonalTailorActivity.this, R.string.host_home);
				intent.putExtra("from", (R.string.host_personal_tailor));
				startActivity(intent);
				finish();
			}
		};
		countDownTimer.start();
	}

	/**
	 * @param animation
	 *            为false时延迟滚动到底部
	 */
	private void showSubCategories(boolean animation) {
		// With no tags for the current category the panel is left without a grid adapter.
		if (tags.size() == 0) {
			return;
		}
		// The grid is looked up inside whichever panel is expandedLayout now, so the single
		// adapter is moved between row panels.
		subCategoryGridView = (PersonalSubCategoryGridView) expandedLayout.findViewById(R.id.personal_tailor_sub_category_gv);
		// Created once on first use and reused for every category afterwards; it holds the tags
		// and selectedTags lists.
		if (subTagAdapter == null) {
			subTagAdapter = new SubTagAdapter(this, tags,
					selectedTags);
			tagClickListener = new TagClickListener();
		}
		subTagAdapter.setOnTagClickListener(tagClickListener);
		subCategoryGridView.setAdapter(subTagAdapter);
		subTagAdapter.setOnTagClickListener(new TagClickListener());
		subTagAdapter.notifyDataSetChanged();
		// Only the non-animated path scrolls to the bottom, after 500 ms; the startup calls pass
		// true.
		if(!animation)
			handler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Handles the tags of one category. A non-1 code is ignored. An empty list shows a toast and
	 * resets expandOnClick. Otherwise the tags are cached under the first tag's categoryId,
	 * appended to tags (which the category click has already cleared), and shown.
	 */
	private void onTagListResult(TagListResult result) {
		final int SUCC = 1;
		if (result.code == SUCC) {
			if (result.tags.size() == 0) {
				expandOnClick = true;
				showToast("数据加载失败，请重试");
			} else {
				int categoryId = result.getTags().get(0).categoryId;
				tagsByCategory.put(categoryId, result.getTags());
				tags.addAll(result.getTags());
				showSubCategories(false);
			}
		}
	}

	/**
	 * 根据获取分类列表的结果刷新分类
	 * 
	 * @param result
	 */
	private void onCategoryListResult(CategoryListResult result) {
		final int SUCC = 1;
		if (result.code == SUCC) {
			if (result.getCategories().size() == 0) {
				showCategoryLoadError();
			} else {
				categories.clear();
				categories.addAll(result.getCategories());
				tags.clear();
				tags.addAll(result.getTags());
				// The index is built only on the first successful load, so later reloads keep the
				// first map.
				if (categoriesById.size() == 0) {
					indexCategories(categories);
				}
				loadTailor();
			}
		} else {
			saveInfoButton.setClickable(false);
			showCategoryLoadError();
		}
	}

	/**
	 * 为一组分类建索引
	 * 
	 * @param categoryList
	 */
	private void indexCategories(List<Category> categoryList) {
		// When two categories share an id, the later one overwrites the earlier entry.
		for (Category category : categoryList) {
			categoriesById.put(category.getId(), category);
		}
	}

	/**
	 * Code 1 copies the saved tags into selectedTags. An empty sex or head image URL keeps the
	 * profile row hidden and hasTailor false, even though the tags were copied. Code 0 means the
	 * user has no profile. Both of these build the category table and show the first tags. Any
	 * other code disables saving and offers a retry.
	 */
	private void onTailorResult(TailorInfo result) {
		switch (result.code) {
		case 1:
			saveInfoButton.setClickable(true);
			selectedTags.clear();
			selectedTags.addAll(result.tags);
			if (result.sex.equals("")
					|| result.getHeadImageUrl().equals("")) {
				tagEmptyView.setVisibility(View.VISIBLE);
				tagGrid.setVisibility(View.GONE);
			} else {
				hasTailor = true;
				headRow.setVisibility(View.VISIBLE);
				ImageLoader2.load(PersonalTailorActivity.this, result.getHeadImageUrl(), headImage);
				headName.setText(result.getNickName());
				sex = result.sex;
				// Any value other than "F" is normalised to "M" and the matching radio button is
				// checked, which also fires onCheckedChanged.
				if(sex.equals("F")){
					sex = "F";
					sexGroup.check(R.id.personal_tailor_sex_female_rb);
				}else{
					sex = "M";
					sexGroup.check(R.id.personal_tailor_sex_male_rb);
				}
				tailorId = result.tailorId;
				if(selectedTags.size() == 0){
					tagEmptyView.setVisibility(View.VISIBLE);
					tagGrid.setVisibility(View.GONE);
				}else{
					tagEmptyView.setVisibility(View.GONE);
					tagGrid.setVisibility(View.VISIBLE);
					tagAdapter.notifyDataSetChanged();
				}
			}
			buildCategoryTable();
			showSubCategories(true);
			break;
			
		case 0: // 没有定制信息的用户
			showToast("您还没有定制信息");
			saveInfoButton.setClickable(true);
			hasTailor = false;
			headRow.setVisibility(View.GONE);
			tagEmptyView.setVisibility(View.VISIBLE);
			tagGrid.setVisibility(View.GONE);
			buildCategoryTable();
			showSubCategories(true);
			break;
		default:
			saveInfoButton.setClickable(false);
			hasTailor = false;
			headRow.setVisibility(View.GONE);
			tagEmptyView.setVisibility(View.VISIBLE);
			tagGrid.setVisibility(View.GONE);
			showTagLoadError();
		}
	}

	/**
	 * Shows the loading state. The callbacks only log and post message 1 (with the result) or 2,
	 * and handleMessageById handles the result.
	 */
	private void loadTailor() {
		showLoading();
		PersonalTailorManager.getInstance().loadTailorInfo(new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				Logger.debug(result.toString());
				Message msg = new Message();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				Logger.debug(error);
				handler.sendEmptyMessage(2);
			}
		}, AppConfig.cityId, AppConfig.provinceId);
	}

	/**
	 * 保存最终的列表标签与性别
	 */
	private void saveTailor() {
		showLoading();
		PersonalTailorManager.getInstance().saveTailorInfo(new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				Logger.debug(result.toString());
				Message msg = new Message();
				msg.obj = result;
				msg.what = 16;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				Logger.debug(error);
				handler.sendEmptyMessage(17);
			}
		}, tailorId, selectedTags, sex, AppConfig.provinceId);

	}

	/**
	 * 获取所有一级分类
	 */
	private void loadCategories() {
		showLoading();
		PersonalTailorManager.getInstance().loadCategories(new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				Logger.debug(result.toString());
				Message msg = new Message();
				msg.obj = result;
				msg.what = 4;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				Logger.debug(error);
				handler.sendEmptyMessage(8);
			}
		}, AppConfig.provinceId);
	}

	/**
	 * 按分类查询
	 * 
	 * @param categoryId
	 */
	private void loadTags(int categoryId) {
		showLoading();
		PersonalTailorManager.getInstance().loadTagsByCategory(new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				Logger.debug(result.toString());
				Message msg = new Message();
				msg.obj = result;
				msg.what = 20;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				Logger.error(error);
				handler.sendEmptyMessage(24);
			}
		}, AppConfig.provinceId, categoryId);
	}

	/**
	 * With 10 tags selected, 10 >= 10 returns true with a toast, so an 11th tag is never added.
	 */
	private boolean isTagLimitReached() {
		if (selectedTags.size() >= 10) {
			showToast("添加已经达到上限\n最多只能选择10个标签");
			return true;
		}
		return false;
	}

	/**
	 * One listener per category cell, holding that cell's index, its row panel and its underline.
	 * A click in another row collapses the old panel and opens the new one. A second click on the
	 * selected category toggles its panel without reloading. Another category in the same row
	 * reopens the panel if it is hidden and loads that category's tags.
	 */
	class CategoryClickListener implements View.OnClickListener {
		private View subCategoryLayout = null;
		private int position = 0;
		private Category category = null;
		private View underline = null; //分类下方的下划线

		/**
		 * 
		 * @param position 分类索引
		 * @param subLayout 展开分类时的布局
		 * @param underline 分类下方的下划线
		 * @param category 分类信息
		 */
		public CategoryClickListener(int position, View subLayout,
				View underline,Category category) {
			this.position = position;
			this.underline = underline;
			this.subCategoryLayout = subLayout;
			this.category = category;
		}

		@Override
		public void onClick(View view) {
			reportCategorySelected(category);
			selectedCategory = category;
			 //点击后展开的布局
			CollapsibleLinearLayout categoryLayout = (CollapsibleLinearLayout) subCategoryLayout;
			
			// The panels are compared as objects, so this is true only when the clicked category
			// sits in a different row.
			if (!categoryLayout.equals(expandedLayout)) {// 上一次点击的展开布局与当前不同
				if (expandedLayout.isExpanded()) {// 收
					expandedLayout.toggle();
				}

				// The old panel has just been collapsed, so this first call clears both
				// highlights; the call after expanding highlights the new cell.
				updateCategoryHighlight(view, selectedItemView,
						underline, selectedUnderline, expandedLayout.isExpanded());
				expandedLayout = categoryLayout;
				expandedLayout.toggle();

				expandOnClick = true;
				updateCategoryHighlight(view, selectedItemView,
						underline, selectedUnderline, expandedLayout.isExpanded());
			} else if (position == selectedCategoryIndex) {
				// 再次点击当前的分类
					expandedLayout.toggle();
					expandOnClick = false;
					updateCategoryHighlight(view, selectedItemView,
							underline, selectedUnderline, expandedLayout.isExpanded());
				
			} else {
				// The shared row panel may have been collapsed by clicking the previous category
				// again.
				if(expandedLayout.getVisibility() == View.GONE){
					expandedLayout.toggle();
				}
				expandOnClick = true;
				updateCategoryHighlight(view, selectedItemView,
						underline, selectedUnderline, expandedLayout.isExpanded());
			}
			
			// The previous cell and underline are replaced only after updateCategoryHighlight has
			// cleared them.
			selectedUnderline = underline;
			selectedItemView = view;
			selectedCategoryIndex = position;

			if (expandedLayout.isExpanded()) {
				if (expandOnClick) {
					// The old category's tags are removed and the grid refreshed before the new
					// ones arrive, from the cache or from the network.
					tags.clear();
					if (subTagAdapter != null) {
						subTagAdapter.notifyDataSetChanged();
					}
					List<Tag> tagList = tagsByCategory.get(category.getId());
					if (tagList == null || tagList.size() == 0) {
						loadTags(selectedCategory.getId());
					} else {
						tags.addAll(tagList);
						showSubCategories(false);
					}
				} else {
					// Re-expanding the same category only scrolls after 100 ms, keeping the tags
					// already loaded.
					handler.sendEmptyMessageDelayed(0, 100);
				}
			}
		}

		/**
		 * Sends an analytics event with the category id and name.
		 */
		private void reportCategorySelected(Category category) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("eventid", "subscribe_selectedcategory");
			data.put("categoryid", String.valueOf(category.categoryId));
			data.put("categoryname", category.getName());
			AnalyticsUtil.trackEventData(data);
		}

	}

	/**
	 * The previous cell, when both it and its underline are non-null, is always unhighlighted. The
	 * clicked cell is then highlighted only if its panel is expanded; otherwise it is drawn
	 * unselected too.
	 */
	private void updateCategoryHighlight(View itemView, View selectedItemView,
			View underline, View selectedUnderline, boolean categoryExpanded) {
		if (categoryExpanded) {
			if (selectedItemView != null && selectedUnderline != null) {
				selectedItemView.setBackgroundResource(R.drawable.personal_category_unselect);
				selectedUnderline.setBackgroundResource(0);
			}
			itemView.setBackgroundResource(R.drawable.personal_category_select);
			underline.setBackgroundResource(R.drawable.personal_category_under);
		} else {
			if (selectedItemView != null && selectedUnderline != null) {
				selectedItemView.setBackgroundResource(R.drawable.personal_category_unselect);
				selectedUnderline.setBackgroundResource(0);
			}
			itemView.setBackgroundResource(R.drawable.personal_category_unselect);
			underline.setBackgroundResource(0);
		}
	}

	/**
	 * The position is an index into tags, the list behind SubTagAdapter. reportTagSelected reads
	 * selectedCategory, which buildCategoryTable sets before any tag can be clicked.
	 */
	private class TagClickListener implements SubTagAdapter.OnTagClickListener {

		@Override
		public void onTagClick(int position) {
			Tag tag = tags.get(position);
			reportTagSelected(tag);
			if (!isTagLimitReached()) {
				// When the adapter's mode is 0, the drag grid's editing is ended first, as the
				// finish button does.
				if (tagAdapter.mode == 0) {
					resetTagGrid();
				}
				// The first added tag replaces the empty placeholder with the grid.
				if(tagGrid.getVisibility() == View.GONE){
					tagGrid.setVisibility(View.VISIBLE);
					tagEmptyView.setVisibility(View.GONE);
				}
				selectedTags.add(tag);
				tagAdapter.notifyDataSetChanged();
				subTagAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the male button counts as female, both for the event and for
		// sex.
		AnalyticsUtil.trackEvent(new String[]{	checkedId == R.id.personal_tailor_sex_male_rb ? "subscribe_male" : "subscribe_female"});
		sex = checkedId == R.id.personal_tailor_sex_male_rb ? "M" : "F";
	}

	private void resetTagGrid() {
		// Shared by the finish button and TagClickListener.
		tagGrid.finishEditing();
	}

	private void reportTagSelected(Tag tag) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("eventid", "subscribe_selectedtag");
		data.put("categoryid", String.valueOf(tag.categoryId));
		data.put("categoryname", selectedCategory.getName());
		data.put("tagid", String.valueOf(tag.getId()));
		data.put("tagname", tag.getName());
		AnalyticsUtil.trackEventData(data);
	}

	/**
	 * A dialog whose layout has three sections: sex choice, save success and clear success.
	 * Callers hide them all and then show one. The fields are bound only in setContentLayout, so
	 * that call must come before any section is used.
	 */
	public class SaveDialog extends BaseDialog {

		private View clearSuccLayout; 
		private View saveSuccLayout;
		private ImageView saveSuccImage;
		private TextView titleName;
		private TextView saveSuccTime;
		private View sexSelectLayout;
		private RadioGroup sexGroup;
		private Button sexConfirmButton;
		private TextView clearTimeText;
		
		public SaveDialog(Context context) {
			// Starts with empty title, text and buttons; the content comes entirely from
			// setContentLayout.
			super(context, "", "", new String[] { "", "" }, -1, new View.OnClickListener[]{null});
			super.setContentPadding(0, 0, 0, 0);
			super.initWindow();
			super.initContent();
		}

		@Override
		public void setContentLayout(int res) {
			super.setContentLayout(res);
			titleName = (TextView)findViewById(R.id.personal_dialog_title_name);
			saveSuccLayout = findViewById(R.id.personal_save_succ_ll);
			//save succeeded
			saveSuccImage = (ImageView)findViewById(R.id.personal_dialog_save_succ_roleimage);
			sexSelectLayout = findViewById(R.id.personal_dialog_sex_select_ll);
			// Looked up through the dialog, so this group is the one inside personal_dialog and
			// not the activity's header group.
			sexGroup = (RadioGroup) findViewById(R.id.personal_tailor_head_sex_rg);
			sexConfirmButton = (Button) findViewById(R.id.personal_dialog_sex_select_button);
			saveSuccTime = (TextView)findViewById(R.id.personal_dialog_save_succ_time_tv);
			
			clearSuccLayout = findViewById(R.id.personal_clear_succ_ll);
			clearTimeText = (TextView)findViewById(R.id.personal_dialog_clear_time_tv);
		}

		public void hideAllSections(){
			saveSuccLayout.setVisibility(View.GONE);
			sexSelectLayout.setVisibility(View.GONE);
			clearSuccLayout.setVisibility(View.GONE);
		}
		
		public void showClearSuccess(){
			// The title bar is hidden only for the clear-success section.
			findViewById(R.id.personal_dialog_title_ll).setVisibility(View.GONE);
			clearSuccLayout.setVisibility(View.VISIBLE);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_BACK){
				// During the sex choice the key is answered with false and is not passed to the
				// base dialog.
				if(saveDialog.sexSelectLayout.getVisibility() == (View.VISIBLE)){
					return false;
				}else if(saveDialog.saveSuccLayout.getVisibility() == View.VISIBLE){
					// On the success section, back cancels the countdown so that onFinish will not
					// navigate a second time, then opens home itself and finishes.
					saveDialog.dismiss();
					countDownTimer.cancel();
					Intent intent = IntentUtils.buildIntent(PersonalTailorActivity.this, R.string.host_home);
					intent.putExtra("from",  (R.string.host_home));
					startActivity(intent);
					tagsByCategory = null;
					finish();
				}
			}
			// Keys not returned from above, including back on the clear-success section, go to the
			// base dialog.
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected int getBodyLayoutId() {
		// The body layout that the base activity inflates, which holds every view initViews looks
		// up.
		return R.layout.persional_tailor_layout;
	}

	@Override
	protected boolean shouldShowTitleMenu() {
		// This screen shows no title menu.
		return false;
	}

}
