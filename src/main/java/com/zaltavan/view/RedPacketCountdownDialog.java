/*
 * Runs a red-packet dialog that counts down the packet's validity, shows on a progress bar how
 * much of it has been claimed, and offers share and close actions. The builder constructs the
 * dialog, whose constructor inflates the views. Then bind sets the title, starts the countdown and
 * wires the buttons to the builder's listeners. The countdown is an RxJava interval on 100 ms
 * ticks observed on the main thread; each tick redraws the remaining time, and completion notifies
 * the CountdownListener and disables the share button. setPrices and showRedTips are called
 * separately to fill in the amounts and start the button's pulse, which show replays.
 */
package com.zaltavan.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.util.MiscUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 显示红包倒计时领取的弹框
 */

public class RedPacketCountdownDialog extends BaseDialog {

    /**
     * Holds the current countdown's subscription; it is set in onSubscribe and disposed by
     * cancelCountdown.
     */
    private Disposable disposable;
    Button shareButton;
    TextView priceText;
    //剩余的待拆的金额
    TextView remainPriceText;
    //最关闭按钮
    ImageView closeImage;
    //进度条
    ProgressBar progressBar;
    //当前金额提示
    TextView priceMarker;
    //背景红包提示
    TextView redTipsText;
    View dialogView;
    private CountdownListener countdownListener;
    TextView timeText;
    /**
     * Number of 100 ms ticks the current countdown lasts; the takeWhile predicate reads it on
     * every emission.
     */
    private long remainingTicks;
    //计时器间隔
    private static final int ticks = 100;
    //进度条宽度
    int trackWidth;
    //提示的最小宽度
    int minMarkerWidth;
    private String shareContent;
    /**
     * Built by showRedTips and null until then, in which case show starts no animation.
     */
    ScaleAnimation pulseAnimation;

    private void bind(RedPacketDialogBuilder builder) {
        if (builder == null) {
            return;
        }
        // The title lands in priceText, the same view that setPrices later overwrites with the
        // formatted price.
        priceText.setText(builder.title);
        startCountdown(builder.countdownMillis);
        shareButton.setOnClickListener(view -> {
            if (builder.actionListener != null) {
                builder.actionListener.onShare();
            }
        });
        closeImage.setOnClickListener(view -> onCloseClicked(builder, view));
        this.countdownListener = builder.countdownListener;
    }

    private String padTwoDigits(int value) {
        // Pads to two digits, so 7 gives 07; values of 100 or more keep all their digits.
        return value < 10 ? "0" + value : value + "";
    }

    private void onCloseClicked(RedPacketDialogBuilder builder, View view) {
        // Dismisses first, then tells the action listener; the countdown keeps its subscription
        // unless cancelCountdown is called.
        dismiss();
        if (builder.actionListener != null) {
            builder.actionListener.onClose();
        }
    }


