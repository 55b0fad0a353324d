/*
 * A subject page, routed as "subject", with a share icon in the title bar that opens a
 * ShareFragment. The page supplies share details through onSetupShare, and they are kept in
 * fields. Tapping the title icon builds the dialog from those fields, while onShareNow builds one
 * straight from its own arguments. onCreate seeds a title and image URL, so a share can be built
 * before the page supplies any.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zaltavan.util.sdkshare.ShareFragment;

@RouterUri(path = "subject")
public class ShareableSubjectActvity extends SubjectActivity implements ShareFragment.OnFragmentInteractionListener {

    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    private int shareType = 0;
    private String shareExtra1;
    private String shareExtra2;
    private String shareExtra3;
    private int shareExtraInt;
    private String shareExtra4;
    private String shareExtra5;

    @Override
    public void onSetupShare(String title, String content, String imageUrl, String url, int type, String extra1,
                                 String extra2, String extra3, int extraInt, String extra4, String extra5) {
        super.onSetupShare(title, content, imageUrl, url, type, extra1, extra2, extra3, extraInt, extra4, extra5);
        // Title and image URL keep their earlier values unless non-empty ones arrive; every other
        // field is replaced on each call, even with null.
        if (title != null && !"".equals(title)) {
            this.shareTitle = title;
        }
        this.shareContent = content;
        if (imageUrl != null && !"".equals(imageUrl)) {
            this.shareImageUrl = imageUrl;
        }
        this.shareUrl = url;
        this.shareType = type;
        this.shareExtra1 = extra1;
        this.shareExtra2 = extra2;
        this.shareExtra3 = extra3;
        this.shareExtraInt = extraInt;
        this.shareExtra4 = extra4;
        this.shareExtra5 = extra5;
    }

    @Override
    public void onShareResult(int result, String message) {
    }

    @Override
    public void onShareNow(String title, String content, String imageUrl, String url, int type, String extra1,
                                    String extra2, String extra3, int extraInt, String extra4, String extra5) {
        super.onShareNow(title, content, imageUrl, url, type, extra1, extra2, extra3, extraInt, extra4, extra5);
        // 打开分享弹框
        ShareFragment mShareFragment = ShareFragment.newInstanceWithType(title, content, imageUrl, url, type, extra1, extra2,
                extra3, extraInt, extra4, extra5);
        // The tag keeps this dialog apart from the title-bar one, which is tagged "titleshare".
        mShareFragment.show(getSupportFragmentManager(), "successshare");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 10103 are passed to Tencent.onActivityResultData so the SDK
        // can process them; the listener reacts to none of the outcomes.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                }

                @Override
                public void onError(UiError error) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("");
        setTitleBack(-1, -1, 0);
        setTitleRightIcon(R.drawable.title_share3x);
        // 保证能分享
        this.shareTitle = "健康商城";
        this.shareImageUrl = "https://www.pharmacy.example/aa.jpg";
    }

    // 二级页面右侧事件
    @Override
    public void secondTopRightClick(View view) {
        // A null or empty URL falls back to the WebView's current page, and empty content to
        // "[活动分享]" plus the title text, e.g. the title "春季特惠" gives "[活动分享]春季特惠".
        String url = this.shareUrl;
        String content = this.shareContent;
        if (url == null || "".equals(url)) {
            url = webView.getUrl();// 关联点击按钮对页面进行分享
        }
        if (content == null || "".equals(content)) {
            content = "[活动分享]" + this.getTitleText();// 关联点击按钮对页面进行分享
        }
        // 打开分享弹框
        ShareFragment mShareFragment = ShareFragment.newInstanceWithType(this.shareTitle, content, this.shareImageUrl,
                url, this.shareType, this.shareExtra1, this.shareExtra2, this.shareExtra3, this.shareExtraInt,
                this.shareExtra4, this.shareExtra5);
        mShareFragment.show(getSupportFragmentManager(), "titleshare");
    }

    // 二级页面右侧是否显示图标
    @Override
    protected boolean shouldShowTitleMenu() {
        // Returns true so the base class shows the title menu.
        return true;
    }
}
