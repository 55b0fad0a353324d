/*
 * Full-screen popup listing five fixed sort options, with the first one selected at start. A tap
 * selects exactly one option, passes it to the listener and closes the window; a tap with no
 * listener set does nothing. changed records whether a tap has happened since the last
 * clearSelection, and clearSelection unselects everything only in that case. selectOption marks
 * options by sortType, and showAsDropDown sizes the window to the space below the anchor, as
 * AttrFilterPopup does.
 */
package com.zaltavan.guide.searchresult.sort;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SortPopupWindow extends PopupWindow {

  private Context context;
  private RecyclerView recyclerView;
  private SortOptionAdapter adapter;
  private OnSortSelectedListener listener;
  /**
   * Set by a tap in the list and cleared by clearSelection; selectOption leaves it untouched.
   */
  private boolean changed;

  public SortPopupWindow(Context context, int width) {
    this.context = context;
    View contentView = LayoutInflater.from(context).inflate(LayoutIds.sortPopup, null, false);
    setContentView(contentView);
    initViews(contentView, width);
    bindEvents(contentView);
  }

  private void bindEvents(View contentView) {
    contentView.findViewById(ViewIds.sortPopupBlank).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
        // Without a listener, the tap neither changes the selection nor sets changed.
        if (listener == null) {
          return;
        }
        changed = true;

        List<SortOption> data = adapter.getData();
        // After this loop, only the tapped position is selected.
        for (int i = 0; i < data.size(); i++) {
          if (i == position) {
            data.get(i).selected = true;
          } else {
            data.get(i).selected = false;
          }
        }
        clickedAdapter.notifyDataSetChanged();
        // adapter here is the field, not the parameter clickedAdapter. The listener receives the shared
        // SortOption instance.
        listener.onSortSelected(adapter.getItem(position));
        dismiss();
      }
    });
  }

  private List<SortOption> buildSortOptions() {
    List<SortOption> options = new ArrayList<>();
    // The list order is the display order. The sortType values are not in that order, and
    // selectOption matches by sortType, not by position.
    SortOption defaultOption = new SortOption("综合排序", 0, true);
    options.add(defaultOption);
    SortOption hotOption = new SortOption("热评排序", 3);
    options.add(hotOption);
    SortOption priceAscOption = new SortOption("价格从低到高", 2);
    options.add(priceAscOption);
    SortOption priceDescOption = new SortOption("价格从高到低", 5);
    options.add(priceDescOption);
    SortOption newestOption = new SortOption("最新上架", 1);
    options.add(newestOption);
    return options;
  }

  private void initViews(View contentView, int width) {
    setWidth(-1);
    setHeight(-1);
    setOutsideTouchable(true);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(0));
    recyclerView = contentView.findViewById(ViewIds.sortRecyclerView);
    adapter = new SortOptionAdapter(buildSortOptions());
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
  }

  /**
   * Returns the first selected option in list order, or null when clearSelection has left none
   * selected.
   */
  public SortOption getSelectedOption() {
    List<SortOption> options = adapter.getData();
    for (int i = 0; i < options.size(); i++) {
      if (options.get(i).selected) {
        return options.get(i);
      }
    }
    return null;
  }

  public void clearSelection() {
    // With no tap since the last clear, the current selection stays, whether it is the default or
    // one set by selectOption.
    if (!changed) {
      return;
    }
    if (adapter != null) {
      List<SortOption> options = adapter.getData();
      for (int i = 0; i < options.size(); i++) {
        options.get(i).selected = false;
      }
      adapter.notifyDataSetChanged();
      changed = false;
    }
  }

  public void setListener(OnSortSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Matches by sortType, so any SortOption with the same type works. If nothing matches, every
   * option ends up unselected.
   */
  public void selectOption(SortOption option) {
    if (option == null) {
      return;
    }
    List<SortOption> options = adapter.getData();
    for (int i = 0; i < options.size(); i++) {
      options.get(i).selected = false;

      if (options.get(i).sortType == option.sortType) {
        options.get(i).selected = true;
      }
    }
    adapter.notifyDataSetChanged();
  }

  @Override public void showAsDropDown(View view) {
    Rect rect = new Rect();
    view.getWindowVisibleDisplayFrame(rect);
    Rect viewRect = new Rect();
    view.getGlobalVisibleRect(viewRect);
    setWidth(-1);
    // The same sizing as AttrFilterPopup: the visible frame's bottom minus the anchor's bottom.
    setHeight(rect.bottom - viewRect.bottom);
    super.showAsDropDown(view);
  }

  public interface OnSortSelectedListener {
    void onSortSelected(SortOption selected);
  }
}
