package com.zaltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.bean.CommentProduct;
import com.zaltavan.net.image.ImageLoader2;

import java.util.ArrayList;

/**
 * Rows of the products of an order package to review. A product without a comment offers to add
 * one (action 2); a commented one shows its comment (action 1) or offers to edit it (action 6); the
 * picture and name open the product (action 4).
 */
public class ReviewAdapter extends BaseAdapter {

    public interface OnCommentActionListener {
        void onAction(int type, CommentProduct currentProduct);
    }

    private final Context context;
    private final ArrayList<CommentProduct> products;
    private final OnCommentActionListener listener;
    private final LayoutInflater inflater;

    public ReviewAdapter(Context context, ArrayList<CommentProduct> products, OnCommentActionListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.review_product_item, parent, false);
        }
        final CommentProduct product = products.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.review_product_image);
        TextView nameView = (TextView) convertView.findViewById(R.id.review_product_name);
        TextView showView = (TextView) convertView.findViewById(R.id.review_show);
        Button actionButton = (Button) convertView.findViewById(R.id.review_action);

        if (product.category == 16) {
            imageView.setImageResource(R.drawable.icon_prescription);
        } else {
            ImageLoader2.load(context, product.imageUrl, imageView);
        }
        nameView.setText(product.name);
        final boolean commented = product.grade > 0;
        showView.setVisibility(commented ? View.VISIBLE : View.GONE);
        actionButton.setText(commented ? "修改评价" : "发表评价");

        View.OnClickListener productClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(4, product);
            }
        };
        imageView.setOnClickListener(productClick);
        nameView.setOnClickListener(productClick);
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(1, product);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(commented ? 6 : 2, product);
            }
        });
        return convertView;
    }
}
