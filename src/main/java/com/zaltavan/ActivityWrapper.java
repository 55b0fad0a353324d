/*
 * Base for screens that check for an app upgrade, show an upgrade dialog and, on the loading
 * screen, continue start-up by sending R.id.start_app to the handler. onCreate records the
 * activity, then calls the subclass's initViews and initData in that order. checkUpgrade fetches
 * upgrade info and calls showUpgradeDialog when the flag for the current screen is set. The skip
 * rule and the dialog buttons share one preferences key holding the time of the last "later"
 * choice, where 0 means none.
 */
package com.zaltavan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.bean.UpgradeVO;
import com.zaltavan.library.log.Logger;
import com.zaltavan.network.StartupRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ActivityWrapper extends MainActivity {
    /**
     * Set to this in onCreate and used only in instanceof checks that tell the loading screen and
     * the more screen apart from other screens.
     */
    private Context currentActivity;

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * 获得今天的时间后，和上次取消更新的时间比较是否在同一天，不是则再次弹窗
     */
    private boolean isSameDayAsLastCancel(long DToday) {
        SharedPreferences pre = getSharedPreferences("com.lib.zaltavan.version_preferences", MODE_PRIVATE);
        long DRecord = pre.getLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0);
        // Both times are cut to a day string in the default time zone, so 23:59 and 00:01 of the
        // next day differ; a stored 0 formats as the epoch day and cannot match today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String recordDay = sdf.format(new Date(DRecord));
        String todayDay = sdf.format(new Date(DToday));
        Logger.error("上次的时间是--->" + recordDay);
        Logger.error("当前的时间是--->" + todayDay);
        Logger.error("今天是否还需要再弹：" + (recordDay.equals(todayDay) ? "不需要再弹" : "需要再弹"));
        return recordDay.equals(todayDay) ? true : false;
    }

    private void openMarket() {
        try {
            // Failures to open the store are logged here and passed on to the caller.
            Uri uri = Uri.parse("market://details?id=com.zaltavan");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets the non-forced update button fall back to its toast and start-up
            // path, while the forced button only logs the failure.
            throw e;
        }
    }

    /**
     * 显示升级的弹窗
     */
    public void showUpgradeDialog(final UpgradeVO vo) {
        final SharedPreferences pre = getSharedPreferences("com.lib.zaltavan.version_preferences", MODE_PRIVATE);
        long lastUpdateTime = pre.getLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0);
        // 不为强制升级(手动升级都是更新)，且上次时间不为0(取消别的地方弹框升级，保存弹窗时
        // 间),并且在同一天，则跳过升级(否则一天内多次弹窗升级)
        if (!vo.isForceUpgrade() && lastUpdateTime != 0 && isSameDayAsLastCancel(System.currentTimeMillis()) && currentActivity instanceof LoadingActivity) {
            handler.sendEmptyMessage(R.id.start_app);
            return;
        }
        String left = "下次再说";
        String right = "立即更新";
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the loading screen this button only closes the dialog and leaves the
                // stored time unchanged.
                if (currentActivity instanceof LoadingActivity) {
                    applyUpgradeChoice(pre, vo);
                }
                dismissDialog();
            }
        };
        View.OnClickListener rightClickListener = null;
        if (vo.isForceUpgrade()) {
            left = "退出";
            right = "立即更新";
            rightClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The forced button never dismisses the dialog, so it stays up after the store
                    // opens; the stored time is reset to 0 whether or not the store opened.
                    try {
                        openMarket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pre.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0).commit();
                }
            };
        } else {
            left = "下次再说";
            right = "立即更新";
            rightClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        openMarket();
                        // Reset only after the store opened; on failure the catch shows a toast,
                        // continues start-up on any screen and resets as well.
                        pre.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0).commit();
                    } catch (Exception e) {
                        showToastMessage("新版本下载链接出错，请继续使用该版本，亲...");
                        handler.sendEmptyMessage(R.id.start_app);
                        pre.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0).commit();
                    }
                }
            };
        }
        showDialogInternal(false, getString(R.string.dialog_def_title), vo.getRemark(), new String[]{left, right}, -1, new View.OnClickListener[]{leftClickListener, rightClickListener});
    }

    /**
     * Forced: clearing the time and finishing leaves the screen. Non-forced: storing the current
     * time lets the skip rule suppress the dialog for the rest of the day, and start-up continues.
     */
    private void applyUpgradeChoice(SharedPreferences pre, UpgradeVO vo) {
        if (vo.isForceUpgrade()) {
            pre.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", 0).commit();
            finish();
        } else {
            pre.edit().putLong("LOADING_LAST_CANCEL_UPDATE_TIME", System.currentTimeMillis()).commit();
            handler.sendEmptyMessage(R.id.start_app);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        initViews();
        initData();
    }

    protected void checkUpgrade() {
    	// Only the more screen shows a progress dialog; both callbacks still call dismissLoading.
    	if (currentActivity instanceof MoreActivity) {
    		showProcessDialog();
    	}
    	StartupRepository repository = new StartupRepository();
    	repository.fetchUpgradeInfo(new ApiListener<UpgradeVO>() {
			@Override
			public void onSuccess(@NonNull final UpgradeVO vo) {
				dismissLoading();
				// The more screen reads isUpgradeMore and every other screen isUpgradeMain; with
				// no upgrade, the loading screen continues start-up and other screens get the
				// up-to-date toast.
				if (currentActivity instanceof MoreActivity ? vo.isUpgradeMore() : vo.isUpgradeMain()) {
				    showUpgradeDialog(vo);
				} else if (currentActivity instanceof LoadingActivity) {
				    handler.sendEmptyMessage(R.id.start_app);
				} else {
				    showToastMessage("您现在已经是最新版本,谢谢你对药网的支持!");
				}
			}
			@Override
			public void onError(String exceptionMessage, String server_message, @NonNull Throwable throwable) {
				// A failed request does not stop the loading screen, which continues start-up;
				// other screens show a failure toast.
				dismissLoading();
				if (currentActivity instanceof LoadingActivity) {
			        handler.sendEmptyMessage(R.id.start_app);
			    } else {
			    	showToastMessage("请求失败!");
			    }
			}
		});
    }

    @Override
    protected void handleMessageById(Message msg) {
        // Handles an upgrade result sent as message 2133 with the same branching as checkUpgrade,
        // but detects the loading screen by exact simple class name, so a subclass of
        // LoadingActivity would not match; other message ids are ignored here.
        if (2133 == msg.what) {
            dismissLoading();
            if (msg.obj != null) {
                ApiResult apiResult = (ApiResult) msg.obj;
                if (apiResult.success) {
                    UpgradeVO vo = (UpgradeVO) apiResult.data;
                    if (this instanceof MoreActivity ? vo.isUpgradeMore() : vo.isUpgradeMain()) {
                        showUpgradeDialog(vo);
                    } else if (getClass().getSimpleName().equals("LoadingActivity")) {
                        handler.sendEmptyMessage(R.id.start_app);
                    } else {
                        showToastMessage("您现在已经是最新版本,谢谢你对药网的支持!");
                    }
                } else if (getClass().getSimpleName().equals("LoadingActivity")) {
                    handler.sendEmptyMessage(R.id.start_app);
                }
            } else if (getClass().getSimpleName().equals("LoadingActivity")) {
                handler.sendEmptyMessage(R.id.start_app);
            }
        }
    }
}
