/*
 * A checkout screen that loads order details, lets the user set a quantity, pick a delivery
 * address and attach one photo, then submits and moves on to a result or payment screen. onCreate
 * wires the views and calls loadOrder, which shows a non-cancelable progress dialog; replies then
 * arrive in handleMessageById, which binds order data, reacts to an upload result or a submit
 * result, and dismisses the dialog. checkOrderData, addressId and photoUri are shared across these
 * callbacks: address changes come in through onActivityResult, onNewIntent and a local broadcast,
 * and each of them reloads the order. Photos from the camera or gallery are reduced to an
 * 800-pixel long edge and written as JPEG to a single temp.jpg in DCIM, and the preview reads that
 * same file.
 */
package com.zaltavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltavan.analysis.NameValueItem;
import com.zaltavan.analysis.PicUrlParser;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.PayMethod;
import com.zaltavan.dialog.CommentAlertDialog;
import com.zaltavan.dialog.PicDelDiaolg;
import com.zaltavan.dialog.PicSelectDialog;
import com.zaltavan.cart.QuantityStepper;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zaltavan.util.MiscUtils;
import com.zaltavan.view.CheckoutExitDialog;
import com.zaltavan.view.ProductListItemView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements both dialog listener interfaces, so the picture dialogs call back into openGallery,
 * openCamera and onPicDeleted here.
 */
@Deprecated
public class MPCheckOrderAcivity extends MainActivity implements PicDelDiaolg.PicDeleteListener, PicSelectDialog.PicSelectListener {


    /**
     * Holds one ProductListItemView at a time; bindOrderData clears it and adds a fresh one on
     * every bind.
     */
    private LinearLayout productInfoLayout;


    private ImageButton subButton, plusButton;
    private EditText numEdit, phoneEdit;

    private TextView vendorNameText;
    private TextView otherPriceText;
    /**
     * Recreated on every bindOrderData, and the previous instance is released first so that two
     * steppers never drive the same buttons and edit field.
     */
    private QuantityStepper quantityController;
    /**
     * Taken from the "buy_num" extra, defaulting to 1, and used only for the first loadOrder call
     * in onCreate.
     */
    private int buyNum;
    private ImageView picPreview;
    private ImageView deletePicButton;
    private TextView totalPriceText;
    private TextView requirementPriceText;

    /**
     * openCamera sets this to a content uri for the temp file, and a gallery result overwrites it
     * with the picked image's uri.
     */
    private Uri photoUri;

    /**
     * These three request codes must stay distinct, because onActivityResult picks its branch by
     * comparing against them in order.
     */
    private static int captureImageRequest = 1;
    private static int pickImageRequest = 0;
    private static int addressRequest = 2;
    private TextView addressNameText;
    private TextView addressPhoneText;
    private TextView addressDetailText;

    private View addressLayout, noAddressLayout, orderScrollView, bottomLayout, netErrorLayout;
    /**
     * 0 means no address is chosen: submitOrder refuses to submit at 0, and onAddressDeleted
     * ignores broadcasts while it is 0.
     */
    private long addressId = 0;

    /**
     * Copied from data.detail in bindOrderData and forwarded unchanged as the "support_yiqianbao"
     * extra to the bank screen.
     */
    private String supportYiqianbao;

