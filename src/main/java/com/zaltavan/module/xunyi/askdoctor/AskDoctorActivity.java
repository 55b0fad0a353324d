/*
 * Runs the ask-a-doctor screen. The user types or dictates a question, then either submits it to a
 * success screen or searches for answers by its first ten characters. Search results replace an
 * expandable list that has three groups: a rotating group-guide line (index 0), categories from
 * resource arrays (index 1) and hot problems fetched page by page (index 2). Network results
 * arrive through the listener callbacks, which post UI changes to the shared handler. The static
 * adapter and page outlive each instance, so the groups are built only once. The guide rotation
 * timer runs only between onResume and onPause.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.IWapDataListener;
import com.zaltavan.MsgWapData;
import com.zaltavan.R;
import com.zaltavan.module.group.GroupGuideAction;
import com.zaltavan.module.group.IGroupGuideListener;
import com.zaltavan.module.group.MsgGetGroupGuide;
import com.zaltavan.module.group.grouplist.GroupListActivity;
import com.zaltavan.module.xunyi.XunyiActivityController;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;
import com.zaltavan.module.xunyi.hotanswer.HotAnswerAction;
import com.zaltavan.module.xunyi.hotanswer.IHotAnswerListener;
import com.zaltavan.module.xunyi.hotanswer.MsgHotAnswer;
import com.zaltavan.module.xunyi.problem.DetailCategoryProblemActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 提问
 */
