/*
 * Red-packet popup with a price, a rule link, a pulsing share button and a close icon, which
 * reports share and close taps through RedPacketListener. Builder holds the listener. create()
 * constructs the dialog, whose initView inflates the layout and prepares the animation;
 * bindListeners then wires the share and close clicks. show() restarts the pulse each time the
 * dialog appears.
 */
package com.zaltavan.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.config.AppConfig;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.MiscUtils;

public class RedPacketDialog extends BaseDialog {

    TextView priceView;
    TextView redRuleView;
    View shareButton;
    ImageView closeView;

    View rootView;

    ScaleAnimation animation;

    public RedPacketDialog(Context context) {
        super(context, R.style.AgreementDialog);
        initView();
    }

    public interface RedPacketListener{
        void onShare();
        void onClose();
    }

    public static class Builder{
        private Context context;
        private RedPacketListener listener;

        public Builder(Context context){this.context = context;}

        public RedPacketDialog create(){
            RedPacketDialog dialog=new RedPacketDialog(context);
            dialog.bindListeners(this);
            return dialog;
        }

        public Builder setListener(RedPacketListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * The lambdas read builder.listener when tapped, not when bound, so a listener set on the same
     * Builder after create() still receives the calls; share does not dismiss the dialog.
     */
    private void bindListeners(Builder builder){
        if(builder != null){
            shareButton.setOnClickListener(v -> {
                if(builder.listener != null) {
                    builder.listener.onShare();
                }
            });
            closeView.setOnClickListener(v -> onCloseClicked(builder, v));
        }
    }

    /**
     * Dismisses first, then calls onClose.
     */
    private void onCloseClicked(Builder builder, View v) {
        this.dismiss();
        if(builder.listener != null){
            builder.listener.onClose();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.
                from(getContext()).inflate(R.layout.custom_developmentred_dialog_layout,null);
        priceView = rootView.findViewById(R.id.tv_price);
        redRuleView = rootView.findViewById(R.id.tv_red_rule);
        redRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page given by the redPacketGuide config key in an H5 screen, passing
                // the same URL again as the condition extra.
                Intent i = H5Navigator.createH5Intent(getContext(), AppConfig.getInstance(getContext()).getUrl("redPacketGuide"));
                i.putExtra("condition", AppConfig.getInstance(getContext()).getUrl("redPacketGuide"));
                i.putExtra("is_duokebao_should_show", false);
                i.putExtra("has_top_title", false);
                getContext().startActivity(i);
            }
        });
        closeView = rootView.findViewById(R.id.img_close);
        shareButton = rootView.findViewById(R.id.bt_share);

        shareButton = rootView.findViewById(R.id.bt_share);

        // Scales from 80% to 100% around the view's centre.
        animation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f );
        animation.setDuration(800);//设置动画持续时间
        animation.setFillAfter(true);
        // Infinite repeats in REVERSE mode make the button pulse back and forth, each half lasting
        // 800ms.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        // An outside tap dismisses without going through onCloseClicked, so onClose is not called
        // for it.
        setCanceledOnTouchOutside(true);
        setContentView(rootView);
    }

    public void setPrice(String price) {
        // Throws NumberFormatException for non-numeric text and NullPointerException for null
        // before the view is touched.
        double _price = Double.parseDouble(price);
        this.priceView.setText(MiscUtils.formatNumber(_price, "0.00"));
    }

    public void setDescription(String description) {
    }

    @Override
    public void show() {
        // clearAnimation before startAnimation restarts the pulse from its first frame on every
        // show.
        if(shareButton != null){
            if(animation != null){
                shareButton.clearAnimation();
                shareButton.startAnimation(animation);
            }
        }
        super.show();
    }
}
