/*
 * Singleton that keeps downloaded React Native bundles up to date. refresh fetches version info
 * through NetService; parsing and any downloads run on an io thread. For each bundle this app
 * knows, it downloads when the server version is newer and its base version matches. The zip is
 * unpacked under RnPaths.rnRootPath, and the new version is recorded in the "yyw_rn_bundle"
 * preferences. The screen activities compare that recorded value with getBundledVersion to choose
 * between file and asset.
 */
package com.zaltavan.yywreactnative.bundle;

import androidx.collection.SimpleArrayMap;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.sankuai.waimai.router.Router;
import com.zaltavan.library.log.Logger;
import com.zaltavan.service.NetService;
import com.zaltavan.service.StatisticsService;
import com.zaltavan.yywreactnative.RnPaths;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleManager {

    /**
     * Holder class, so the instance is created on first getInstance, with thread safety from class
     * initialisation.
     */
    private static class SingletonHolder {
        private static BundleManager INSTANCE = new BundleManager();
    }

    /**
     * Versions of the bundles packaged in assets, keyed by server identifier.
     */
    private static SimpleArrayMap<String, Integer> bundledVersions;
    /**
     * A server entry's versionCode must equal this value, otherwise the bundle is skipped.
     */
    private static SimpleArrayMap<String, Integer> defaultBaseVersions;

    static {
        // bundle 名和 bundle 版本对应表
        bundledVersions = new SimpleArrayMap<>();
        bundledVersions.put("AndroidMyCenter", 46);
        bundledVersions.put("AndroidProduct", 16);

        defaultBaseVersions = new SimpleArrayMap<>();
        defaultBaseVersions.put("AndroidMyCenter", 13);
        defaultBaseVersions.put("AndroidProduct", 13);
    }


    public static BundleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BundleManager() {

    }

    public void refresh() {
        requestVersionInfo();
    }

    public void requestVersionInfo() {
        NetService mNetService = Router.getService(NetService.class, "net");

        // Because of subscribeOn, the map step runs on the io scheduler, so the blocking downloads
        // in handleUpdateResponse stay off the main thread.
        mNetService.getVersionInfoV2()
                .map(new io.reactivex.rxjava3.functions.Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        return handleUpdateResponse(s);
                    }
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<Boolean>() {
                    // The observer acts on neither results nor errors. The preference writes made
                    // during the map step are the only effect.
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.rxjava3.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    private boolean handleUpdateResponse(String response) {
        try {
            JSONArray result = new JSONArray(response);
            for (int i = 0; i < result.length(); i++) {
                JSONObject json = result.getJSONObject(i);
                // A missing identifier or name yields null, and a missing updateUrl yields "".
                // Both are caught by the check below.
                String identifier = json.optString("identifier", null);
                String fileName = json.optString("name", null);
                String updateUrl = json.optString("updateUrl");
                // An entry is skipped when any field is empty or the identifier is absent from
                // either version table.
                if (StringUtils.isEmpty(fileName) || StringUtils.isEmpty(updateUrl) || StringUtils.isEmpty(identifier)
                        || !bundledVersions.containsKey(identifier) || !defaultBaseVersions.containsKey(identifier)) {
                    continue;
                }


                // Falls back to the compiled-in version, so an identifier with nothing stored
                // compares against, for example, 16 for AndroidProduct.
                int localVersion = SPUtils.getInstance("yyw_rn_bundle").getInt(identifier, bundledVersions.get(identifier));
                int remoteVersion = json.optInt("version");
                int baseVersion = json.optInt("versionCode");
                Logger.errorTagged("BundleManager", "remoteVersion = " + remoteVersion + ", localVersion = " + localVersion + ", baseVersion = " + baseVersion + ", defaultBaseVersionMap.get(identifier) = " + defaultBaseVersions.get(identifier));

                // For example, remote 18, local 16 and versionCode 13 lead to a download, while
                // the same entry with versionCode 14 is skipped.
                if (remoteVersion > localVersion && baseVersion == defaultBaseVersions.get(identifier)) {
                    boolean success = downloadAndUnzip(updateUrl, fileName);
                    if (success) {
                        // The version is recorded only after the download and unzip succeed, so a
                        // failed attempt is retried on the next refresh.
                        SPUtils.getInstance("yyw_rn_bundle").put(identifier, remoteVersion);
                    }
                }
            }
            // Returns true even when nothing was downloaded; only malformed JSON returns false.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Name "product" gives rnRootPath/product.zip, unpacked into rnRootPath/product/. That is the
     * directory where the activities look for product.bundle.
     */
    private boolean downloadAndUnzip(String httpUrl, String fileName) {

        String bundlePath = String.format("%s%s.zip", RnPaths.rnRootPath, fileName);
        String unzipPath = String.format("%s%s", RnPaths.rnRootPath, fileName);
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after 5 seconds, and the exception path then
            // returns false.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            // Any status other than 200 counts as failure, and nothing is written.
            if (conn.getResponseCode() != 200) return false;

            FileUtils.createOrExistsDir(unzipPath);
            // false means the zip file is overwritten rather than appended to.
            FileIOUtils.writeFileFromIS(bundlePath, conn.getInputStream(), false);

            List<File> files = null;
            try {
                // An unzip failure is logged to StatisticsService, when that service exists, and
                // returns false, so the version is not recorded.
                files = ZipUtils.unzipFile(bundlePath, unzipPath);
            } catch (IOException ex) {
                StatisticsService statisticsServiceChain = Router.getService(StatisticsService.class, "helper");
                if (statisticsServiceChain != null) {
                    statisticsServiceChain.addLogInfo("YYWW00013", "error", getClass().getName(), "RN包解压失败", ex.toString());
                }
                Logger.errorTagged("tag", "rn 解压缩失败：＝" + ex.toString());
                return false;
            }

            // 解压出文件后删除 zip 包
            if (files != null && files.size() > 0) {
                FileUtils.delete(bundlePath);
            }

            return true;
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            // The connection is disconnected on every exit path, including the early returns.
            if (conn != null) {
                conn.disconnect();
                try {
                    is = conn.getInputStream();
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    Logger.error(e.toString());
                }
            }
        }
        return false;
    }

    /**
     * Callers pass AndroidMyCenter or AndroidProduct, the keys defined in the static block.
     */
    public static int getBundledVersion(String name) {
        return bundledVersions.get(name);
    }
}
