/*
 * Shows a product's question form: the product arrives in the launch extras, its first available
 * image and name are displayed, and a text watcher keeps the submit button enabled only for 10 to
 * 200 characters. Submitting sends the text and product id through QuestionService and, on
 * success, returns RESULT_OK to the caller and closes. The underlined consult label opens either
 * an H5 ask page or a prescription chat, chosen from the product's seller, drug level and catalog.
 * handleMessageById settles an ApiResult message the same way as the network callback.
 */
package com.zaltavan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.api.vo.AddQuestionVO;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.network.QuestionService;
import com.zaltavan.util.ChatOpener;
import com.zaltavan.util.Constants;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PutQuestionActivity extends MainActivity{

	private ProductDetailInfo productDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        try{
            intent = getIntent();
            extrasBundle = intent.getExtras();
            // The product arrives serialized under "detailVO"; a missing extra, a missing image
            // list or any other throw in this block is caught below and closes the screen before
            // any listener is set.
            productDetail = (ProductDetailInfo) extrasBundle.getSerializable("detailVO");

            setTitleBack(-1, -1, 0);
            setCommonTitle("提问");

            // Views must be bound here, before the image load below writes into productImage.
            initViews();

            // The image source falls back in order: first gallery entry, then mainImg1, then
            // mainImg2; with none of them the image view keeps its layout default.
            if (productDetail.imgVOs.size() > 0){
                OssImageLoader.load(this, productDetail.imgVOs.get(0).imageUrl, productImage);
            } else if (productDetail.mainImg1 != null){
                OssImageLoader.load(this, productDetail.mainImg1, productImage);
            } else if (productDetail.mainImg2 != null){
                OssImageLoader.load(this, productDetail.mainImg2, productImage);
            }
        }catch(Exception e){
           finish(); 
           return;
        }

		productNameView.setText(productDetail.productName);
		// Submission starts disabled; only the text watcher below can turn it on.
		commitButton.setEnabled(false);
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                submitQuestion();
			}
		});

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled only for 10 to 200 characters inclusive, and the counter
				// is visible only from 190 up. For example 195 characters give an enabled button
				// and a black "195/200", 205 give a disabled button and "200/200", and 5 hide the
				// counter.
				int length = 0;
				numText.setTextColor(getResources().getColor(R.color.black));
				if (!TextUtils.isEmpty(s)) {
					if (s.length() >= 10 && s.length() <= 200) {
						commitButton.setEnabled(true);
					} else {
						commitButton.setEnabled(false);
					}
					length = s.length();
					if (length >= 190) {
						numText.setVisibility(View.VISIBLE);
						if (length >= 200) {
							numText.setTextColor(getResources().getColor(
									R.color.red));
							numText.setText("200/200");
						} else {
							numText.setTextColor(getResources().getColor(
									R.color.black));
							numText.setText(length + "/200");
						}
					} else {
						numText.setVisibility(View.GONE);
					}
					// Past the limit the red set above is replaced by bg_red, so exactly 200 shows
					// red while 201 or more shows bg_red.
					if (length > 200) {
						numText.setTextColor(getResources().getColor(
								R.color.bg_red));
					}
				} else {
					numText.setText("0/200");
					commitButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 咨询点击
		String consultation = "";
		if (productDetail.drugLevel == 3) {// 如果是3级药显示 咨询医生
			consultation = "咨询医生>>";
		} else {
			consultation = "咨询药师>>";
		}
		// Underline plus anti-aliasing makes the consult label read as a link.
		consultView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		consultView.getPaint().setAntiAlias(true);
		consultView.setText(consultation);
		consultView.setOnClickListener(v -> {
            onConsultClick(v);
        });
	}
	
    private ImageView productImage;
    private TextView productNameView;
    private EditText contentEdit;
    private TextView numText;
    private Button commitButton;
    private TextView consultView;
    private Intent intent;
    private Bundle extrasBundle;

    private void initViews(){
        productImage = (ImageView) findViewById(R.id.product_img);
        productNameView = (TextView) findViewById(R.id.product_name);
		contentEdit = (EditText) findViewById(R.id.question_content);
		numText = (TextView) findViewById(R.id.num_txt);
		commitButton = (Button) findViewById(R.id.commit_btn);

        consultView = (TextView) findViewById(R.id.consult);

		numText.setVisibility(View.GONE);
    }

	private void onConsultClick(View v) {
		openConsultPage();
	}

    private void submitQuestion(){
        // Each callback branch below dismisses this dialog.
        showProcessDialog();

        QuestionService questionService = new QuestionService();
        Map<String, Object> params = new HashMap<>();
        params.put("content", contentEdit.getText().toString());
        // The string id is sent as an integer, so a non-numeric id throws NumberFormatException
        // before any request is made.
        params.put("itemid", Integer.parseInt(productDetail.id));

        questionService.addQuestion(params, new ApiListener<AddQuestionVO>(){
            @Override
            public void onSuccess(@NonNull AddQuestionVO data) {
                dismissProcessDialog();
                // The launching intent is returned with RESULT_OK so the caller can react to the
                // new question.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage, @NonNull Throwable throwable) {
                dismissProcessDialog();
                showToastMessage(errorMessage);
            }
        });
    }

    /**
     * 打开单个的咨询页面
     */
    private void openConsultPage() {
		// A self-operated, official product with drugLevel 3 and a non-blank askUrl opens that URL
		// in a web view in a new task and skips the chat path entirely.
		if (productDetail.sellerType.equals("self") && productDetail.official && productDetail.drugLevel == 3 && !StringUtils.isBlank(productDetail.askUrl)) {
			Intent doctorIntent = H5Navigator.createH5Intent(this,productDetail.askUrl);
            doctorIntent.putExtra("condition", productDetail.askUrl);
            doctorIntent.putExtra("is_duokebao_should_show", false);
            doctorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(doctorIntent);
            return;
        }
        if (productDetail != null) {
            // Chat department: secondCatalogId unless it is -1, else bigCatalogId; for example
            // second -1 and big 12 send "12".
            int img_cataId=0;
			if(productDetail.secondCatalogId!=-1){
                img_cataId=productDetail.secondCatalogId;
			}else{
                img_cataId=productDetail.bigCatalogId;
			}
            Bundle bundle = new Bundle();
            // selfPrescription is true only for a "self" seller whose prescription value is 16.
            bundle.putBoolean("selfPrescription",
                    productDetail.sellerType.equals("self") && productDetail.prescription == 16);
            // These three product numbers use the department for
            // Constants.SPECIAL_PRODUCT_CATEGORY instead of the catalog id.
            if(productDetail != null &&
                    ("0116695626".equals(productDetail.productNo)
                            || productDetail.productNo.equals("0116695513")
                            || productDetail.productNo.equals("0131271233"))){
                ChatOpener.openPrescriptionChat(this,
                        ChatOpener.getCategoryDepartment(Constants.SPECIAL_PRODUCT_CATEGORY),
                        productDetail.id, bundle);
            }else {
				ChatOpener.openPrescriptionChat(this, img_cataId + "",
                        productDetail.id, bundle);
            }
        }
    }

    @Override
    protected void handleMessageById(Message msg) {
        super.handleMessageById(msg);

        // Only message id 171013 is handled: its obj is read as an ApiResult, code 1 finishes with
        // RESULT_OK, and any other code toasts the server message or a default failure text. A
        // null obj only dismisses the dialog.
        switch (msg.what) {
            case 171013:
				dismissProcessDialog();
                if(msg.obj != null){
                    ApiResult rst = (ApiResult) msg.obj;
                    if (rst.code == 1) {
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(rst.message)) {
							showToastMessage(rst.message);
                        } else {
							showToastMessage("提交失败！");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

	@Override
	protected int getBodyLayoutId() {
		return R.layout.put_question_activity;
	}
}
