/*
 * Starts an external payment activity, but first checks on a background thread whether a newer
 * plugin build is on offer. launchPayment stores the context and a launch Runnable in static
 * fields, then calls checkAndUpdate, which asks UpdateChecker. If no newer version is reported,
 * the launch runs at once; otherwise showUpdateDialog lets the user either download the new build
 * or skip it. The static appContext and launchAction are shared by all three steps, so
 * launchPayment must run before the dialog is built.
 */
package payment.plugin.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import sdk.payment.util.LogUtil;
import sdk.payment.util.PackageUtils;

public class PaymentPlugin {
    /**
     * Holds the latest checkUpdate result. It is false only when the server confirmed there is no
     * newer version, the one case where the launch goes ahead without a dialog. It starts true
     * before any check.
     */
    public static boolean pluginReady = true;
    public static Context appContext;

    /**
     * Replaced by each launchPayment call; it runs either straight after a clean check or from the
     * dialog's cancel button.
     */
    static Runnable launchAction;

    /**
     * Shared instance through which the static launchPayment reaches checkAndUpdate and, from
     * there, showUpdateDialog.
     */
    static PaymentPlugin instance = new PaymentPlugin();

    public PaymentPlugin() {

        new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateDialog.dismiss();
                        break;
                }
            }
        };
    }


    AlertDialog.Builder updateDialogBuilder = null;
    /**
     * Set from the builder's show() in showUpdateDialog; stays null until an update has been
     * offered.
     */
    Dialog updateDialog = null;

    private void checkAndUpdate(Context context, final ExecuteCallback callback) {
        {
            // The checker is final so the nested callbacks can reach it; the later download reads
            // the downloadUrl that checkUpdate fills in.
            final UpdateChecker checker = new UpdateChecker(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A Looper is prepared on this worker because showUpdateDialog builds and
                    // shows the AlertDialog on this thread, and a Dialog needs a Looper on the
                    // thread that creates it.
                    Looper.prepare();

                    pluginReady = checker.checkUpdate(context, new ExecuteCallback() {
                        @Override
                        public boolean execute() {
                            showUpdateDialog(new ExecuteCallback() {
                                @Override
                                public boolean execute() {
                                    // The download runs on yet another thread, so this one, whose
                                    // Looper drives the dialog, is not blocked by network I/O.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            checker.downloadApk();
                                        }
                                    }).start();
                                    return false;
                                }
                            });
                            return false;
                        }
                    });

                    // The launch callback runs here only when no newer version was offered; when
                    // an update exists, the dialog buttons decide instead.
                    if (!pluginReady) {
                        LogUtil.log("geek2", "bool2:" + pluginReady);
                        callback.execute();
                    }
                    // Blocks this thread in its message loop so the dialog shown above can receive
                    // its clicks.
                    Looper.loop();
                }
            }).start();
        }

    }

    public void showUpdateDialog(final ExecuteCallback callback) {
        // Uses the static appContext, so launchPayment must already have set it; an AlertDialog
        // needs an Activity context to show.
        updateDialogBuilder = new AlertDialog.Builder(appContext);
        updateDialogBuilder.setTitle("版本更新");
        updateDialogBuilder.setMessage("发现新版本，是否要更新？");
        updateDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Download is offered only when external storage is mounted, since the APK is
                // saved under UpdateChecker.pluginDir; otherwise a toast reports the missing card
                // and nothing is launched.
                if ((Environment.getExternalStorageState()).
                        equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        dialog.dismiss();
                        callback.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(appContext, "SD卡不存在",
                            Toast.LENGTH_LONG).show();
                }
            }
        });


        updateDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                {
                    // Skipping the update still launches payment, but only when the plugin is
                    // installed and its versionName sorts after "3.1.0" as a string: for example
                    // "3.2.0" passes and "3.1.0" itself does not.
                    if (launchAction != null) {

                        PackageInfo p = PackageUtils.getPackageInfo(
                                appContext.getPackageManager(), "com.chinatelecom.bestpayplugin");

                        if (p != null && p.versionName.compareTo("3.1.0") > 0) {
                            launchAction.run();
                        }
                    }
                }
            }
        });

        // Non-cancelable, so the user must choose one of the two buttons.
        updateDialogBuilder.setCancelable(false);

        updateDialog = updateDialogBuilder.show();

    }


    public static void launchPayment(Context context, final String orderParams) {
        appContext = context;
        // Captures orderParams and context; the context is cast to Activity only at run time, and
        // a failing cast or a missing target activity is caught and logged.
        launchAction = new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("ORDERPARAMS", orderParams);
                intent.putExtras(bundle);
                ComponentName comp = new ComponentName(
                        "com.chinatelecom.bestpayplugin",
                        "com.chinatelecom.bestpayplugin.PaymentActivity");
                // An explicit component means only the plugin's PaymentActivity receives
                // ORDERPARAMS; its result comes back with request code 1000.
                intent.setComponent(comp);
                try {

                    ((Activity) context).startActivityForResult(intent, 1000);

                } catch (Exception e) {
                    Log.e("Plugin", "lunch error message:" + e.getMessage());
                }
            }
        };

        // checkAndUpdate runs this callback only when no update is offered; it returns the current
        // pluginReady, which is false on that path.
        instance.checkAndUpdate(context, new ExecuteCallback() {
            @Override
            public boolean execute() {
                if (launchAction != null) {
                    launchAction.run();
                }
                return pluginReady;
            }
        });

    }
}