    /**
     * The last order bound by bindOrderData; it stays null until the first successful load, which
     * is why several reload paths fall back to a count of 1.
     */
    private com.zaltavan.analysis.DeliveryInfo checkOrderData;
    /**
     * Holds the pending debounced reload from QuantityChangeListener; it is replaced on each
     * quantity change.
     */
    ScheduledExecutorService scheduler;

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_mpcheck_order_acivity;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.common_title_white;
    }

    /**
     * Must run before any code that touches these fields, so onCreate calls it before loadOrder
     * and long before any reply reaches bindOrderData.
     */
    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.clearFocus();

        plusButton = (ImageButton) findViewById(R.id.imgBtnPlus);
        subButton = (ImageButton) findViewById(R.id.imgBtnSub);

        numEdit = (EditText) findViewById(R.id.editNum);

        deletePicButton = (ImageView) findViewById(R.id.imgDelete);
        picPreview = (ImageView) findViewById(R.id.imgPicPreview);
        totalPriceText = (TextView) findViewById(R.id.textOrderTotalPriceString);
        vendorNameText = (TextView) findViewById(R.id.textVenderName);
        otherPriceText = (TextView) findViewById(R.id.textOtherPrice);
        requirementPriceText = (TextView) findViewById(R.id.textOrderTotalPriceString2);
        addressDetailText = (TextView) findViewById(R.id.textAddressAddress);
        addressNameText = (TextView) findViewById(R.id.textAddressName);
        addressPhoneText = (TextView) findViewById(R.id.textAddressPhone);
        addressLayout = findViewById(R.id.layoutAddress);
        noAddressLayout = findViewById(R.id.layoutNoAddress);
        orderScrollView = findViewById(R.id.scrollView);
        bottomLayout = findViewById(R.id.layoutButtom);
        netErrorLayout = findViewById(R.id.ll_netdisconnect);

        productInfoLayout = (LinearLayout) findViewById(R.id.mp_order_product_info_linear);
    }

    /**
     * Only buy_num is kept in a field; when the extra is absent, the count starts at 1.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        String itemCode = intent.getStringExtra("itemcode");
        String settingId = intent.getStringExtra("settingId");

        buyNum = intent.getIntExtra("buy_num", 1);
    }


    /**
     * Creates DCIM if needed and returns DCIM/temp.jpg, the single file that both save methods,
     * openCamera and the preview share; it returns null if creating the directory throws.
     */
    private File getTempFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        try {
            dir.mkdirs();
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "temp.jpg");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a file uri for the same DCIM/temp.jpg path; showPicPreview uses it to load the
     * preview.
     */
    private Uri getTempUri() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        try {
            dir.mkdirs();
            return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "temp.jpg"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Colours everything after the full-width colon. For "共3件，合计：¥12.50" the colon is at index 6,
     * so "¥12.50" is coloured; with no colon, indexOf gives -1 and the whole string is coloured.
     */
    private SpannableString buildTotalPriceSpan(String desc) {
        SpannableString span = new SpannableString(desc);
        int dstart = desc.indexOf("：") + 1;
        int dend = desc.length();
        span.setSpan(new PriceHighlightSpan((short) 0), dstart, dend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return span;
    }

    /**
     * Needs checkOrderData to be set, because the enlarged run is "¥" plus region.length()
     * characters. For "共3件，需求金额 ¥12.50" the ¥ is at index 9 and region "12.50" has length 5, so
     * indices 9 to 15 are enlarged and coloured, and then the count between 共 and 件 ("3") is
     * coloured too.
     */
    private SpannableString buildRequirementPriceSpan(String desc) {
        SpannableString span = new SpannableString(desc);

        int symbolPos = desc.indexOf("¥");
        //放大"¥"符号及金额
        span.setSpan(new PriceHighlightSpan((short) 1), symbolPos, symbolPos + checkOrderData.region.length() + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //标记金额
        int dStart = desc.indexOf("¥");
        int dEnd = desc.length();
        span.setSpan(new PriceHighlightSpan((short) 0), dStart, dEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //标记"件"左边的数量
        int NumbarStart = desc.indexOf("共") + 1;
        int NumbarEnd = desc.indexOf("件");
        span.setSpan(new PriceHighlightSpan((short) 0), NumbarStart, NumbarEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    //保存经过压缩的图片
    private void saveScaledImage(Uri uri) {
        ContentResolver cr = this.getContentResolver();
        try {
            InputStream fd = cr.openInputStream(uri);
            File dcimDir = getTempFile();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fd, null, opts);
            float width = opts.outWidth;
            float height = opts.outHeight;
            float scale = width / height;
            int longEdge = 800;
            int max = (int) (width > height ? width : height);

            opts.inSampleSize = max / longEdge;
            opts.inJustDecodeBounds = false;

            Bitmap img = BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
            int w = 0;
            int h = 0;
            if (width > height) {
                w = 800;
                h = (int) (w / scale);
            } else {
                h = 800;
                w = (int) (800.0f * scale);
            }

            Bitmap scaledImg = Bitmap.createScaledBitmap(img, w, h, false);


            try {
                FileOutputStream out = new FileOutputStream(dcimDir);
                scaledImg.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sizing as the uri version, but it decodes from the path and writes the JPEG back to the
     * same file. The camera path passes temp.jpg here, so the full-size photo is replaced in place
     * by the reduced one.
     */
    private void saveScaledImage(File file) {
        File dcimDir = file;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        float width = opts.outWidth;
        float height = opts.outHeight;
        float scale = width / height;
        int longEdge = 800;
        int max = (int) (width > height ? width : height);

        opts.inSampleSize = max / longEdge;
        opts.inJustDecodeBounds = false;

        Bitmap img = BitmapFactory.decodeFile(file.getPath(), opts);
        int w = 0;
        int h = 0;
        if (width > height) {
            w = 800;
            h = (int) (w / scale);
        } else {
            h = 800;
            w = (int) (800.0f * scale);
        }

        Bitmap scaledImg = Bitmap.createScaledBitmap(img, w, h, false);
        try {
            FileOutputStream out = new FileOutputStream(dcimDir);
            scaledImg.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onImageReady(File file) {
    }

    /**
     * When sortOrder is 0 it opens the success screen with the order id and the title as the
     * price. Otherwise it builds a payment bean whose phone holds the order id and whose amount is
     * parsed from the title, so a non-numeric title throws NumberFormatException there. Both
     * branches finish this activity, so Back does not return to the checkout.
     */
    private void navigateAfterSubmit(NameValueItem holder) {
        if (holder.sortOrder == 0) {
            Intent intent = new Intent(MPCheckOrderAcivity.this, PrescriptionOrderSucActivity.class);
            intent.putExtra("order_id", holder.id);
            intent.putExtra("order_price", holder.title);
            MPCheckOrderAcivity.this.startActivity(intent);
            MPCheckOrderAcivity.this.finish();
        } else {
            com.zaltavan.bean.DeliveryInfo order = new DeliveryInfo();
            order.phone = holder.id;
            order.amount = Double.parseDouble(holder.title);
            order.receiverName = "1";
            new Date();
            order.province = "";
            order.address = "";

            Intent intent = new Intent(MPCheckOrderAcivity.this, MPBankActivity.class);
            intent.putExtra("payway", PayMethod.fromDelivery(order));
            intent.putExtra("from", R.string.host_order_detail);
            intent.putExtra("order", order);
            intent.putExtra("support_yiqianbao", supportYiqianbao);
            MPCheckOrderAcivity.this.startActivity(intent);
            MPCheckOrderAcivity.this.finish();
        }
    }

    /**
     * Delegates to onAddressDeleted, so address lists elsewhere in the app can tell this screen
     * when its chosen address is gone.
     */
    private BroadcastReceiver addressDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAddressDeleted(intent);
        }
    };

    /**
     * Listens only for the local "check_delete_action" broadcast; onDestroy unregisters the same
     * receiver instance.
     */
    private void registerAddressReceiver() {
        //广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("check_delete_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(addressDeleteReceiver, filter);
    }

    /**
     * Posts to the UI thread because QuantityChangeListener calls this from its scheduler thread;
     * the progress dialog it shows is dismissed at the end of handleMessageById.
     */
    private void loadOrder(final int buyNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProcessDialogNoCancel();
            }
        });
    }


    /**
     * INVISIBLE keeps the preview's space in the layout while the tap target for choosing a
     * picture is shown again.
     */
    private void showPicPlaceholder() {
        picPreview.setVisibility(View.INVISIBLE);
        deletePicButton.setVisibility(View.GONE);
        findViewById(R.id.viewPicClick).setVisibility(View.VISIBLE);
    }


    /**
     * The alert cannot be dismissed by Back or by tapping outside, so the user has to press its
     * button.
     */
    private void showAlert(String title, String msg) {
        DialogFragment dialog = CommentAlertDialog.newInstance(title, msg);
        dialog.show(getSupportFragmentManager(), "alertdialog");
        dialog.setCancelable(false);
    }

    /**
     * Hides the order content and shows the error panel; its reload button reuses the current item
     * count, or 1 when no order has been bound yet.
     */
    private void showNetError(String msg) {
        bottomLayout.setVisibility(View.GONE);
        orderScrollView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        TextView errorText = (TextView) netErrorLayout.findViewById(R.id.textErrorMsg);
        errorText.setText(msg);
        Button reloadButton = (Button) netErrorLayout.findViewById(R.id.bt_net_disconnect);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkOrderData == null) {
                    loadOrder(1);
                } else {
                    loadOrder(checkOrderData.addressType);
                }
            }
        });
    }


    /**
     * Setting null first forces a reload, because ImageView ignores a uri equal to the one it
     * already shows, and temp.jpg is rewritten under the same uri on each upload. A tap on the
     * preview opens the delete dialog, which reports back through onPicDeleted.
     */
    private void showPicPreview() {
        picPreview.setVisibility(View.VISIBLE);
        deletePicButton.setVisibility(View.VISIBLE);
        picPreview.setImageURI(null);
        picPreview.setImageURI(getTempUri());
        findViewById(R.id.viewPicClick).setVisibility(View.GONE);
        picPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicDelDiaolg picDelDiaolg = new PicDelDiaolg();
                picDelDiaolg.show(MPCheckOrderAcivity.this.getSupportFragmentManager(), "ss");
            }
        });
    }

    /**
     * checkOrderData is assigned before the spans are built, because buildRequirementPriceSpan
     * reads region from it, and the product click forwards the whole object.
     */
    private void bindOrderData(final com.zaltavan.analysis.DeliveryInfo data) {
        if (quantityController != null) {
            quantityController.release();
        }
        checkOrderData = data;

        ProductListItemView producView = new ProductListItemView(this, checkOrderData.items, Boolean.TRUE);
        if (null != productInfoLayout) {
            productInfoLayout.removeAllViews();
            productInfoLayout.addView(producView);
        }
        producView.setOnClickListener(new ProductListItemView.ProductClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentUtils.buildIntent(MPCheckOrderAcivity.this, R.string.host_settlement_product);
                intent.putExtra("settlement_product_list_mp", checkOrderData);
                MPCheckOrderAcivity.this.startActivity(intent);
            }
        });

        vendorNameText.setText(data.recipientName);
        otherPriceText.setText("运费： " + data.phone);
        totalPriceText.setText(buildTotalPriceSpan("共" + data.addressType + "件，合计：¥" + data.region));
        requirementPriceText.setText(buildRequirementPriceSpan("共" + data.addressType + "件，需求金额 ¥" + data.region));

        // A status of 0 or below gives the stepper 1 as its last argument; a positive status is
        // passed instead, and only then is the edit field filled with addressType as the count.
        if (data.status <= 0) {
            quantityController = new QuantityStepper(MPCheckOrderAcivity.this, subButton, plusButton, numEdit, 1, 1);
        } else {
            quantityController = new QuantityStepper(MPCheckOrderAcivity.this, subButton, plusButton, numEdit, 1, data.status);
        }

        if (data.status > 0) {
            numEdit.setText("" + data.addressType);
        }

        quantityController.setListener(new QuantityChangeListener());

        // With no address in the data, only the layouts switch and addressId keeps its previous
        // value.
        if (data.address != null) {
            noAddressLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            addressNameText.setText("需求人：" + data.address.realName);
            addressPhoneText.setText(data.address.mobile);
            addressDetailText.setText("地址：" + data.address.provinceName + data.address.cityName + data.address.countyName + data.address.address);
            addressId = data.address.id;
        } else {
            noAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }
        supportYiqianbao = data.detail;
    }

    private void showContent() {
        orderScrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Only resets the view; temp.jpg stays on disk until the next picture overwrites it.
     */
    @Override
    public void onPicDeleted() {
        showPicPlaceholder();
    }

    private void onConsultClick() {

    }

    /**
     * Compares the long addressId with the int extra, and reloads with the current count only when
     * the deleted address is the one shown. Any other id, or a missing extra (which reads as 0),
     * changes nothing.
     */
    private void onAddressDeleted(Intent intent) {
        if (addressId == 0) return;
        int deletedId = intent.getIntExtra("delete_address_id", 0);

        if (addressId == deletedId) {
            addressId = 0;
            if (checkOrderData != null) {
                loadOrder(checkOrderData.addressType);
            } else {
                loadOrder(1);
            }
        }
    }

    /**
     * For the camera, the photo is already in temp.jpg via EXTRA_OUTPUT, so it is reduced in
     * place. For the gallery, the picked uri is copied into temp.jpg. Any exception in either path
     * dismisses the progress dialog and shows an upload-failed toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == captureImageRequest) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoUri == null) {
                    photoUri = getTempUri();
                }
                try {
                    saveScaledImage(getTempFile());
                    onImageReady(getTempFile());
                } catch (Exception e) {
                    dismissNoCancelProcess();
                    showToastMessage("上传失败");
                }
            }
        } else if (requestCode == pickImageRequest) {
            if (resultCode == Activity.RESULT_OK) {
                //图库图片的返回
                try {
                    photoUri = data.getData();
                    saveScaledImage(photoUri);
                    onImageReady(getTempFile());
                } catch (Exception e) {
                    dismissNoCancelProcess();
                    showToastMessage("上传失败");
                }
            }
        } else if (requestCode == addressRequest) {
            // The address screen returns an AddressVO under "address_data"; its id becomes
            // addressId, and the order is reloaded with the current count.
            if (resultCode == Activity.RESULT_OK) {
                AddressVO vo = (AddressVO) data.getSerializableExtra("address_data");
                addressId = vo.id;
                loadOrder(checkOrderData.addressType);
            }
        }
    }

    /**
     * Passes the currently bound address so the list can mark it; the reply is handled by the
     * addressRequest branch of onActivityResult.
     */
    public void onAddressClick(View v) {
        Intent intent = IntentUtils.buildIntent(this, R.string.host_address_list);
        intent.putExtra("request_type", 1);
        intent.putExtra("goto_type", 1);
        if (checkOrderData != null && checkOrderData.address != null) {
            intent.putExtra("address_data", checkOrderData.address);
        }
        startActivityForResult(intent, addressRequest);
    }

    /**
     * The receiver is registered before any load, and readIntentExtras must run before loadOrder
     * so that buyNum holds the intended count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissNoCancelProcess();
        registerAddressReceiver();
        setCommonTitle("提交需求");
        setTitleBack(-1, -1, 0);
        setTitleRightIcon(R.drawable.title_white_home);
        readIntentExtras();
        bindViews();
        loadOrder(buyNum);
    }

    /**
     * Dialog 4101 is requested by showDialog when a submit returns code 65; the consult button
     * runs onConsultClick, and both buttons close the dialog.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 4101:
                final CheckoutExitDialog dialog = new CheckoutExitDialog(this);
                View contentView = dialog.getContentView();
                Button zixunButton = (Button) contentView.findViewById(R.id.mpcheckorder_dialog_zixun);
                Button cancleButton = (Button) contentView.findViewById(R.id.mpcheckorder_dialog_cancel);
                zixunButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MPCheckOrderAcivity.this.onConsultClick();
                        dialog.dismiss();
                    }
                });
                cancleButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Unregisters the receiver that registerAddressReceiver added in onCreate, so it is not called
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        dismissNoCancelProcess();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addressDeleteReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can carry a selected address. Missing means 0, that is no address.
        // Without loaded order data the count falls back to 1.
        addressId = intent.getLongExtra("addressId", 0);
        if (checkOrderData != null) {
            loadOrder(checkOrderData.addressType);
        } else {
            loadOrder(1);
        }
    }

    /**
     * The dialog reports the user's choice back through openGallery or openCamera.
     */
    public void onPicClick(View v) {
        FragmentManager mr = getSupportFragmentManager();
        PicSelectDialog dialog = new PicSelectDialog();
        dialog.show(mr, "sd");
    }

    /**
     * Branches on msg.what and casts msg.obj to ApiResult for every case. Paths that return early
     * after handleExpiredLogin skip the final dismissNoCancelProcess.
     */
    @Override
    protected void handleMessageById(Message msg) {
        super.handleMessageById(msg);
        ApiResult result = (ApiResult) msg.obj;
        switch (msg.what) {
            case 2344:
                if (handleExpiredLogin(result, R.string.host_mp_check_order, msg.getData())) {
                    return;
                }
                // Codes 1, 42, 43 and 64 all bind the returned data. 42 and 43 add a toast with
                // the server message, and 64 adds the out-of-service-area alert. A status of 0
                // triggers the stock alert, except when the code is 64.
                if (result.code == 1 || result.code == 42 || result.code == 43 || result.code == 64) {
                    showContent();
                    com.zaltavan.analysis.DeliveryInfo data = (com.zaltavan.analysis.DeliveryInfo) result.data;
                    if (data.status == 0 && result.code != 64) {
                        showAlert("提示", "需求不匹配（库存），请稍后再试");
                    }
                    bindOrderData(data);
                    if (result.code == 42 || result.code == 43) {
                        Toast.makeText(MPCheckOrderAcivity.this, result.message, Toast.LENGTH_SHORT).show();
                    }
                    if (result.code == 64) {
                        showAlert("提示", "地址不在服务范围");
                    }
                } else {
                    Toast.makeText(MPCheckOrderAcivity.this, result.message, Toast.LENGTH_SHORT).show();
                    showNetError(result.message);
                }
                break;
            // On success, the uploaded temp.jpg is shown through showPicPreview; on failure, the
            // server message is appended to the toast.
            case 2343:
                if (result.code == 1) {
                    ((PicUrlParser.PicUrlHolder) result.data).getPicUrl();
                    showPicPreview();
                    Toast.makeText(MPCheckOrderAcivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MPCheckOrderAcivity.this, "上传失败\n" + result.message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2345:
                if (handleExpiredLogin(result, R.string.host_mp_check_order, msg.getData())) {
                    return;
                }
                // An empty id or title counts as a failed submit and stays on this screen. Codes
                // 63 and 62 reload the order after warning the user, code 65 opens dialog 4101,
                // and other codes only inform the user.
                if (result.code == 1) {
                    NameValueItem holder = (NameValueItem) result.data;
                    if (("".equals(holder.id) || "".equals(holder.title))) {
                        Toast.makeText(MPCheckOrderAcivity.this, "提交失败。服务器故障，请稍后再试。", Toast.LENGTH_SHORT).show();
                    } else {
                        navigateAfterSubmit(holder);
                    }
                } else if (result.code == 60) {
                    showAlert("提示", "请输入正确的号码，手机号码必须全为数字，且不能超过11位");
                } else if (result.code == 63) {
                    Toast.makeText(MPCheckOrderAcivity.this, "需求已过期,请重新提交", Toast.LENGTH_LONG).show();
                    loadOrder(checkOrderData.addressType);
                } else if (result.code == 64) {
                    showAlert("提示", "地址不在服务范围");
                } else if (result.code == 61) {
                    showAlert("提示", "需求不匹配（库存），请稍后再试");
                } else if (result.code == 62) {
                    showAlert("提示", "需求不匹配（库存），请重新提交需求");
                    loadOrder(checkOrderData.addressType);
                } else if (result.code == 65) {
                    showDialog(4101);
                } else {
                    Toast.makeText(MPCheckOrderAcivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        dismissNoCancelProcess();
    }

    /**
     * The result returns with pickImageRequest and is copied into temp.jpg by
     * saveScaledImage(Uri).
     */
    @Override
    public void openGallery(DialogFragment dialog) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickImageRequest);
    }

    /**
     * Opens home and finishes, so this checkout is removed from the back stack.
     */
    @Override
    public void secondTopRightClick(View v) {
        super.secondTopRightClick(v);
        startActivity(IntentUtils.buildIntent(this, R.string.host_home));
        finish();
    }

    /**
     * Rejects a phone text shorter than 11 characters or equal to eleven zeros, then rejects
     * addressId 0, before showing progress.
     */
    public void submitOrder(View v) {
        if (phoneEdit.getText().toString().length() < 11 || "00000000000".equals(phoneEdit.getText().toString())) {
            showAlert("提示", "请输入正确的号码，手机号码必须全为数字，且不能超过11位");
            return;
        }

        //判断地址是否为空

        if (addressId == 0) {
            showAlert("提示", "请选择地址");
            return;
        }
        // A null default province becomes "上海市". It is then replaced by shortProvince unless the
        // two are equal or the default contains it: with the default "上海市" and shortProvince "上海",
        // the default is kept.
        if (AppConfig.defaultProvinceCity == null) {
            AppConfig.defaultProvinceCity = "上海市";
        }
        if (!AppConfig.shortProvince.equals(AppConfig.defaultProvinceCity) && !AppConfig.defaultProvinceCity.contains(AppConfig.shortProvince)) {
            AppConfig.defaultProvinceCity = AppConfig.shortProvince;
        }
        showProcessDialogNoCancel();
    }


    /**
     * Type 0 only recolours the text, type 1 also sets a 15dp text size, and any other type leaves
     * the paint unchanged.
     */
    class PriceHighlightSpan extends CharacterStyle {
        private short type;

        public PriceHighlightSpan(short type) {
            super();
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            if (type == 0)
                tp.setColor(Color.parseColor("#e54948"));
            else if (type == 1) {
                tp.setColor(Color.parseColor("#e54948"));
                tp.setTextSize(MiscUtils.dp2pxContext(MPCheckOrderAcivity.this, 15f));
            }
        }
    }

    /**
     * Debounces quantity edits: each change shuts down the previous scheduler, cancelling its
     * pending reload, and schedules a new one 300 ms later. Rapid taps therefore end in a single
     * loadOrder with the last value. A non-numeric value makes Integer.parseInt throw before
     * anything is scheduled.
     */
    class QuantityChangeListener implements QuantityStepper.QuantityListener {
        @Override
        public void onChanged(final String value) {
            final int buyNum = Integer.parseInt(value);
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    loadOrder(buyNum);
                }
            }, 300, TimeUnit.MILLISECONDS);

        }
    }

    @Override
    public void openCamera(DialogFragment dialog) {
        // The camera app gets the temp file as a content uri: a file uri passed to it throws on
        // Android 7 and later.
        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", getTempFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, captureImageRequest);
    }
}
