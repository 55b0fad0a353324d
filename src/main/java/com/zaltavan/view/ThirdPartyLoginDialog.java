/*
 * Login-provider picker dialog that reports which provider row was tapped as an integer code and
 * then closes. Builder holds the listener and a position string. create() constructs the dialog,
 * which inflates the layout and wires five row click handlers; applyBuilder then sets the window
 * to full width and picks its gravity from the position.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zaltavan.R;
import com.zaltavan.util.StringUtils;

public class ThirdPartyLoginDialog extends Dialog implements View.OnClickListener {

    public ThirdPartyLoginDialog(Context context, String position) {
        super(context, R.style.address_bottom_dialog);
        initView(position);
    }

    private View contentView;
    private LinearLayout qqLoginLayout;
    private LinearLayout wxLoginLayout;
    private LinearLayout aliLoginLayout;
    private LinearLayout sinaLoginLayout;
    private LinearLayout yhdLoginLayout;

    private LoginListener listener;

    private void  applyBuilder(Builder builder){
        if(builder != null){
            Window dialogWindow = this.getWindow();
            // Zero decor padding lets the MATCH_PARENT width span the screen.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;  //高度
            // A blank position anchors the window to the bottom and "1" centres it vertically; any
            // other value leaves the gravity set by the style.
            if(StringUtils.isBlank(builder.position)){
                lp.gravity = Gravity.BOTTOM;
            }else if("1".equals(builder.position)){
                lp.gravity = Gravity.CENTER_VERTICAL;
            }
            dialogWindow.setAttributes(lp);
            if(builder.listener != null){
                setListener(builder.listener);
            }
        }
    }

    public static class Builder{

        Context context = null;
        LoginListener listener = null;

        /**
         * Starts empty and has no Builder setter, so create() passes a blank position unless code
         * in the same package assigns the field.
         */
        String position = "";

        public Builder(Context context){
            this.context = context;
        }

        public ThirdPartyLoginDialog create(){
            ThirdPartyLoginDialog dialog = new ThirdPartyLoginDialog(context,position);
            dialog.applyBuilder(this);
            return dialog;
        }

        public Builder setListener(LoginListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Each row id must exist in dialog_thrid_party_login, or the setOnClickListener after its
     * lookup throws NullPointerException.
     */
    public void initView (String position) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(StringUtils.isBlank(position)){
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_thrid_party_login,null);
        }else{
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_thrid_party_login,null);
        }
        setContentView(contentView);
        qqLoginLayout = findViewById(R.id.userland_qqlogin_linear);
        qqLoginLayout.setOnClickListener(this);
        wxLoginLayout = findViewById(R.id.userland_wxlogin_linear);
        wxLoginLayout.setOnClickListener(this);
        aliLoginLayout = findViewById(R.id.userland_alilogin_linear);
        aliLoginLayout.setOnClickListener(this);
        sinaLoginLayout = findViewById(R.id.userland_sinalogin_linear);
        sinaLoginLayout.setOnClickListener(this);
        yhdLoginLayout = findViewById(R.id.userland_yhdlogin_linear);
        yhdLoginLayout.setOnClickListener(this);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Codes are qqLoginLayout 1, wxLoginLayout 2, aliLoginLayout 3, yhdLoginLayout 4 and
        // sinaLoginLayout 5; the last two do not follow the field order.
        if(listener!=null){
            if(v==qqLoginLayout){
                listener.onLoginSelected(1);
            } else if(v==wxLoginLayout){
                listener.onLoginSelected(2);
            } else if(v==aliLoginLayout){
                listener.onLoginSelected(3);
            } else if(v==yhdLoginLayout){
                listener.onLoginSelected(4);
            } else if(v==sinaLoginLayout){
                listener.onLoginSelected(5);
            }
        }
        // Any tap dismisses, even with no listener or a view that matches no row.
        this.dismiss();
    }

    /**
     * Receives the provider code chosen in onClick, from 1 to 5.
     */
    public interface LoginListener{
        void onLoginSelected(int i);
    }
}
