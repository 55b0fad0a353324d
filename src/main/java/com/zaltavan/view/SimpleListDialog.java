/*
 * BaseDialog variant that places a ListView in its custom area and reports the tapped row's
 * position to an ItemClickListener.
 */
package com.zaltavan.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaltavan.R;

public class SimpleListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    public SimpleListDialog(Context context, String title, String message,
                            String[] buttonNames, int buttonNum,
                            View.OnClickListener... onClickListeners) {
        super(context, title, message, buttonNames, buttonNum, onClickListeners);
        // The list view exists only after setCustomView inflates include_dialog_simplelist, so the
        // lookup must follow it.
        setCustomView(R.layout.include_dialog_simplelist);
        listView = (ListView)findViewById(R.id.dialog_simplelist_list);
        listView.setOnItemClickListener(this);
    }

    private BaseAdapter adapter;

    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        // A null adapter leaves whatever adapter the list already had.
        if(adapter != null){
            listView.setAdapter(adapter);
        }
    }

    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener itemListener){
        this.itemListener = itemListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Without a listener a row tap neither reports nor dismisses; with one, the position is
        // reported before the dialog closes.
        if(itemListener != null){
            itemListener.onItemSelected(position);
            dismiss();
        }
    }

    public interface ItemClickListener{
        void onItemSelected(int position);
    }
}
