/*
 * Builds a review screen for one order package and submits a star rating plus text for each
 * reviewable product, along with two package-level scores. onCreate reads the package from the
 * intent and initViews inflates one row per product, registering its RatingBar and EditText in
 * SparseArrays keyed by the item name parsed as an integer. onClick checks that every rating is
 * non-zero, then submitComment sends the form, and buildCommentJson reads those same arrays back
 * by the same keys. The result is handled by the ApiListener callback, or by handleMessageById for
 * message id 10981.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.AddProductCommentVo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.DeliveryInfo;
import com.zaltavan.bean.Goods;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.request.params.NetworkHelper;
import com.zaltavan.request.params.Params;
import com.zaltavan.util.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentProductActivity extends MainActivity {
    private RatingBar productRatingBar;
    private RatingBar speedRatingBar;
    private CheckBox anonymousCheckBox;
    private TextView commitView;
    /**
     * Package being reviewed; set in onCreate, which finishes the activity when it is null, so
     * later methods can read it without a null check.
     */
    private ShoppingCart.ShopCart packageVo;

    private LayoutInflater inflater;

    /**
     * Keyed by Integer.valueOf(item.name); a later item with the same name replaces the earlier
     * entry, so both items would read the last row's views.
     */
    private SparseArray<EditText> commentEditTexts = new SparseArray<EditText>();
    private SparseArray<RatingBar> productRatingBars = new SparseArray<RatingBar>();
    
    /**
     * Called only from onClick after validation passes; the progress dialog shown here is closed
     * in both the success and the error callbacks.
     */
    private void submitComment() {
        NetworkHelper.createFactory();
        Params params = NetworkHelper.createParams();
        params.put("provinceId", AppConfig.getProvinceId());
        params.put("operatingType", "1");
        params.put("orderID", packageVo.shopName);
        
        params.put("reviewdata", buildCommentJson());
        // A checked anonymous box sends "0" and an unchecked box sends "1".
        params.put("isAnonymous", anonymousCheckBox.isChecked() ? "0" : "1");
        params.put("userName", AppConfig.customerNickName);
        showProcessDialog();

        // Only the options map is passed to the repository, and it repeats the same keys and
        // values as params.
        OrderRepository orderRepository = new OrderRepository();
        Map<String, String> options = new HashMap<>();
        options.put("provinceId", AppConfig.getProvinceId());
        options.put("operatingType", "1");
        options.put("orderID", packageVo.shopName);
        options.put("reviewdata", buildCommentJson());
        options.put("isAnonymous", anonymousCheckBox.isChecked() ? "0" : "1");
        options.put("userName", AppConfig.customerNickName);
        orderRepository.addProductReview(options, new ApiListener<AddProductCommentVo>() {
            @Override
            public void onSuccess(@NonNull AddProductCommentVo data) {
                dismissProcessDialog();
                // The server reports success through addStatus "1"; any other value, including
                // null, shows the retry dialog and keeps the screen open so the user can resubmit.
                if ("1".equals(data.addStatus)) {
                    showOneButtonDialog("温馨提示", "添加评价成功", null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            finish();
                        }
                    });
                } else {
                    showOneButtonDialog("温馨提示", "添加评价失败，请重试！", null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String apiMessage, @NonNull Throwable error) {
                dismissProcessDialog();
                showToastMessage("评价失败");
            }
        });
    }

    /**
     * Returns the review payload as a JSON string; if a JSONException is thrown, the fields added
     * so far are still returned.
     */
    private String buildCommentJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("storeVenderId", packageVo.shopLogo);
            object.put("provinceId", AppConfig.getProvinceId());
            // getRating is a float and the cast truncates it, so 3.5 stars is sent as 3.
            object.put("shopServiceScore", (int)speedRatingBar.getRating());
            object.put("shopConsultScore", (int)productRatingBar.getRating());

            JSONArray array = new JSONArray();
            for (DeliveryInfo.DeliveryItem item2 : packageVo.items) {
                // Skips status 16 items as well as those that initViews skips, so a status 16 row
                // is shown and must be rated in onClick but is left out of the payload.
                if (item2.itemStatus == 16 || item2.expanded || Goods.isCrossBorderType(item2.itemStatus)) continue;
                JSONObject productObject = new JSONObject();
                productObject.put("itemId", item2.name);
                // Looks up the row views registered by initViews under the same integer key, so
                // the item name must parse as an int here as it did there.
                productObject.put("grade", (int)productRatingBars.get(Integer.valueOf(item2.name)).getRating());
                productObject.put("content", commentEditTexts.get(Integer.valueOf(item2.name)).getText().toString());
                productObject.put("orderDetailId", item2.timestamp);
                array.put(productObject);
            }
            // The "products" key is omitted entirely when no item qualified, rather than sent as
            // an empty array.
            if (array.length() > 0) {
                object.put("products", array);
            }
            object.put("packageId", "" + packageVo.shopId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Must run after packageVo is set, because it builds the rows from packageVo.items.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);

        productRatingBar = (RatingBar)findViewById(R.id.ratingbar_product);
        speedRatingBar = (RatingBar)findViewById(R.id.ratingbar_speed);
        anonymousCheckBox = (CheckBox)findViewById(R.id.checkbox_product_commment_anonymous);
        commitView = (TextView)findViewById(R.id.tv_product_commment_commit);
        // The commit button is routed to this activity's onClick override.
        commitView.setOnClickListener(this);

        LinearLayout commentList = (LinearLayout)findViewById(R.id.ly_comment_product_list);

        LinearLayout itemLayout;
        for (DeliveryInfo.DeliveryItem item2 : packageVo.items) {
            // Expanded items and cross-border items get no row and no entry in either SparseArray.
            if (item2.expanded || Goods.isCrossBorderType(item2.itemStatus)) {
                continue;
            }
            String title = item2.getDisplayName();
            itemLayout = (LinearLayout)inflater.inflate(R.layout.comment_product_item, null);
            ImageView img = (ImageView)itemLayout.findViewById(R.id.img_comment_product_preview);
            OssImageLoader.load(this, title, img);

            ((TextView)itemLayout.findViewById(R.id.tv_comment_product_description)).setText(item2.unit);
            RatingBar ratingBar =  (RatingBar)itemLayout.findViewById(R.id.ratingbar_product);

            // Integer.valueOf throws NumberFormatException when the item name is not numeric,
            // which would stop the screen from being built.
            productRatingBars.put(Integer.valueOf(item2.name), ratingBar);
            EditText review = (EditText) itemLayout.findViewById(R.id.ed_comment_product_write);
            commentEditTexts.put(Integer.valueOf(item2.name), review);

            LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            commentList.addView(itemLayout, params);
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_product_commment_commit) {
            // Scans every registered product bar and stops at the first one left at zero stars.
            int count = productRatingBars.size();
            boolean allSet = true;
            for (int i = 0; i < count; i++) {
                float rating = productRatingBars.valueAt(i).getRating();
                if (rating == 0) {
                    allSet = false;
                    break;
                }
            }

            // Checks run in a fixed order, package scores first and then products, so the user
            // sees only the first missing rating.
            if (speedRatingBar.getRating() == 0) {
                showToastMessage("请对物流服务进行评分");
                return;
            }

            if (productRatingBar.getRating() == 0) {
                showToastMessage("请对服务态度进行评分");
                return;
            }

            if (!allSet) {
                showToastMessage("请对所有商品进行评分");
                return;
            }

            submitComment();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackTitle(R.string.back);
        setCommonTitle("商品评价");
        // The whole screen depends on this serialized extra.
        packageVo = (ShoppingCart.ShopCart)getIntent().getSerializableExtra("PackageVO");
        if (packageVo == null) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    public void handleMessageById(Message msg) {
        switch (msg.what) {
            // Shows the same dialogs as submitComment, using ApiResult.code 1 as success; a null
            // obj shows only a toast.
            case 10981: {
                if (msg.obj != null) {
                    ApiResult result = (ApiResult)msg.obj;
                    if (result.code == 1) {
                        showOneButtonDialog("温馨提示", "添加评价成功", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                finish();
                            }
                        });
                    } else {
                        showOneButtonDialog("温馨提示", "添加评价失败，请重试！", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                            }
                        });
                    }

                } else {
                    showToastMessage("评价失败");
                }
                break;
            }
        }
        // Runs for every message id, not only 10981.
        dismissLoading();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.product_comment_layout;
    }
}
