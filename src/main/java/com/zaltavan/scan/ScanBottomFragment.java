/*
 * Bottom sheet for scanned text that matched no route in ScanActivity. newInstance stores the text
 * in the arguments under data, onViewCreated shows it after a 文本 prefix, and the search button
 * opens the search route without passing the text. Any dismissal, by the close button or
 * otherwise, runs onDismiss, which calls the listener ScanActivity sets to restart spotting.
 */
package com.zaltavan.scan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.R;

public class ScanBottomFragment extends BottomSheetDialogFragment {

    private ImageView closeButton;
    private TextView contentText;
    private TextView searchButton;
    private DismissListener dismissListener;

    public static ScanBottomFragment newInstance(String result) {
        ScanBottomFragment fragment = new ScanBottomFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read with getString; both work because the value is a
        // String.
        bundle.putSerializable("data", result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the superclass supplies no view, the empty-view layout is inflated; a view it does
        // supply is used as is.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bottom_scan_empty_view, container, false);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and must be set before dismissal, or the callback is missed.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeButton = view.findViewById(R.id.close);
        contentText = view.findViewById(R.id.content);
        searchButton = view.findViewById(R.id.search);

        closeButton.setOnClickListener(this::onCloseClick);
        searchButton.setOnClickListener(this::onSearchClick);

        if (getArguments() != null) {
            String data = getArguments().getString("data", "");
            contentText.setText("文本: " + data);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onSearchClick(View v) {
        // A detached fragment has no context, so the click is ignored.
        if (getContext() == null) return;
        new DefaultUriRequest(getContext(), "yyw:///search").start();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
