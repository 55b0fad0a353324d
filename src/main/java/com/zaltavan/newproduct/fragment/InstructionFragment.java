/*
 * Renders the activity's instructions HTML in a WebView and loads it again on every onResume, so
 * newly arrived HTML appears when the fragment returns. onCreateView assigns the WebView;
 * loadInstructions returns early while it is still null. A Handler with this fragment as its
 * callback is created in onCreate, but handleMessage handles nothing.
 */
package com.zaltavan.newproduct.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltavan.R;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;
import com.zaltavan.view.MyWebviewTest;

@SuppressLint("ValidFragment")
public class InstructionFragment extends NewProductBaseFragment implements Handler.Callback {
    private Handler handler;
    private MyWebviewTest webView;
    private View rootView;
    private NewProductActivity activity;
    /**
     * Only this constructor sets activity, which loadInstructions reads.
     */
    public InstructionFragment(String msg, NewProductActivity activity, Handler handler) {
        super(msg, activity, handler);
        this.activity = activity;
        withArguments(msg);
    }

    /**
     * Creates the handler on the first call and returns that same instance afterwards.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(this);
        }
        return handler;
    }

    public Fragment withArguments(String msg) {

        Bundle args = new Bundle();

        args.putString("msg", msg);

        setArguments(args);

        return this;

    }

    public void loadInstructions(){
        Logger.infoTagged("wq","show: ");
        if(webView==null){
            return;
        }
        // Empty HTML is skipped, which leaves the previous page shown; content is loaded against
        // about:blank as UTF-8.
        if (!TextUtils.isEmpty(activity.instructionsHtml)) {
            webView.loadDataWithBaseURL("about:blank", activity.instructionsHtml, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = getHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_product_instruction, null);
        webView = rootView.findViewById(R.id.instructions_fragment_webView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInstructions();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Returns false, so every message is reported as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public InstructionFragment() {
    }

}
