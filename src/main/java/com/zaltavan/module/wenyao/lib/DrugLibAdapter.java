/*
 * Supplies the drug list rows from two lists: listitem is what the list shows, and unfilterItems
 * keeps every row ever added. add appends to both. SimpleFilter builds a new visible list from
 * unfilterItems by prefix, and publishResults swaps it in and tells the activity through the
 * handler whether anything matched (1) or nothing did (0). Rows whose name equals a registered tag
 * are headers: they are drawn with a separate layout and disabled for clicks.
 */
package com.zaltavan.module.wenyao.lib;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zaltavan.R;

import java.util.ArrayList;
import java.util.List;

public class DrugLibAdapter extends BaseAdapter implements Filterable {

	private List<Lib_DrugInfo> listitem = new ArrayList<Lib_DrugInfo>();
	private ArrayList<Lib_DrugInfo> unfilterItems = new ArrayList<Lib_DrugInfo>();
	LayoutInflater inflater;
	private Handler myhandler;
    private SimpleFilter mFilter;
	private List<String> listTag = new ArrayList<String>();

	public DrugLibAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.myhandler = handler;
	}

	public void add(Lib_DrugInfo info) {
		listitem.add(info);
		unfilterItems.add(info);
	}

	public void addTag(String tag) {
		listTag.add(tag);
	}

	@Override
	public int getCount() {

		return listitem == null ? 0 : listitem.size();
	}

	@Override
	public boolean isEnabled(int position) {

		// A header is recognised only by its name matching a tag exactly; the tag list is scanned
		// on every call.
		if (listTag.contains(listitem.get(position).drugName)) {
			return false;
		}

		return super.isEnabled(position);
	}

	@Override
	public Object getItem(int position) {

		// Returns null at or beyond the end instead of throwing; the activity's onScroll relies on
		// this.
		return listitem.size() <= position ? null : listitem.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is the position, so the same drug gets a different id after filtering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 判断是tag的情况
		Lib_DrugInfo info = (Lib_DrugInfo) getItem(position);
		TextView tv;
		// Header rows use the tag layout, and every other row uses the normal item layout; both
		// show the name.
		if (listTag.contains(info.drugName)) {
			tv = (TextView) inflater.inflate(
					R.layout.wenyao_lib_list_item_tag, null);
			tv.setText(info.drugName);
		} else {
			tv = (TextView) inflater.inflate(R.layout.lib_druglist_item, null);
			tv.setText(info.drugName);
		}
		return tv;
	}

	@Override
	public Filter getFilter() {
		 if (mFilter == null) {
	            mFilter = new SimpleFilter();
	        }
	        return mFilter;	}
	
	  private class SimpleFilter extends Filter {

	        @Override
	        protected FilterResults performFiltering(CharSequence prefix) {

	            FilterResults results = new FilterResults();

	            if (unfilterItems == null) {
	                unfilterItems = new ArrayList<Lib_DrugInfo>(listitem);
	            }

	            if (prefix == null || prefix.length() == 0) {
	                ArrayList<Lib_DrugInfo> list = new ArrayList<Lib_DrugInfo>(unfilterItems);
	                results.values = list;
	                results.count = list.size();
	              
	            } else {
	                // The prefix, the name and the initials are all lowercased, so "AM" and "am"
	                // match the same entries.
	                String prefixString = prefix.toString().toLowerCase();
	                ArrayList<Lib_DrugInfo> unfilteredValues = unfilterItems;
	                int count = unfilteredValues.size();
	   
	                // Sized to the full count, so the list never has to grow during the loop.
	                ArrayList<Lib_DrugInfo> newValues = new ArrayList<Lib_DrugInfo>(count);
	                Lib_DrugInfo h;
	                for (int i = 0; i < count; i++) {
	                    h = unfilteredValues.get(i);
	            
	                    if (h != null) {
	                String word=h.drugName;
	                String everyonechar=h.everyoneFristChar;
	                // The name is tried first and the initials second, so each entry is added at
	                // most once.
	                if(word.toLowerCase().startsWith(prefixString)){
	                	newValues.add(h);
	                }else if(everyonechar.toLowerCase().startsWith(prefixString)){
	                	newValues.add(h);
	                }
	                }
	                }
	                results.values = newValues;
	                results.count = newValues.size();
	            }

	            return results;
	        }

	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	      
	            // Replaces the visible list; with an empty prefix this becomes a copy of the
	            // unfiltered list.
	            listitem = (ArrayList<Lib_DrugInfo>) results.values;
	            // A non-empty result sends 1 and refreshes the rows; an empty one sends 0 and
	            // invalidates the data.
	            if (results.count > 0) {
	               myhandler.sendEmptyMessage(1);
	                notifyDataSetChanged();
	            } else {
	            	myhandler.sendEmptyMessage(0);
	                notifyDataSetInvalidated();
	            }
	        }
	    }

}
