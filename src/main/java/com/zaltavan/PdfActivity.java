/*
 * Downloads the invoice PDF named by the "pdfurl" extra into the cache directory and renders it in
 * the PDFView. A progress dialog that the user cannot cancel covers the download, and either
 * callback closes it. A failed download shows a toast and leaves the viewer empty. The title bar
 * has a "使用须知" button that opens a notice dialog and a share icon that passes the same URL to
 * ShareFragment.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zaltavan.dialog.ElectricInvoiceDialog;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.sdkshare.ShareFragment;

import java.io.File;

public class PdfActivity extends MainActivity implements ShareFragment.OnFragmentInteractionListener {

    /**
     * Kept so secondTopRightClick can share the source link after onCreate returns.
     */
    private String pdfUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.title_right_layout2).setVisibility(View.VISIBLE);

        TextView title_right_content2 = (TextView) findViewById(R.id.title_right_content2);
        title_right_content2.setVisibility(View.VISIBLE);
        title_right_content2.setText("使用须知");
        setCommonTitle("发票查询");
        setBackTitle(R.string.back);
        showProcessDialogNoCancel();
        setTitleRightIcon(R.drawable.title_share3x);
        final PDFView pdfView = (PDFView) findViewById(R.id.pdfView);

        String pdfurl = getIntent().getStringExtra("pdfurl");
        pdfUrl = pdfurl;
        // Every opening writes to the same temp.pdf path in the cache directory, so each download
        // replaces the previous file.
        ApiRequest.client.download(pdfurl, getCacheDir().getPath() + "/temp.pdf", new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> response) {
                dismissNoCancelProcess();
                pdfView.fromFile(response.result).load();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissNoCancelProcess();
                Toast.makeText(getBaseContext(), "下载电子发票失败。", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.title_right_layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElectricInvoiceDialog.newInstance("电子发票使用须知", "如果您想开具纸质发票，可以点击页面的分享按钮把电子发票下载链接发送给好友或者发送到电脑端，然后再进行下载打印。").show(PdfActivity.this.getSupportFragmentManager(), "df");
            }
        });
    }

    /**
     * Opens the share sheet for WeChat friends, QQ friends and SMS, with the invoice URL stored in
     * onCreate as the shared link.
     */
    @Override
    public void secondTopRightClick(final View v) {
        ShareFragment.newInstanceWithItems(0, "电子发票查看", "点击获取发票详细信息", "https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1510042080&di=a4e8419aeff7726e1fc492bb4a21a9bb&src=http://static.lagou.com/thumbnail_300x300/i/image/M00/02/A0/CgqKkVaWAm-AaaYcAACK7FTjYbg787.png", pdfUrl, new String[]{"wxfriend", "qqfriend", "sms"}, null, null, null, 0, "wxWebPage", "wxWebPage").show(getSupportFragmentManager(), "titleshare");
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void onShareResult(int shareStatus, String platform) {

    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }
}
