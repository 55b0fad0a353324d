/*
 * Full-screen popup that shows the caller's Attr list in a two-column grid and edits its hasSelect
 * flags in place. Tapping a cell toggles it, reset clears every flag, confirm passes the selected
 * items to the listener and closes, and tapping the blank area cancels. showAsDropDown sizes the
 * window to the space below the anchor and records the current flags in a snapshot, which
 * hasChanged later compares against. Every user action is reported through OnAttrFilterListener.
 */
package com.zaltavan.guide.searchresult.attr;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.entity.Attr;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class AttrFilterPopup extends PopupWindow {
  private RecyclerView recyclerView;
  private TextView resetButton;
  private View cancelButton;
  private TextView confirmButton;
  private AttrAdapter adapter;
  private List<Attr> attrList;
  private OnAttrFilterListener listener;
  /**
   * Holds only selection flags, copied on each showAsDropDown. The entries are new Attr("")
   * objects, so names are not kept, and hasChanged matches them by index.
   */
  private List<Attr> snapshot;

  public AttrFilterPopup(Context context, int width, List<Attr> attrList) {
    super(context);
    // showAsDropDown replaces this height with the space under the anchor.
    setWidth(-1);
    setHeight(-1);
    setOutsideTouchable(true);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(0x80000000));

    View contentView = LayoutInflater.from(context).inflate(LayoutIds.attrFilterPopup, null);
    setContentView(contentView);
    // The caller's list itself is kept, so toggles and resets change the caller's Attr objects.
    this.attrList = attrList;
    initViews(context, contentView);
    bindEvents();
  }

  private void bindEvents() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position that has no item.
        Attr data = AttrFilterPopup.this.adapter.getItem(position);
        if (data == null) {
          return;
        }
        boolean hasSelect = data.hasSelect;
        data.hasSelect = !hasSelect;
        // Redraws the whole grid, because convert reads hasSelect for every row.
        AttrFilterPopup.this.adapter.notifyDataSetChanged();
        if (AttrFilterPopup.this.listener != null) {
          // The listener gets only the name of the toggled item; its new state is read from the
          // Attr itself.
          listener.onAttrItemClick(data.name);
        }
      }
    });
    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // An empty or null list has nothing to clear, so onAttrReset is not fired either.
        if (AttrFilterPopup.this.attrList == null || AttrFilterPopup.this.attrList.size() == 0) {
          return;
        }
        for (Attr attr : attrList) {
          attr.hasSelect = false;
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
          listener.onAttrReset();
        }
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Dismisses first, so onAttrCancel runs after the window is gone; confirm does the
        // reverse.
        dismiss();
        if (listener != null) {
          listener.onAttrCancel();
        }
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        List<Attr> selectedAttrs = getSelectedAttrs();
        if (listener != null) {
          // When nothing is selected, onAttrCancel fires first and onAttrConfirm then still fires with the
          // empty list. Listeners receive both calls.
          if (selectedAttrs.size() == 0) {
            listener.onAttrCancel();
          }
          listener.onAttrConfirm(selectedAttrs);
        }
        dismiss();
      }
    });
  }

  private void initViews(Context context, View contentView) {
    // The blank area around the panel acts as the cancel control.
    cancelButton = contentView.findViewById(ViewIds.attrPopupBlank);
    resetButton = contentView.findViewById(ViewIds.attrResetButton);
    confirmButton = contentView.findViewById(ViewIds.attrConfirmButton);
    recyclerView = contentView.findViewById(ViewIds.attrRecyclerView);
    // The adapter shares attrList, so the grid, reset and getSelectedAttrs all work on the same
    // objects.
    adapter = new AttrAdapter(attrList);
    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    recyclerView.setAdapter(adapter);
  }

  public List<Attr> getAttrList() {
    return attrList;
  }

  /**
   * Returns the same Attr instances in list order, and an empty list rather than null when none
   * are selected.
   */
  public List<Attr> getSelectedAttrs() {
    List<Attr> selectedAttrs = new ArrayList<>();
    if (attrList == null || attrList.size() == 0) {
      return selectedAttrs;
    }
    for (Attr attr : attrList) {
      if (attr.hasSelect) {
        selectedAttrs.add(attr);
      }
    }
    return selectedAttrs;
  }

  public boolean hasChanged() {
    // Returns false before the first showAsDropDown, when no snapshot exists yet, and for a null
    // or empty list.
    if (attrList == null || attrList.size() == 0 || snapshot == null) {
      return false;
    }
    // A size mismatch means the list was changed after the snapshot, which counts as a change.
    if (attrList.size() != snapshot.size()) {
      return true;
    }
    for (int i = 0; i < attrList.size(); i++) {
      Attr original = attrList.get(i);
      Attr snap = snapshot.get(i);
      if (original.hasSelect != snap.hasSelect) {
        return true;
      }
    }
    return false;
  }

  public void setListener(OnAttrFilterListener listener) {
    this.listener = listener;
  }

  @Override public void showAsDropDown(View view) {
    Rect rect = new Rect();
    view.getWindowVisibleDisplayFrame(rect);
    Rect viewRect = new Rect();
    view.getGlobalVisibleRect(viewRect);
    setWidth(-1);
    // The height is the visible frame's bottom minus the anchor's bottom; for example, 1920 and
    // 400 give 1520, filling the area under the anchor.
    setHeight(rect.bottom - viewRect.bottom);

    if (snapshot == null) {
      snapshot = new ArrayList<>();
    }
    // With a null or empty list, the previous snapshot is left as it was.
    if (attrList != null && attrList.size() > 0) {
      snapshot.clear();
      for (Attr attr : attrList) {
        Attr copy = new Attr("");
        copy.hasSelect = attr.hasSelect;
        snapshot.add(copy);
      }
    }
    super.showAsDropDown(view);
  }

  /**
   * Only redraws the rows; it does not call PopupWindow.update, so position and size stay
   * unchanged.
   */
  @Override public void update() {
    adapter.notifyDataSetChanged();
  }

  public interface OnAttrFilterListener {
    /**
     * Receives the live Attr objects; after onAttrCancel from confirm, this list is empty.
     */
    void onAttrConfirm(List<Attr> selectedAttrs);

    void onAttrItemClick(String attrName);

    void onAttrCancel();

    void onAttrReset();
  }
}