public class AskDoctorActivity extends XunyiActivityController implements ISearchAnswerListener, IHotAnswerListener,
		IWapDataListener, IGroupGuideListener {
	/**
	 * Request code that links startVoiceRecorder to the result check in onActivityResult.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 100;
	private ImageButton xunyiRecordBtn;
	private EditText xunyiRecordEdit;
	private Button askDocBtn;
	private Button searchAnswerBtn;
	private String mContent;
	private ListView answerListView;
	private LinearLayout answerVew;
	private AnswerItemAdapter adapter;
	/**
	 * Holds only the latest page of search results. onSearchAnswerSuccess sets it and
	 * setAnswerList consumes it.
	 */
	public List<SearchAnswerItem> mSearchAnswerItems;
	/**
	 * Set true before a search or a hot-problem page request so scrolling does not fire a second
	 * request; onSearchAnswerSuccess sets it back to false.
	 */
	public boolean isLoading = false;
	/**
	 * Page of the current search; value 1 means a fresh search, so setAnswerList clears old rows.
	 * Scrolling to the end raises it to at most 2.
	 */
	private int mCurPage = 1;
	private LinearLayout expandListLayout;
	private ExpandableListView expandableList;
	private HotAnswerAction hotProblemaction;
	/**
	 * Static, so a new instance reuses the groups and hot-problem children already loaded;
	 * setExpandList checks its group count to avoid adding groups twice.
	 */
	public static XunyiExpandListAdapter expandAdapter;
	/** 群指导数据，超过一条时加入定时器轮播 */
	private MsgGetGroupGuide msgGetGroupGuide;
	/** 当前显示的群指导文本，无数据时为空 */
	public String groupGuideText = "";
	/**
	 * Created anew by each startGroupGuideTimer call and discarded by cancelGroupGuideTimer.
	 */
	private Timer groupGuidePlayTimer;
	/** 群指导播放的任务 */
	private TimerTask groupGuideTimerTask;
	/** 界面是否处于前台 */
	private boolean isActivityResumed = false;

	/**
	 * Intent extra key; when true, the first hot-problem fetch goes through
	 * sendSearchAnswerMsgAgain instead of sendSearchAnswerMsg.
	 */
	public static final String ISCONNECTHTTP = "isConnectHttp";
	/**
	 * Static page of the hot-problem list: 0 until findViewById sets it to 1, then raised by
	 * scrolling up to 2. Later instances keep the last value.
	 */
	public static int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_askdoctor);
		addContentView(menu, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Order matters: findViewById creates expandAdapter, which setExpandList needs, and the
		// guide callback writes into group 0, which setExpandList creates.
		findViewById();
		setExpandList();
		new GroupGuideAction(this).execute();
	}

	@Override
	protected void onStart() {
		// Both indices are set to 1 before the controller's onStart runs.
		currentViewIndex = 1;
		currentXunyiIndex = 1;
		super.onStart();

	}

	private void findViewById() {
		xunyiRecordBtn = (ImageButton) findViewById(R.id.xunyiRecordBtn);
		xunyiRecordEdit = (EditText) findViewById(R.id.xunyiRecordEdit);
		askDocBtn = (Button) findViewById(R.id.askDoctorBtn);
		searchAnswerBtn = (Button) findViewById(R.id.serchAnswerBtn);
		answerListView = (ListView) findViewById(R.id.answerlist);
		answerVew = (LinearLayout) findViewById(R.id.answerView);
		// The search result panel stays hidden until a search is started.
		answerVew.setVisibility(View.GONE);
		answerListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				SearchAnswerItem item = (SearchAnswerItem) answerListView.getAdapter().getItem(position);
				Intent intent = new Intent(AskDoctorActivity.this, DetailAnswerActivity.class);
				intent.putExtra("questionId", item.id);
				startActivity(intent);
			}

		});
		answerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount == 0) { // 数据为空
					return;
				}
				// Fires only after the user has scrolled and the last row is visible. It raises
				// the page but sends no request.
				if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					// 如果有滚动，且滚动到了最后，页码加一（最多两页）
					if (firstVisibleItem > 0 && !isLoading && mCurPage < 2) {
						mCurPage++;
					}
				}
			}

		});
		adapter = new AnswerItemAdapter(this, 1);
		answerListView.setAdapter(adapter);
		answerListView.setCacheColorHint(0);

		expandListLayout = (LinearLayout) findViewById(R.id.expandListLayout);
		expandableList = (ExpandableListView) findViewById(R.id.xunyiListView);
		// Built only by the first instance; later ones attach the same adapter and its loaded
		// data.
		if (expandAdapter == null) {
			expandAdapter = new XunyiExpandListAdapter(this);
		}
		expandableList.setAdapter(expandAdapter);
		expandableList.setGroupIndicator(null);
		expandableList.setCacheColorHint(0);
		expandableList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Tapping the guide group opens the group list. Returning false keeps the default
				// expand and collapse.
				if (groupPosition == 0) {
					Intent intent = new Intent(AskDoctorActivity.this, GroupListActivity.class);
					startActivity(intent);
				}
				return false;
			}
		});
		expandableList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Category children open the category problem screen with their resource id and
				// title; hot-problem children open the answer detail by question id.
				if (groupPosition == 1) {
					Intent intent = new Intent(AskDoctorActivity.this, DetailCategoryProblemActivity.class);
					XunyiChild child = (XunyiChild) expandAdapter.getChild(groupPosition, childPosition);
					intent.putExtra("id", child.id);
					intent.putExtra("title", child.childTitle);
					startActivity(intent);
				} else if (groupPosition == 2) {
					XunyiChild child = (XunyiChild) expandAdapter.getChild(groupPosition, childPosition);
					Intent intent = new Intent(AskDoctorActivity.this, DetailAnswerActivity.class);
					intent.putExtra("questionId", child.id);
					startActivity(intent);
				}
				return false;
			}
		});
		expandableList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (expandAdapter == null) {
					return;
				}
				// 热点问题小组才刷新
				if (expandAdapter.getGroupCount() >= 2) {
					XunyiListGroup group = expandAdapter.getGroup(2);
					if (!group.isExpand) {
						return;
					}
					if (totalItemCount == 0) { // 数据为空时
						return;
					}
					// Example: firstVisible 3, visible 7, total 10 gives 3+7>=10, so page 1
					// becomes 2 and is requested. At page 2 no more requests are sent.
					if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
						// 如果有滚动，且滚动到了最后，加载最多两页数据
						if (!isLoading && page < 2) {
							isLoading = true;
							sendSearchAnswerMsg(++page);
						}
					}
				}
			}
		});
		// Only the very first instance moves page from 0 to 1, which setExpandList then uses for
		// the first fetch.
		if (page == 0) {
			page = 1;
		}

		xunyiRecordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// The keyboard is hidden first so the recognizer prompt is not covered.
				startVoiceRecorder();
			}
		});

		askDocBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String content = xunyiRecordEdit.getText().toString();
				// Empty text and text under four characters are rejected with a dialog; for
				// example "abc" (length 3) is refused.
				if (content.equals("")) {
					showConfirm1("请输入要提问的内容。", null);
				} else if (content.length() < 4) {
					showConfirm1("您输入的问题少于4个字，请补充", null);
				} else {
					sendWapData();
					// The question text goes to the success screen under the extra
					// "askdoctorcontent".
					Intent intent = new Intent(AskDoctorActivity.this, AskDoctorSuccessActivity.class);
					intent.putExtra("askdoctorcontent", xunyiRecordEdit.getText().toString());
					startActivity(intent);
				}
			}
		});
		// Html.fromHtml colours the leading prefix of the button label.
		searchAnswerBtn.setText(Html.fromHtml("<font color=#DF6D00>搜！</b></font>" + "智能速答"));

		searchAnswerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String content = xunyiRecordEdit.getText().toString();
				if (content.equals("")) {
					showConfirm1("请输入要搜索的内容。", null);
				} else if (content.length() < 4) {
					showConfirm1("您输入的问题少于4个字，请补充", null);
				} else {
					// Swaps the category list for the result panel; the back key swaps them back.
					expandListLayout.setVisibility(View.GONE);
					answerVew.setVisibility(View.VISIBLE);
					mContent = xunyiRecordEdit.getText().toString();
					// Only the first ten characters are searched; for example a 15-character
					// question sends characters 0 to 9.
					if (mContent.length() > 10) {
						mContent = mContent.substring(0, 10);
					}
					// Resetting to page 1 makes setAnswerList clear rows left from a previous
					// search.
					mCurPage = 1;
					sendSearchAnswerMsg(mCurPage, mContent);
				}
			}
		});
	}

	private void setExpandList() {
		// With two or fewer groups the list is taken as not yet built, and three groups are
		// appended. Otherwise the existing groups are only re-expanded.
		if (expandAdapter.getGroupCount() <= 2) {
			// 群指导小组数据准备
			XunyiListGroup onesale = new XunyiListGroup();
			onesale.groupIcon = R.drawable.group_icon;
			// groupGuideText is usually still empty here; onGetgroupGuideSuccess later sets the
			// name of group 0.
			onesale.groupName = groupGuideText;
			expandAdapter.addGroup(onesale);
			// 分类小组数据准备
			XunyiListGroup group = new XunyiListGroup();
			Resources res = getResources();
			String[] id = res.getStringArray(R.array.xunyi_problem_dircode);
			String[] name = res.getStringArray(R.array.xunyi_problem_dirname);
			group.groupIcon = R.drawable.xunyi_catogery_icon;
			group.groupName = res.getString(R.string.catogeryTitle);
			group.children = new ArrayList<XunyiChild>();
			// The id and name arrays are paired by index, so the name array must be at least as
			// long as the id array.
			for (int i = 0; i < id.length; i++) {
				XunyiChild child = new XunyiChild();
				child.id = id[i];
				child.childTitle = name[i];
				child.nextIcon = R.drawable.more;
				group.children.add(child);
			}
			expandAdapter.addGroup(group);
			XunyiListGroup problem = new XunyiListGroup();
			problem.groupIcon = R.drawable.xunyi_hot_problem_icon;
			problem.groupName = getResources().getString(R.string.problemTitle);
			expandAdapter.addGroup(problem);
			expandableList.expandGroup(2);
			expandAdapter.notifyDataSetChanged();
			// Hot problems are fetched only while their group has no children, so a revisit that
			// reuses the static adapter skips the request.
			if (expandAdapter.getChildrenCount(2) == 0) {// 问题小组
				boolean isConnectHttp = getIntent().getBooleanExtra(ISCONNECTHTTP, false);
				if (isConnectHttp) {
					sendSearchAnswerMsgAgain(page);
				} else {
					sendSearchAnswerMsg(page);
				}
			}
		} else {
			expandableList.expandGroup(2);
			expandAdapter.notifyDataSetChanged();
		}

	}

	private void startVoiceRecorder() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
				0);
		// If no activity can handle speech recognition, a toast is shown instead of starting one;
		// the catch covers a handler that disappears before the launch.
		if (activities.size() == 0) {
			Toast.makeText(this, "您的android版本暂不支持语音输入。", Toast.LENGTH_LONG).show();
		} else {
			try {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
				startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "您的android版本暂不支持语音输入。", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			// Only the first, best-ranked recognition result is placed in the input box.
			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (thingsYouSaid.size() > 0) {
				xunyiRecordEdit.setText(thingsYouSaid.get(0));
			} else {
				Toast.makeText(this, "无法处理，请重新开始。", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Merges mSearchAnswerItems into the result list: page 1 replaces the rows, later pages
	 * append. The warning text shows when nothing remains to display.
	 */
	private void setAnswerList() {
		TextView warn = (TextView) findViewById(R.id.warnning);
		if (mSearchAnswerItems != null) {
			if (mCurPage == 1) {
				adapter.clear();
			}
			for (int i = 0; i < mSearchAnswerItems.size(); i++) {
				adapter.add(mSearchAnswerItems.get(i));
			}
			if (adapter.getCount() == 0) {
				warn.setVisibility(View.VISIBLE);
				answerListView.setVisibility(View.GONE);
			} else {
				warn.setVisibility(View.GONE);
				answerListView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}
		} else {
			// A null result on page 1 shows the warning; on later pages the rows already shown
			// stay.
			if (mCurPage == 1) {
				warn.setVisibility(View.VISIBLE);
				answerListView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Zero is View.VISIBLE: on the main list back shows dialog 0, while on the result
			// panel it returns to the list and clears results. The back key is consumed in both
			// cases.
			if (expandListLayout.getVisibility() == 0) {
				showDialog(0);
			} else {
				expandListLayout.setVisibility(View.VISIBLE);
				answerVew.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Starts a titled search page behind a wait dialog; cancelling the dialog cancels the request.
	 */
	private void sendSearchAnswerMsg(int page, String content) {
		isLoading = true;
		final SearchAnswerAction action = new SearchAnswerAction(this);
		action.setTitle(content);
		action.setPage(page);
		showWait("正在获取数据，请等待...", new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	/**
	 * Reuses one HotAnswerAction for every page. Page 1 loads without a wait dialog, and later
	 * pages show one and set connectHttp.
	 */
	private void sendSearchAnswerMsg(int page) {
		if (hotProblemaction == null) {
			hotProblemaction = new HotAnswerAction(this, mContext);
		}
		hotProblemaction.setRetry(true);
		hotProblemaction.setPage(page);
		if (page > 1) {
			showWait("正在获取数据，请等待...", new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					hotProblemaction.cancelMessage();
				}
			});
			hotProblemaction.setConnectHttp(true);
		}
		hotProblemaction.execute();
	}

	/**
	 * Unlike sendSearchAnswerMsg, it always sets connectHttp and runs execute1. It also serves as
	 * the retry path after an error.
	 */
	private void sendSearchAnswerMsgAgain(int page) {
		if (hotProblemaction == null) {
			hotProblemaction = new HotAnswerAction(this, mContext);
		}
		hotProblemaction.setPage(page);
		hotProblemaction.setRetry(true);
		if (page > 1) {
			showWait("正在获取数据，请等待...", new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					hotProblemaction.cancelMessage();
				}
			});
		}
		hotProblemaction.setConnectHttp(true);
		hotProblemaction.execute1();
	}

	private void sendWapData() {
	}

	@Override
	public void onSearchAnswerSuccess(final MsgSearchAnswer msg) {
		// The wait dialog is dismissed and loading cleared before the rows are updated on the
		// handler.
		dismissDialog();
		isLoading = false;
		mSearchAnswerItems = msg.items;
		handler.post(new Runnable() {
			@Override
			public void run() {
				setAnswerList();
			}

		});

	}

	@Override
	public void onHotAnswerSuccess(final MsgHotAnswer msg) {
		dismissDialog();
		if (msg != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// New hot problems are appended to group 2 rather than replacing it, so page 2
					// extends page 1.
					XunyiListGroup problem = expandAdapter.getGroup(2);
					if (problem.children == null) {
						problem.children = new ArrayList<XunyiChild>();
					}
					if (msg.items != null) {
						for (int i = 0; i < msg.items.size(); i++) {
							XunyiChild child = new XunyiChild();
							child.childTitle = msg.items.get(i).title;
							child.id = msg.items.get(i).id;
							child.cntOfAnswer = msg.items.get(i).da;
							// A missing count or a count of zero or less selects the unanswered
							// icon; any positive count selects the other.
							if (child.cntOfAnswer == null || Integer.parseInt(child.cntOfAnswer) <= 0) {
								child.childIcon = R.drawable.answer_icon_11;
							} else {
								child.childIcon = R.drawable.custom_center_ticket;
							}
							problem.children.add(child);
						}
						expandAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public void onHotAnswerError(final String resMsg, final String title, final boolean isPlamhospital) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// When isPlamhospital is true, a network-retry dialog re-requests the current
				// page; otherwise the generic error is shown.
				if (isPlamhospital) {
					Dialog errorDialog = new AlertDialog.Builder(AskDoctorActivity.this)
							.setTitle(title)
							.setMessage("您的网路状态好像有问题，请重试")
							.setIcon(R.drawable.icon)
							.setPositiveButton(getResources().getString(R.string.confirm),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sendSearchAnswerMsgAgain(page);
										}
									}).create();
					errorDialog.show();
				} else {
					showError(resMsg, title);
				}

			}
		});
	}

	@Override
	public void onSendWapDataSuccess(MsgWapData msgWapData) {

	}

	@Override
	public void onGetgroupGuideSuccess(MsgGetGroupGuide msg) {
		msgGetGroupGuide = msg;
		// Null or empty guide data leaves group 0 blank; otherwise the first item is shown
		// immediately.
		if (msg.retItems == null || msg.retItems.size() <= 0) {
			groupGuideText = "";
		} else {
			groupGuideText = msg.retItems.get(0).content;
			// 超过一条加入定时器
			if (msg.retItems.size() > 1) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isActivityResumed) {
							startGroupGuideTimer();
						}
					}
				});
			}
		}
		// Group 0 is updated through the handler because this callback may not run on the UI
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				XunyiListGroup problem = expandAdapter.getGroup(0);
				problem.groupName = groupGuideText;
				expandAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onResume() {
		// The flag is set before starting the timer so a pending guide callback sees the screen as
		// resumed.
		isActivityResumed = true;
		startGroupGuideTimer();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stopping the timer on pause keeps the rotation from updating the list while the screen
		// is hidden.
		isActivityResumed = false;
		cancelGroupGuideTimer();
		super.onPause();
	}

	private void startGroupGuideTimer() {
		// Any running rotation is cancelled first, so at most one timer is active.
		if (groupGuideTimerTask != null) {
			cancelGroupGuideTimer();
		}
		// With no guide data there is nothing to rotate and no timer is made.
		if (msgGetGroupGuide == null || msgGetGroupGuide.retItems == null || msgGetGroupGuide.retItems.size() == 0) {
			return;
		}
		groupGuideTimerTask = new TimerTask() {

			@Override
			public void run() {
				AskDoctorActivity.handler.post(new Runnable() {

					@Override
					public void run() {
						// cuurIndex advances before each display and wraps at the end; with 3
						// items it goes 0, 1, 2, 0.
						if (msgGetGroupGuide.cuurIndex >= msgGetGroupGuide.retItems.size() - 1) {
							msgGetGroupGuide.cuurIndex = 0;
						} else {
							msgGetGroupGuide.cuurIndex = msgGetGroupGuide.cuurIndex + 1;
						}
						groupGuideText = msgGetGroupGuide.retItems.get(msgGetGroupGuide.cuurIndex).content;
						if (expandAdapter != null) {
							XunyiListGroup problem = expandAdapter.getGroup(0);
							if (problem != null) {
								problem.groupName = groupGuideText;
								expandAdapter.notifyDataSetChanged();
							}
						}
					}
				});
			}
		};

		// 定时播放
		groupGuidePlayTimer = new Timer();
		// First tick after 2000 ms, then every 2000 ms. The Timer thread only posts work; the list
		// is changed in the handler's runnable.
		groupGuidePlayTimer.schedule(groupGuideTimerTask, 2000, 2000);
	}

	/**
	 * The timer and the task are both cancelled and cleared, so a later start builds fresh ones.
	 */
	private void cancelGroupGuideTimer() {
		if (groupGuidePlayTimer != null) {
			groupGuidePlayTimer.cancel();
			groupGuidePlayTimer = null;
		}
		if (groupGuideTimerTask != null) {
			groupGuideTimerTask.cancel();
			groupGuideTimerTask = null;
		}
	}
}
