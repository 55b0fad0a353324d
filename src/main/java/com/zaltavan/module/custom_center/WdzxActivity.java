/*
 * Shows the stored questions as a checkable list and lets the user delete a chosen subset.
 * onCreate builds the screen and wires the list, the delete bar buttons and a MyHandler.
 * setListview then copies every question from getMyQuestionDb() into the WdzxItemAdapter. Checkbox
 * changes in the adapter send message 0 or 1 to MyHandler, which shows or hides the delete bar.
 * Delete removes checked rows from both the database and the adapter, while cancel clears every
 * check, so the adapter's item list is the state all three paths share.
 */
package com.zaltavan.module.custom_center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.controller.ActivityController;
import com.zaltavan.module.xunyi.askdoctor.MyQuestionItem;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;

import java.util.ArrayList;

public class WdzxActivity extends ActivityController
{

	private Button delete;
	private Button cancel;
	private ListView questionList;
	private LinearLayout deletebar;
	private WdzxItemAdapter adapter;

	public static final String TITLE = "title";
	private CheckBox checkbox;
	private View footer;

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wdzx);
		addContentView(menu,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout l = (LinearLayout) findViewById(R.id.wdzx_main_l);
		// The shared title bar goes in at index 0 so it sits above the list; its height comes from
		// a dimension resource.
		l.addView(top_title, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		Intent intent = getIntent();
		String title = intent.getStringExtra(TITLE);
		// 根据Intent设置titleview
		setTitleText(title);
		questionList = (ListView) findViewById(R.id.wdzx_main_lv);
		LayoutInflater inflater = LayoutInflater
				.from(this);
		footer = inflater.inflate(R.layout.list_footer_image, null);
		// The footer is added before setAdapter, which older platform versions require, and it is
		// added as not selectable.
		questionList.addFooterView(footer, null, false);
		MyHandler myHandler = new MyHandler();
		adapter = new WdzxItemAdapter(this, myHandler);
		questionList.setAdapter(adapter);
		questionList
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// The footer is not selectable, so position always indexes a real item here.
						WdzxItem item = adapter.getItem(position);
						Intent intent = new Intent(WdzxActivity.this,
								DetailAnswerActivity.class);
						intent.putExtra("curviewindex", 4);
						intent.putExtra("questionId", item.id);
						startActivity(intent);
					}
				});

		deletebar = (LinearLayout) findViewById(R.id.wdzx_delete_bar);
		deletebar.setVisibility(View.INVISIBLE);
		LinearLayout deleteBar = (LinearLayout) findViewById(R.id.wdzx_delete_bar);
		deleteBar.setVisibility(View.INVISIBLE);
		delete = (Button) findViewById(R.id.delete_bar_delete);
		delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int count = adapter.getCount();
				// The loop walks backwards so that removing index i leaves the indices still to
				// visit unchanged. For example, with rows 0 and 1 checked, a forward walk would
				// remove row 0, shift row 1 to index 0 and then skip it at i = 1.
				for (int i = count - 1; i >= 0; i--)
				{
					if (adapter.getItem(i).check)
					{
						MyQuestionItem item = getMyQuestionDb().getOneQuestions(
								adapter.getItem(i).id);
						// The row's database record decides the counter. Only a question still
						// unread (isReaded 0) that has an answer (isAnswer 1) lowers
						// wdzx_answer_count, and the guard stops it going below zero.
						if (item.isReaded == 0 && item.isAnswer == 1)
						{
							if (wdzx_answer_count > 0)
							{
								wdzx_answer_count -= 1;
							}
						}
						// getItem(i) has to be read before dropItems(i) shifts the list; the
						// database entry is removed first, then the adapter row at the same index.
						getMyQuestionDb().removeEntry(adapter.getItem(i).id);
						adapter.dropItems(i);
					}
				}
				setMenuTipsCount();
				adapter.notifyDataSetChanged();
				// The footer is hidden once the list is empty, the same check onCreate makes after
				// loading.
				if (adapter.getCount() == 0)
				{
					footer.setVisibility(View.INVISIBLE);
				}
				deletebar.setVisibility(View.INVISIBLE);
			}
		});

		cancel = (Button) findViewById(R.id.delete_bar_cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deletebar.setVisibility(View.INVISIBLE);
				// Cancel only clears the check flags; notifyDataSetChanged then redraws each
				// visible checkbox unticked.
				for (int i = 0; i < adapter.getItems().size(); i++)
				{
					adapter.getItems().get(i).check = false;
				}
				adapter.notifyDataSetChanged();
			}
		});

		setListview();
		if (adapter.getCount() == 0)
		{
			footer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds one unchecked WdzxItem per stored question, in the order getAllQuestions returns
	 * them, with itemNO set to the load index. It is called once from onCreate, after the adapter
	 * is attached.
	 */
	private void setListview()
	{
		ArrayList<MyQuestionItem> items = getMyQuestionDb().getAllQuestions();
		for (int i = 0; i < items.size(); i++)
		{
			WdzxItem item = new WdzxItem();
			item.ticket = R.drawable.custom_center_ticket;
			item.title = items.get(i).content;
			item.id = items.get(i).id;
			item.check = false;
			item.itemNO = i;
			item.isAnswer = items.get(i).isAnswer;
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Receives the adapter's checkbox messages: 0 when any row is ticked, 1 when the last ticked
	 * row is cleared.
	 */
	class MyHandler extends Handler
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
			// an item was checked: show the delete bar
			case 0:
				deletebar.setVisibility(View.VISIBLE);
				break;

			// no item checked any more: hide the delete bar
			case 1:
				deletebar.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}
