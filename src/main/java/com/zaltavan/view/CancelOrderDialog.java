/*
 * Bottom-anchored, full-width dialog that lists cancel reasons and reports the user's choice
 * through three callback interfaces. Builder collects the title, button texts, reasons, consult
 * visibility and listeners. create() constructs the dialog, whose constructor inflates the layout
 * and hands the reasons to a CancelReasonAdapter; applyBuilder then sizes the window and copies
 * the Builder's values onto the views. applyBuilder relies on the views found in initView, so it
 * must run after construction. onClick routes each tap: confirm passes the adapter's selected
 * reason on without dismissing, while cancel, consult and close dismiss the dialog.
 */
package com.zaltavan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavan.R;
import com.zaltavan.adapter.CancelReasonAdapter;
import com.zaltavan.api.vo.CancelReasonVO;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.util.ReportUtils;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {

    public CancelOrderDialog(Context context, List<CancelReasonVO> reasons) {
        super(context, R.style.AgreementDialog);
        this.context = context;
        initView(context, reasons);
    }

    /**
     * Kept for the Toast in onClick and the dp conversions in applyBuilder.
     */
    private Context context;
    private View contentView;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;
    private LinearLayout consultLayout;
    private TextView consultView;
    private ListView reasonList;
    private LinearLayout bottomLayout;
    private ImageView closeView;
    /**
     * Backs the reason list; onClick reads the selected reason from it.
     */
    private CancelReasonAdapter adapter;

    /**
     * Set only through the setters or the Builder; each stays null when none was given, and
     * onClick skips a null listener.
     */
    private ConsultListener consultListener;
    private CancelListener cancelListener;
    private ReasonListener reasonListener;

    /**
     * Sizes the window and fills the views from builder; a null builder leaves the dialog as
     * inflated, and a null reason list throws NullPointerException at size().
     */
    private void  applyBuilder(Builder builder){
        if(builder != null){

            // One 43dp row per reason, so 5 reasons give 215dp before conversion by
            // MiscUtils.dp2pxContext.
            int dialogHeight = MiscUtils.dp2pxContext(context, 43.0F) * builder.reasons.size();
            int screenHeight = DeviceInfo.getInstance().getScreenHeight();
            int titleHeight = MiscUtils.dp2pxContext(context, 65.0F);
            int consultHeight =
                    builder.consultVisible? MiscUtils.dp2pxContext(context, 145.0F) : MiscUtils.dp2pxContext(context, 102.0F);
            final int statusBarHeight = ReportUtils.getStatusBarHeight(context);
            // Estimated full height is status bar plus rows plus the 65dp title plus the bottom
            // area, less 10dp; with 5 reasons and consult shown that is about 215 + 65 + 145 − 10
            // = 415dp on top of the status bar.
            int totalHeight = statusBarHeight + dialogHeight + titleHeight + consultHeight - MiscUtils.dp2pxContext(context, 10.0F);

            // content taller than the screen: compute a capped height
            boolean outOfScreen = false;
            int height = 0;
            if(totalHeight > screenHeight){
                outOfScreen = true;
                if(builder.consultVisible){
                    height = screenHeight - MiscUtils.dp2pxContext(context, 53.0F) - MiscUtils.dp2pxContext(context, 13.0F);
                }else{
                    height = screenHeight - MiscUtils.dp2pxContext(context, 103.0F) - MiscUtils.dp2pxContext(context, 13.0F);
                }
            }

            // The bottom area is fixed at 145dp when the consult entry is shown and 102dp
            // otherwise; the existing LayoutParams object is changed in place.
            this.bottomLayout.getLayoutParams().height = consultHeight;

            Window dialogWindow = this.getWindow();
            // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
            if(outOfScreen){
                lp.height = height;  //高度
            }else{
                lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;  //高度
            }
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;  //高度
            // Anchors the dialog to the bottom of the screen.
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);

            titleView.setText(builder.title);
            confirmButton.setText(builder.confirmText);
            cancelButton.setText(builder.cancelText);
            // GONE rather than INVISIBLE, so the hidden consult row takes no space.
            consultLayout.setVisibility(builder.consultVisible?
                    View.VISIBLE : View.GONE);
            // Only non-null listeners are copied, so a listener set earlier is not cleared.
            if(builder.reasonListener != null){
                setReasonListener(builder.reasonListener);
            }
            if(builder.cancelListener != null){
                setCancelListener(builder.cancelListener);
            }
            if(builder.consultListener != null){
                setConsultListener(builder.consultListener);
            }
        }
    }

    /**
     * Collects settings for create(); unset values keep the defaults below, with the consult entry
     * hidden and an empty reason list.
     */
    public static class Builder{

        Context context = null;
        String title = "";
        String confirmText = "确定";
        String cancelText = "取消";
        boolean consultVisible = false;

        ReasonListener reasonListener = null;
        CancelListener cancelListener = null;
        ConsultListener consultListener = null;

        List<CancelReasonVO> reasons = new ArrayList<>();

        public Builder(Context context){
            this.context = context;
        }

        public CancelOrderDialog create(){
            CancelOrderDialog dialog = new CancelOrderDialog(context, reasons);
            dialog.applyBuilder(this);
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * create() hands this list to the dialog's constructor and adapter, so it should be filled
         * before create() is called.
         */
        public Builder setReasons(List<CancelReasonVO> reasons){
            this.reasons = reasons;
            return this;
        }

        public Builder setConsultVisible(boolean consultVisible) {
            this.consultVisible = consultVisible;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setReasonListener(ReasonListener reasonListener) {
            this.reasonListener = reasonListener;
            return this;
        }

        public Builder setConsultListener(ConsultListener consultListener) {
            this.consultListener = consultListener;
            return this;
        }
    }

    /**
     * Runs from the constructor before any Builder values apply; requestWindowFeature must precede
     * setContentView, and every view looked up here must exist in dialog_cancel_order_confirm or
     * the following setOnClickListener call throws.
     */
    public void initView (Context context, List<CancelReasonVO> reasons) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_order_confirm,null);
        setContentView(contentView);
        consultLayout = findViewById(R.id.ll_question_consult);
        consultView = findViewById(R.id.tv_question_consult);
        consultView.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        confirmButton = findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        closeView = findViewById(R.id.iv_cancel_dialog);
        closeView.setOnClickListener(this);

        this.bottomLayout = this.findViewById(R.id.ll_bottom);

        reasonList = this.findViewById(R.id.lv_cancel_reason);
        adapter = new CancelReasonAdapter(context ,reasons);
        reasonList.setAdapter(adapter);

    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setReasonListener(ReasonListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    public void setConsultListener(ConsultListener consultListener) {
        this.consultListener = consultListener;
    }

    @Override
    public void onClick(View v) {
        if(v == confirmButton){
            if(reasonListener!=null){
                if(adapter.getSelectedReason() != null){
                    reasonListener.onReasonSelected(adapter.getSelectedReason());
                }else{
                    Toast.makeText(context,"请您选择取消原因", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(v == cancelButton) {
            if(cancelListener != null){
                cancelListener.onCancel();
            }
            this.dismiss();
        }else if(v == consultView){
            if(consultListener != null){
                consultListener.onConsult();
            }
            this.dismiss();
        }else if(v == closeView){
            this.dismiss();
        }

    }

    /**
     * Receives the reason selected in the adapter when confirm is tapped.
     */
    public interface ReasonListener {
        void onReasonSelected(CancelReasonVO reason);
    }

    public interface CancelListener{
        void onCancel();
    }

    public interface ConsultListener{
        void onConsult();
    }
}