    /**
     * 更新进度条
     *
     * @param totalPrice
     * @param remainPrice
     */
    private void updateProgress(double totalPrice, double remainPrice) {
        // Example: a total of 10 with 4 remaining gives 6 claimed and a progress of (int)(6 / 10 *
        // 100) = 60, truncated toward zero.
        double havePrice = totalPrice - remainPrice;
        //总金额减去待拆金额是已领取的金额
        // 设置进度条
        progressBar.setProgress((int) (havePrice / totalPrice * 100));
        // Pixels per progress unit along the track, using the 260 dp width from initViews and the
        // bar's max.
        float interval = (float) trackWidth / progressBar.getMax();
        //获取当前的提示框显示的宽度,获取到宽度为0,首次显示提示有默认值
        int markerWidth = priceMarker.getWidth() == 0 ? minMarkerWidth : priceMarker.getWidth();
        // 间隔和进度的乘积就是移动的距离,减去宽度的一半使得中心点和进度的点一致
        int realMargin = (int) (interval * progressBar.getProgress());
        //获取进度条布局参数
        RelativeLayout.LayoutParams parentLayout = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        //获取提示尺寸
        RelativeLayout.LayoutParams markerLayout = (RelativeLayout.LayoutParams) priceMarker.getLayoutParams();
        // 提示的左边距加上进度条的左边距
        int leftMargin = realMargin + parentLayout.leftMargin - priceMarker.getWidth() / 2;
        //超出了最左侧的位置,设置与左边最底对齐
        if (leftMargin < markerWidth / 2) {
            // The margin is clamped to half the marker width on the left and to trackWidth minus
            // half the marker width on the right. On the first draw, before the marker is
            // measured, these bounds use the 60 dp minimum, while the offset itself subtracts
            // nothing.
            leftMargin = markerWidth / 2;
        } else if (leftMargin > (trackWidth - (markerWidth / 2))) {//超出了进度条最右侧的位置,设置与进度条对齐
            leftMargin = trackWidth - (markerWidth / 2);
        }
        markerLayout.leftMargin = leftMargin;
        priceMarker.setLayoutParams(markerLayout);
        priceMarker.setText("¥" + MiscUtils.formatNumber(havePrice, "0.00"));
    }

    /**
     * 更新倒计时时间的显示
     *
     * @param milliseconds 剩余的计时次数
     */
    private void updateCountdownText(long milliseconds) {
        // The argument is a tick count, not milliseconds: dividing by 1000 / ticks = 10 turns
        // ticks into whole seconds. Example: 36125 ticks give 3612 s, which is 1 h, 0 min and 12
        // s, shown as 01:00:12.
        long millis = milliseconds / (1000 / ticks);
        int hours = (int) (millis / 60 / 60);
        int minutes = (int) (millis / 60) % 60;
        int seconds = (int) (millis % 60);
        long millisecond = milliseconds % 10;
        String hoursStr = padTwoDigits(hours) + ":";
        String miuStr = (padTwoDigits(minutes) + ":");
        String secondStr = "" + padTwoDigits(seconds);
        timeText.setText(Html.fromHtml("红包有效期：" + hoursStr + miuStr + secondStr));
    }

