/*
 * Shows a question and its answers for the question id passed in the intent. onCreate attaches a
 * DetailAnswerAdapter to the list and, when an id is present, sends an AnswerQuestionAction behind
 * a cancellable wait dialog. The success callback adds the question first and then each answer, so
 * the adapter styles position 0 as the question. When the screen was opened with view index 4, it
 * also updates the stored question's isReaded and isAnswer state and refreshes the menu counts.
 */
package com.zaltavan.module.xunyi.hotanswer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.xunyi.askdoctor.AnswerQuestionAction;
import com.zaltavan.module.xunyi.askdoctor.IAnswerQuestionListener;
import com.zaltavan.module.xunyi.askdoctor.MsgAnswerQuestion;
import com.zaltavan.module.xunyi.askdoctor.MyQuestionItem;
import com.zaltavan.net.ImageLoaderManage;

/**
 * 热门回答详情界面
 * 
 * 
 */
public class DetailAnswerActivity extends ActivityController implements IAnswerQuestionListener {
	public static final String CURVIEWINDEX = "curviewindex";
	public static final String QUESTIONID = "questionId";
	private DetailAnswerAdapter adapter;
	private ListView detailList;
	private String questionid;
	private int mCurrentViewIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_detail_answer);
		addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		detailList = (ListView) findViewById(R.id.detailList);
		// A zero (transparent) cache colour hint keeps the list background from being painted over
		// while scrolling.
		detailList.setCacheColorHint(0);
		adapter = new DetailAnswerAdapter(this);
		detailList.setAdapter(adapter);
		questionid = this.getIntent().getStringExtra(QUESTIONID);
		Log.d("questionid", String.valueOf(questionid));
		// Defaults to 1 when the extra is absent, as when HotAnswerActivity opens this screen.
		mCurrentViewIndex = this.getIntent().getIntExtra(CURVIEWINDEX, 1);

		// Without a question id no request is sent and the list stays empty.
		if (questionid != null) {
			sendSearchAnswerMsg(questionid);
		}
	}

	private void sendSearchAnswerMsg(String questionId) {

		final AnswerQuestionAction action = new AnswerQuestionAction(this);
		action.setQuestionId(questionId);

		// 显示数据加载过程中的等待框
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	protected void onStart() {
		// currentViewIndex takes the caller's index from the intent before super.onStart runs.
		currentViewIndex = mCurrentViewIndex;
		super.onStart();
	}
	
	protected void onDestroy(){
	
		ImageLoaderManage.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onAnswerQuestionSuccess(final MsgAnswerQuestion msg) {
		dismissDialog();
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Nothing is added or refreshed unless the question itself came back.
				if (msg.item != null)
				{
					adapter.add(msg.item);
					if(msg.items !=null)
					{
						for (int i = 0; i < msg.items.size(); i++) {
							adapter.add(msg.items.get(i));
						}
						
						// Database bookkeeping runs only for view index 4 and only when the answer
						// list is non-null.
						if (mCurrentViewIndex == 4) {
							MyQuestionItem item = getMyQuestionDb().getOneQuestions(questionid);
							if (item != null) {
								if (item.isReaded == 0) {
									getMyQuestionDb().updateEntry(item.id, null,
											null, 1, item.isAnswer);
									// The counter drops at most once per unread question and never
									// goes below zero.
									if (wdzx_answer_count > 0) {
										wdzx_answer_count--;
									}
								}
								// For a question not yet answered, the second update passes 1 in
								// the isAnswer position.
								if (item.isAnswer == 0) {
									getMyQuestionDb().updateEntry(item.id, null,
											null, -1, 1);
								}

								// Menu counts are refreshed for any stored question found, whether
								// or not an update was made.
								setMenuTipsCount();
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
