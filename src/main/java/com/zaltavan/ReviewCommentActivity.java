/*
 * Shows read-only product and shop reviews for one split order. onCreate takes a ShopCart from the
 * "PackageVO" extra, hides the bottom bar and calls loadComments. That method requests the reviews
 * and, on success, parses the JSON into commentProduct. showComments then fills the shop rating
 * bars and adds one inflated row for each product score. handleMessageById offers a second path:
 * message 10982 carries a ready CommentProductVO inside an ApiResult.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.analysis.CommentListParser;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.CommentProductVO;
import com.zaltavan.bean.ShoppingCart;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.network.OrderRepository;
import com.zaltavan.request.params.NetworkHelper;
import com.zaltavan.request.params.Params;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewCommentActivity extends MainActivity {

    private RatingBar productRatingBar;
    private RatingBar speedRatingBar;

    /**
     * Starts as an empty object so the field is never null, and is replaced wholesale by each
     * successful parse or message.
     */
    private CommentProductVO commentProduct = new CommentProductVO();
    /**
     * Comes from the intent, and loadComments reads it straight away, so a missing extra fails at
     * the first field access.
     */
    private ShoppingCart.ShopCart packageVO;

    private LayoutInflater inflater;

    private void loadComments() {
        showProcessDialog();
        NetworkHelper.createFactory();
        Params params = NetworkHelper.createParams();
        // The order ID is taken from shopName and the split order ID from shopId, and the same
        // pair goes into the map sent below.
        params.put("orderID", packageVO.shopName);
        params.put("splitOrderId", packageVO.shopId);
        OrderRepository repository = new OrderRepository();
        HashMap<String, String> mutableParams = new HashMap<>();
        mutableParams.put("orderID", packageVO.shopName);
        mutableParams.put("splitOrderId", packageVO.shopId);
        repository.getProductReviews(mutableParams, new ApiListener<String>() {
            @Override
            public void onSuccess(@NonNull String response) {
                // The dialog is dismissed before parsing, so a JSONException leaves the screen
                // empty with only a printed stack trace.
                dismissProcessDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    CommentListParser parser = new CommentListParser();
                    parser.parseComments(jsonObject);
                    commentProduct = parser.commentData;
                    showComments();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorCode, String error, @NonNull Throwable exception) {
                dismissProcessDialog();
                showToastMessage("加载评价失败");
            }
        });
    }

    private void showComments() {
        // When shop ratings are shown, both bars are set as indicators, so users cannot change the
        // speedScore and packageScore values. Otherwise the whole shop section is removed from the
        // layout.
        if (commentProduct.isShopCommentShown) {
            productRatingBar = (RatingBar) findViewById(R.id.ratingbar_product);
            speedRatingBar = (RatingBar) findViewById(R.id.ratingbar_speed);
            speedRatingBar.setIsIndicator(true);
            speedRatingBar.setRating(commentProduct.speedScore);

            productRatingBar.setIsIndicator(true);
            productRatingBar.setRating(commentProduct.packageScore);
        } else {
            findViewById(R.id.ly_comment_shop).setVisibility(View.GONE);
        }

        inflater = LayoutInflater.from(this);
        // Rows are appended without clearing the existing children, so each call to showComments
        // adds a full set of product rows.
        LinearLayout ly_comment_product_list = (LinearLayout) findViewById(R.id.ly_comment_product_list);
        for (CommentProductVO.ProductScore pro : commentProduct.productScores) {
            String product_img_url = pro.productImg;
            // The row is inflated with no parent, so its layout params are set explicitly in
            // addView (wrap content, zero margins).
            LinearLayout ly_product_item = (LinearLayout) inflater.inflate(R.layout.view_comment_product_item, null);
            // The preview image comes from productImg through OssImageLoader, and the rating bar
            // for each row is read-only like the shop bars.
            OssImageLoader.load(this, product_img_url, (ImageView) ly_product_item.findViewById(R.id.img_comment_product_preview));
            ((TextView) ly_product_item.findViewById(R.id.tv_comment_product_description)).setText(pro.productName);
            RatingBar ratingbar_product_view = (RatingBar) ly_product_item.findViewById(R.id.ratingbar_product_view);
            ratingbar_product_view.setIsIndicator(true);
            ratingbar_product_view.setRating(pro.productScore);
            ((TextView) ly_product_item.findViewById(R.id.tv_view_comment_content)).setText(pro.comment_content);
            ((TextView) ly_product_item.findViewById(R.id.tv_view_comment_date)).setText(pro.comment_date);
            LinearLayout.LayoutParams product_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            product_params.setMargins(0, 0, 0, 0);
            ly_comment_product_list.addView(ly_product_item, product_params);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackTitle(R.string.back);
        setCommonTitle("商品评价");
        Intent intent = getIntent();
        packageVO = (ShoppingCart.ShopCart) intent.getSerializableExtra("PackageVO");

        findViewById(R.id.ly_comment_bottom).setVisibility(View.GONE);
        loadComments();
    }

    @Override
    public void handleMessageById(Message msg) {
        switch (msg.what) {
            case 10982:
                // A null obj and a non-1 code both end in a toast; only code 1 casts data to
                // CommentProductVO and shows it.
                if (msg.obj != null) {
                    ApiResult ar = (ApiResult) msg.obj;
                    if (ar.code == 1) {
                        commentProduct = (CommentProductVO) ar.data;
                        showComments();
                    } else {
                        showToastMessage(ar.detail);
                    }
                } else {
                    showToastMessage("加载评价失败");
                }
                break;
        }
        // This runs after every message, including ones the switch does not handle.
        dismissLoading();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.product_comment_layout;
    }
}
