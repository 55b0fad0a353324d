/*
 * RecyclerView adapter that shows one image per IdNamePair. It loads the pair's name field as the
 * image path through ImageLoader2 and reports taps through an optional listener. The list passed
 * in is kept as the same object, so changes a caller makes to it show up here once the adapter is
 * notified.
 */
package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;
import com.zaltavan.analysis.IdNamePair;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;

public class MpBeanListAdapter extends RecyclerView.Adapter<MpBeanListAdapter.VendorViewHolder> {

    private ArrayList<IdNamePair> items;

    private Context context;

    private OnItemClickListener listener;

    private LayoutInflater inflater;

    public MpBeanListAdapter(Context context, ArrayList<IdNamePair> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mp_bean_list_item,parent,false);
        VendorViewHolder holder = new VendorViewHolder(view);
        // The image view is looked up once when the holder is created and kept on it, so binding
        // does no view lookups.
        holder.imageView = (ImageView) view.findViewById(R.id.mp_vendor_item_image);
        return holder;
    }

    @Override
    public void onBindViewHolder(final VendorViewHolder holder, final int pos) {
        String path = items.get(pos).name;
        // A null or empty path skips loading, so a recycled holder keeps the image it last showed.
        if(path != null && !path.equals("")) {
            ImageLoader2.load(context,path,holder.imageView);
        }
        // A click handler is attached only if a listener was set before this bind, so setting one
        // later affects only rows bound afterwards. The reported pos is the position at bind time.
        if(listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VendorViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public VendorViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
