package com.zaltavan.yywreactnative.bundle;

import b.d.g_2;

import com.blankj.utilcode.util.b0;
import com.blankj.utilcode.util.j0;
import com.blankj.utilcode.util.k_2;
import com.blankj.utilcode.util.l;
import com.blankj.utilcode.util.y;
import com.zaltavan.library.log.Logger;
import com.zaltavan.service.NetService;
import com.zaltavan.service.StatisticsService;
import com.zaltavan.yywreactnative.RnPaths;

import g.a.a.a.b.b_2;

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

    private static class SingletonHolder {
        private static BundleManager INSTANCE = new BundleManager();
    }

    private static g_2<String, Integer> bundledVersions;
    private static g_2<String, Integer> defaultBaseVersions;

    static {
        // bundle 名和 bundle 版本对应表
        bundledVersions = new g_2<>();
        bundledVersions.put("AndroidMyCenter", 46);
        bundledVersions.put("AndroidProduct", 16);

        defaultBaseVersions = new g_2<>();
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
        NetService mNetService = (NetService) e.p.a.a.a_2.c(NetService.class, "net");

        mNetService.getVersionInfoV2()
                .z(new g.a.a.e.d_2<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        return handleUpdateResponse(s);
                    }
                })
                .K(g.a.a.i.a_2.b())
                .B(b_2.b())
                .a(new g.a.a.b.k_2<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull g.a.a.c.c_2 d) {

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
                String identifier = json.optString("identifier", null);
                String fileName = json.optString("name", null);
                String updateUrl = json.optString("updateUrl");
                if (b0.b(fileName) || b0.b(updateUrl) || b0.b(identifier)) {
                    continue;
                }


                int localVersion = y.e("yyw_rn_bundle").h(identifier, bundledVersions.get(identifier));
                int remoteVersion = json.optInt("version");
                int baseVersion = json.optInt("versionCode");
                Logger.errorTagged("BundleManager", "remoteVersion = " + remoteVersion + ", localVersion = " + localVersion + ", baseVersion = " + baseVersion + ", defaultBaseVersionMap.get(identifier) = " + defaultBaseVersions.get(identifier));

                if (remoteVersion > localVersion && baseVersion == defaultBaseVersions.get(identifier)) {
                    boolean success = downloadAndUnzip(updateUrl, fileName);
                    if (success) {
                        y.e("yyw_rn_bundle").m(identifier, remoteVersion);
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean downloadAndUnzip(String httpUrl, String fileName) {

        String bundlePath = String.format("%s%s.zip", RnPaths.rnRootPath, fileName);
        String unzipPath = String.format("%s%s", RnPaths.rnRootPath, fileName);
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            if (conn.getResponseCode() != 200) return false;

            l.g(unzipPath);
            k_2.b(bundlePath, conn.getInputStream(), false);

            List<File> files = null;
            try {
                files = j0.b(bundlePath, unzipPath);
            } catch (IOException ex) {
                StatisticsService statisticsServiceChain = (StatisticsService) e.p.a.a.a_2.c(StatisticsService.class, "helper");
                if (statisticsServiceChain != null) {
                    statisticsServiceChain.addLogInfo("YYWW00013", "error", getClass().getName(), "RN包解压失败", ex.toString());
                }
                Logger.errorTagged("tag", "rn 解压缩失败：＝" + ex.toString());
            }

            // 解压出文件后删除 zip 包
            if (files != null && files.size() > 0) {
                l.e(bundlePath);
            }

            return true;
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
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

    public static int getBundledVersion(String name) {
        return bundledVersions.get(name);
    }
}