    /**
     * 取消计时器
     */
    public void cancelCountdown() {
        // This is the only way in this class to stop the ticking; the null check covers the case
        // where no countdown has started.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public String getShareContent() {
        return shareContent;
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // Views are looked up on the inflated root, so the lookups work before setContentView
        // attaches it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_developmentred_remain_dialog_layout, null);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.pb_progressbar);
        // Track and marker widths are converted from dp to pixels once here and used by
        // updateProgress.
        trackWidth = MiscUtils.dp2pxContext(getContext(), 260.0F);
        minMarkerWidth = MiscUtils.dp2pxContext(getContext(), 60.0F);
        redTipsText = dialogView.findViewById(R.id.tv_red_tips);
        priceMarker = dialogView.findViewById(R.id.tv_have_price);
        remainPriceText = dialogView.findViewById(R.id.tv_price_remain);
        timeText = dialogView.findViewById(R.id.tv_cur_time);
        priceText = dialogView.findViewById(R.id.tv_price);
        closeImage = dialogView.findViewById(R.id.img_close);
        shareButton = dialogView.findViewById(R.id.bt_share);
        setContentView(dialogView);
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public void show() {
        // The stored pulse restarts on every show, so a dialog shown again after showRedTips
        // animates again; before showRedTips nothing animates.
        if (shareButton != null) {
            if (pulseAnimation != null) {
                shareButton.clearAnimation();
                shareButton.startAnimation(pulseAnimation);
            }
        }
        super.show();
    }

    /**
     * 设置红包默认价格和剩余的待拆金额
     *
     * @param price
     * @param remainPrice
     */
    public void setPrices(String price, String remainPrice) {
        // Both strings must parse as doubles; parseDouble throws otherwise, before any view is
        // updated.
        double basePrice = Double.parseDouble(price);
        double basePriceRemain = Double.parseDouble(remainPrice);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        priceText.setText(decimalFormat.format(basePrice));
        remainPriceText.setText("待拆¥ " + decimalFormat.format(basePriceRemain));
        updateProgress(basePrice, basePriceRemain);
    }

    /**
     * 显示红包提示
     *
     * @param tips
     */
    public void showRedTips(String tips) {
        shareButton.clearAnimation();
        //生成按钮闪烁动画
        pulseAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales the button between 80% and 100% around its centre for 800 ms each way, repeating
        // until clearAnimation.
        pulseAnimation.setDuration(800);
        pulseAnimation.setFillAfter(true);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        shareButton.startAnimation(pulseAnimation);
        redTipsText.setText(tips);
    }

    public void startCountdown(long milliseconds) {
        //如果已经开启了取消计时器
        cancelCountdown();
        //计算出按照每次100毫秒变化的总共需要多少次
        remainingTicks = milliseconds / ticks;
        // Example: 5000 ms gives 50 ticks. The interval emits 0, 1, 2 … every 100 ms, and
        // takeWhile passes 0 through 50, so onNext shows 50 down to 0 remaining ticks. Emission 51
        // then completes the stream about 5.2 s after subscribing. A length that is not a multiple
        // of 100 is truncated, so 5050 ms also gives 50 ticks.
        Observable.interval(ticks, TimeUnit.MILLISECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long o) throws Exception {
                        return o <= remainingTicks;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle so cancelCountdown or a later startCountdown can
                        // dispose this subscription; a disposed stream never reaches onComplete.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long o) {
                        //剩余多少次发送此消息
                        long remainCount = remainingTicks - o;
                        // remainCount falls by one per emission and reaches 0 on the last emission
                        // that passes takeWhile.
                        updateCountdownText(remainCount);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        //红包领取完毕，改变样式，禁用拆金事件
                        if (countdownListener != null) {
                            countdownListener.onFinish();
                        }
                        // Greys the share button and removes its click listener, so sharing is
                        // disabled once time runs out.
                        if (shareButton != null) {
                            shareButton.setBackgroundResource(R.drawable.bg_development_gray_bt);
                            shareButton.setTextColor(Color.parseColor("#FFFFFF"));
                            shareButton.setOnClickListener(null);
                        }
                    }
                });

    }


    public static class RedPacketDialogBuilder {
        Context context;
        //提示标题
        String title = "";
        //倒计时时间毫秒数
        long countdownMillis = 0;
        /**
         * Receives share and close clicks; it may be absent, and each click handler checks for
         * null before calling it.
         */
        RedPacketActionListener actionListener;
        private CountdownListener countdownListener;

        public RedPacketDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * build runs bind, which starts the countdown at once; with countdownMillis left at 0, one
         * tick shows 00:00:00 and the countdown completes about 200 ms later, disabling the share
         * button.
         */
        public RedPacketCountdownDialog build() {
            RedPacketCountdownDialog dialog = new RedPacketCountdownDialog(context);
            dialog.bind(this);
            return dialog;
        }

        public RedPacketDialogBuilder setCountdownListener(CountdownListener countdownListener) {
            this.countdownListener = countdownListener;
            return this;
        }

        public RedPacketDialogBuilder setActionListener(RedPacketActionListener listener) {
            this.actionListener = listener;
            return this;
        }
    }

    public RedPacketCountdownDialog(Context context) {
        super(context, R.style.AgreementDialog);
        initViews();
    }

    /**
     * Notified once the countdown completes on its own.
     */
    public interface CountdownListener {
        /**
         * 计时结束
         */
        void onFinish();
    }

    public interface RedPacketActionListener {


        /**
         * 点击分享按钮
         */
        void onShare();

        /**
         * 点击关闭按钮
         */
        void onClose();
    }
}
