/*
 * A list fragment that shows an animated loading view until data is marked as loaded, then shows a
 * list of Location items through a TypeProductAdapter. The adapter and the items list are created
 * once in onCreate and reattached whenever the view is rebuilt. The dataLoaded flag decides
 * whether the loading view or the list is visible when the view is built. Tapping a row opens the
 * product route, with the row's city as the product id.
 */
package com.zaltavan.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;
import com.zaltavan.adapter.TypeProductAdapter;
import com.zaltavan.bean.Location;

import java.util.ArrayList;

public class SuperAwesomeCardFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private BaseAdapter adapter;
    private View loadingView;
    /**
     * 数据加载完成的消息标识
     */
    private int loadedMessage = 10;
    private ArrayList<Location> items = new ArrayList<Location>();
    private boolean dataLoaded = false;
    private ArrayList<Location > pendingItems;

    public SuperAwesomeCardFragment() {
        /**
         *
         * 接受信息
         */
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (loadedMessage == msg.what) {
                    dataLoaded = true;
                    loadingView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (pendingItems != null && pendingItems.size() > 0) {
                        items.addAll(pendingItems);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        };
    }

    /**
     * Stores the position in the arguments, which onCreate reads back; a fragment created without
     * this argument fails in onCreate.
     */
    public static SuperAwesomeCardFragment newInstance(int position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        int position = getArguments().getInt("position");
        // The adapter holds the items list itself, so rows added to items appear after
        // notifyDataSetChanged.
        adapter = new TypeProductAdapter(getActivity(),items);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bfdindex_recommend, container,
                false);


        listView = root.findViewById(R.id.bfdindex_recommend_list);
        loadingView = root.findViewById(R.id.bfdindex_loading);

        // The adapter from onCreate is reattached on each view rebuild, so rows already in items
        // stay.
        listView.setAdapter(adapter);

        // Before loading finishes, the loading image's animation runs and the list is hidden;
        // afterwards the list is shown at once. The background of loadingImageView must be an
        // AnimationDrawable, or the cast fails.
        if (dataLoaded == false) {
            ImageView view = root.findViewById(R.id.loadingImageView);
            AnimationDrawable animationDrawable = (AnimationDrawable)view
                    .getBackground();
            animationDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(this);

        return root;
    }

    @Override
    public void onDestroy() {
        // Reset so that the next creation of the view starts from the loading state.
        dataLoaded = false;
        super.onDestroy();
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

        // The position indexes items directly because no header views are added, so a tap on the
        // third row reads items.get(2).
        Location goods = items.get(position);
        DefaultUriRequest rb = new DefaultUriRequest(getActivity(), "yyw:///product");
        rb.putExtra("moduleCode","product");
        rb.putExtra("productId",goods.city);
        rb.start();
    }


}
