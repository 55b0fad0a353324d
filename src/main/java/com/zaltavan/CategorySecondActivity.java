/*
 * Sets up an expandable category list with a pinned group header on a QQListView, plus a search
 * field that only opens SearchActivity. groups and children feed the adapter. Group and child taps
 * go to TypeGroupClickListener and TypeChildClickListener, which are built with this activity.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lib.yiwang.view.QQListView;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.adapter.TypeExpandableAdapter;

import java.util.ArrayList;
import java.util.Map;

public class CategorySecondActivity extends MainActivity {
	/**
	 * One map per group row; the adapter receives it alongside key "g" and view id R.id.groupto.
	 */
	private final ArrayList<Map<String, CategoryVO>> groups = new ArrayList<Map<String, CategoryVO>>();
	/**
	 * One list of child maps per group, in the same order as groups; paired with key "c" and
	 * R.id.childto.
	 */
	final ArrayList<ArrayList<Map<String, CategoryVO>>> children = new ArrayList<ArrayList<Map<String, CategoryVO>>>();
	
	private ExpandableListView.OnChildClickListener childClickListener = new TypeChildClickListener(this);

	private ExpandableListView.OnGroupClickListener groupClickListener = new TypeGroupClickListener(this);

	private QQListView listView;
	TypeExpandableAdapter adapter;
	private View groupHeader;

	@Override
	protected int getBodyLayoutId() {
		return R.layout.type_second;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();

		setLeftButtonParmas(R.drawable.common_left_btn_selector);

		findViewById(R.id.type_keyword_search_edittext)
				.setOnClickListener(this);

		getIntent();

		listView = (QQListView) findViewById(R.id.list_view);

		// Passing listView as parent with attachToRoot false gives the header proper layout params
		// without adding it to the list; it is handed to setHeaderView instead.
		groupHeader = getLayoutInflater().inflate(
				R.layout.type_second_group_header, listView,
				false);

		adapter = new TypeExpandableAdapter(
				CategorySecondActivity.this,
				listView,
				groups,
				new String[] { "g" },
				new int[] {R.id.groupto},
				children,
				new String[] { "c" },
				new int[] {R.id.childto});

		listView.setAdapter(adapter);
		listView.resetSuppressed();
		listView.setHeaderView(groupHeader);

		listView.setOnGroupClickListener(groupClickListener);
		listView.setOnChildClickListener(childClickListener);

		EditText keywords = ((EditText) findViewById(R.id.type_keyword_search_edittext));
		// TYPE_NULL, no movement method and no focus stop the keyboard and cursor, so a tap only
		// reaches onClick, which opens SearchActivity.
		keywords.setInputType(InputType.TYPE_NULL);
		keywords.setMovementMethod(null);
		keywords.setOnClickListener(this);
		keywords.setFocusable(false);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_keyword_search_edittext:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
