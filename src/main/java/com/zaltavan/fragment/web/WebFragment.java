package com.zaltavan.fragment.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * A fragment that shows the web view handed to it.
 */
public class WebFragment extends Fragment {
    private WebView webView;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return webView;
    }
}
