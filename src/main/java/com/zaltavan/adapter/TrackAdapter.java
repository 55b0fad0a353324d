package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.TrackInfo;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.util.OnTrackClickListener;

import java.util.List;

/**
 * Rows of the per-package logistics list: the package's first product image, its shop and package
 * name, its status and product count. A tap hands the package to the listener.
 */
public class TrackAdapter extends BaseAdapter {
    private final Context context;
    private final List<TrackInfo> tracks;
    private final OnTrackClickListener listener;

    public TrackAdapter(Context context, List<TrackInfo> tracks, OnTrackClickListener listener) {
        this.context = context;
        this.tracks = tracks;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.package_tracks_item, parent, false);
        }
        final TrackInfo track = tracks.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.package_track_image);
        OssImageLoader.load(context, track.imageUrl, image);
        ((TextView) convertView.findViewById(R.id.package_track_name)).setText(
                (track.venderName == null ? "" : track.venderName + " ") + (track.packageName == null ? "" : track.packageName));
        ((TextView) convertView.findViewById(R.id.package_track_status)).setText(track.status);
        ((TextView) convertView.findViewById(R.id.package_track_count)).setText("共" + track.productCount + "件");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTrackClick(track, position);
                }
            }
        });
        return convertView;
    }
}
