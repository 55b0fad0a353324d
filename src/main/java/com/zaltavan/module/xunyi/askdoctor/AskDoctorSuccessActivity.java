/*
 * Submits the question text passed in the launching intent, then activates the new question,
 * stores it locally and fills a list with answers found for its title. Each step starts the next
 * from its network callback: sendWendaActionMsg leads to onGetAnswerSuccess, which starts the
 * activation. Its onActiveQuestionSuccess starts the search, and onSearchAnswerSuccess fills the
 * adapter. The fields title, mContent and mCurPage carry data between these steps. UI changes
 * inside the callbacks are posted through handler so they run on the handler's thread.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;
import com.zaltavan.util.Util;

public class AskDoctorSuccessActivity extends ActivityController implements ISearchAnswerListener,
		IWendaActionListener, IActiveWendaActionListener, ILoginListener{

	/**
	 * Intent extra key under which the caller passes the question text that onCreate reads into
	 * mContent.
	 */
	public static final String ASKDOCTORCONTENT = "askdoctorcontent" ;
	private LinearLayout loginLayout;
	private TextView successTips;
	private ImageView successTipsImg;
	/**
	 * Full question text; title holds at most its first ten characters and is used for the
	 * submission, the local record and the search.
	 */
	private String mContent;
	private String title;
	/**
	 * Set true when the submission starts and false when search results arrive; the scroll
	 * listener reads it.
	 */
	public boolean isLoading = false;
	private ListView questionListView;
	private AnswerItemAdapter adapter;
	private final static int REGISTER_REQUEST = 101;
	/**
	 * Page number sent with the search; starts at 1 and the scroll listener raises it to 2 at
	 * most.
	 */
	private int mCurPage = 1;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_askdoctor_success);
		addContentView(menu, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) findViewById(R.id.askdoctor_success_layout);
		// top_title is inserted at index 0 so it sits above the layout's own children, with a
		// fixed height from the view_65px dimension.
		background.addView(top_title, 0, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
								R.dimen.view_65px)));
		
		setTitleText("问医生");
		findViewbyId();

		// Tip text and image stay hidden until the activation result decides between the success
		// and failure texts.
		successTips.setVisibility(View.GONE);	
		successTipsImg.setVisibility(View.GONE);	
		
		Intent intent = getIntent();
		mContent = intent.getStringExtra(ASKDOCTORCONTENT);
		
		// When the extra is missing or empty nothing is submitted, so the screen keeps hidden tips
		// and an empty list.
		if(mContent != null && !mContent.equals("")){
			sendWendaActionMsg();
		}
	}
	@Override
	protected void onStart() {
		// Assigned before super.onStart(), so the inherited field already holds 1 while the base
		// onStart runs.
		currentViewIndex = 1;
		super.onStart();
	}
	private void findViewbyId(){
		questionListView = (ListView)findViewById(R.id.success_questionlist);
		successTips = (TextView)findViewById(R.id.successTips);
		successTipsImg = (ImageView)findViewById(R.id.successTipsImg);
		questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(AskDoctorSuccessActivity.this, DetailAnswerActivity.class);
				// The clicked adapter item is cast to SearchAnswerItem and its id is passed to the
				// detail screen as the "questionId" extra.
				intent.putExtra("questionId",((SearchAnswerItem) questionListView.getAdapter().getItem(position)).id);
				startActivity(intent);
			}
		});		
		adapter = new AnswerItemAdapter(this, 1);
		// A cache colour hint of 0 is transparent, so the list background is not painted over
		// while scrolling.
		questionListView.setCacheColorHint(0);
		questionListView.setAdapter(adapter);
		questionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount == 0) {
					return;
				}
				// True when the last row is visible, the list is not at its top and no request is
				// running; for example first 5, visible 5, total 10 gives 10 >= 10.
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						&& firstVisibleItem > 0 && !isLoading) {
					if (mCurPage < 2) {
						mCurPage++;
					}
				}
			}
		});		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REGISTER_REQUEST && resultCode == RESULT_OK) {
			loginLayout.setVisibility(View.GONE);
			successTips.setText(getString(R.string.register_success));
		}
	}	
	
	/**
	 * Text longer than ten characters is cut for the title: a 25-character question gives
	 * characters 0 to 9, an 8-character one is used whole.
	 */
	private void sendWendaActionMsg(){
		isLoading = true;
		final WendaAction action = new WendaAction(this);
		if(mContent.length() > 10){
			title = mContent.substring(0, 10);
		}else{
			title = mContent;
		}
		// The user id is the IMEI, falling back to the phone number when the IMEI is null or
		// empty.
		String userid = Util.getImei(this) ;
		if(userid == null || userid.equals(""))
		{
			userid = Util.getPhoneNum(this) ;
		}
		Log.d("userid", userid);
		action.setUserid(userid);
		action.setTitle(title);
		action.setContent(mContent);
		// This wait dialog stays open through activation and the first search page and is
		// dismissed by the last callback in the chain; cancelling it cancels only the submission.
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	public void onSearchAnswerSuccess(final MsgSearchAnswer msg) {
		dismissDialog();
		isLoading = false;	
		handler.post(new Runnable(){
			@Override
			public void run() {					
				TextView warn = (TextView)findViewById(R.id.warnning);
				// Items are appended, so later pages add to earlier ones; an empty adapter after
				// appending shows the warning and hides the list.
				if (msg.items != null) {
					for(int i=0;i<msg.items.size();i++){
						adapter.add(msg.items.get(i));
					}

					if (adapter.getCount() == 0) {
						warn.setVisibility(View.VISIBLE);
						questionListView.setVisibility(View.GONE);
					} else {
						warn.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					// With no items, the warning replaces the list only on page 1, so results
					// already shown for an earlier page stay visible.
					if (mCurPage == 1){
						warn.setVisibility(View.VISIBLE);
						questionListView.setVisibility(View.GONE);
					}
				}				
			}			
		});		
	}

	@Override
	public void onGetAnswerSuccess(final MsgWenda msgWenda) {		
		// An id of "-1" means the submission failed; any other id is activated, and the wait
		// dialog stays up meanwhile.
		if(!msgWenda.id.equals("-1"))
		{
			ActiveWendaAction activeAction = new ActiveWendaAction(this, msgWenda.id);
			activeAction.execute();
		}
		else
		{
			dismissDialog();
			handler.post(new Runnable(){
				@Override
				public void run() {
					setTitleText("提交失败");
					successTips.setVisibility(View.VISIBLE);	
					successTips.setText("您的问题提交失败！");	
					showError("您的问题提交失败！", "问医生");
				}
			});
		}
	}

	@Override
	public void onActiveQuestionSuccess(final MsgActiveWenda msgActiveWenda) {	
		Log.d("onActiveQuestionSuccess", "onActiveQuestionSuccess");
		final String questionid = msgActiveWenda.id;  
		if(!msgActiveWenda.id.equals("-1"))
		{
			//插入本地缓存
			Thread qwd = new Thread(new Runnable(){
				@Override
				public void run() {
					if(!getMyQuestionDb().isExist(questionid))
						getMyQuestionDb().insert(questionid, title, mContent, 0, 0);
				}
			});
			qwd.start(); 			
			
			sendSearchAnswerMsg();
			
			handler.post(new Runnable(){
				@Override
				public void run() {
					setTitleText("提交成功");
					successTips.setVisibility(View.VISIBLE);	
					successTipsImg.setVisibility(View.VISIBLE);		
				}					 
			 });		
		}
		else
		{
			dismissDialog();
			handler.post(new Runnable(){
				@Override
				public void run() {
					setTitleText("提交失败");
					successTips.setVisibility(View.VISIBLE);	
					successTips.setText("您的问题提交失败！");	
					showError("您的问题提交失败！", "问医生");
				}
			});
		}
	}
	private void sendSearchAnswerMsg(){
		final SearchAnswerAction action = new SearchAnswerAction(this);
		action.setTitle(title);
		action.setPage(mCurPage);
		// Only pages after the first open their own wait dialog, because page 1 runs while the
		// submission's dialog is still showing.
		if(mCurPage > 1)
			showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					action.cancelMessage();
				}
			});
		action.execute();
	}

	private void sendLoginMessage(){			
		final LoginAction action = new LoginAction(this);
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}
	
	@Override
	public void onLoginSuccess(MsgLogin msg) {		
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {					
				loginLayout.setVisibility(View.GONE);
				successTips.setText("登录成功");
			}
		});
	}

}
