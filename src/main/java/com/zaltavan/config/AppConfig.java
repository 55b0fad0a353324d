/*
 * Keeps the app's URL configuration in the private preferences file urlListSP. A JSON document,
 * either the bundled asset url.json or the copy fetched over HTTP, is parsed by saveConfig.
 * saveConfig wipes the file and rewrites it as flat entries: each h5Address key as a string;
 * whiteList, packageList and legitimateDomain as string sets; the privacy agreement as JSON text;
 * plus the ok flag and the app version code. loadLocalConfig and fetchRemoteUrls check those last
 * two through needsUpdate, so they reapply the asset only on first run or after an app upgrade,
 * and the getters read the stored values back.
 */
package com.zaltavan.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.ZaltaVanApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private static AppConfig instance;
    private Context context;
    private SharedPreferences prefs;

    public AppConfig(Context context) {
        this.context = context;
        // Every getter and saveConfig work on this one file, so the clear in saveConfig affects
        // all keys stored here.
        this.prefs = context.getSharedPreferences("urlListSP", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the shared instance from the first context passed in; the context given on
     * any later call is ignored.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String getUrl(String key) {
        // Keys are the h5Address names written by saveConfig; an absent key yields the fixed shop
        // address.
        return prefs.getString(key, "https://m.shop.example");
    }

    /**
     * Same lookup, but with a fallback supplied by the caller.
     */
    public String getUrl(String key, String defaultU) {
        return prefs.getString(key, defaultU);
    }

    /**
     * @return assets中url.json的内容，读取失败时为null
     */
    public String loadAssetJson() {
        StringBuffer buffer = new StringBuffer();
        if (context == null) {
            return null;
        }
        try {
            AssetManager assetManager = context.getAssets(); //获得assets资源管理器
            InputStream inputStream = assetManager.open("url.json"); //获得assets中的文件
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            // Lines are joined without separators, which keeps the JSON readable because newlines
            // between tokens carry no meaning.
            while((line = br.readLine()) != null){
                buffer.append(line);
            }

            //将读取的数据转换为json字符串
            return buffer.toString();

        }catch (IOException e){
            e.printStackTrace();
        }
        // Reached only after an IOException, for example when the asset cannot be opened.
        return null;
    }

    /**
     * @return Set<String>  配置中的包名列表
     */
    public java.util.Set<String> getPackageList() {
        // Empty set when no packageList is stored, which includes a later save of a document
        // without that array, since saveConfig clears the file first.
        return prefs.getStringSet("package_list", new java.util.HashSet<String>());
    }

    /**
     * 获取服务器中隐私协议版本号
     * @return 版本号，没有时为-1
     */
    public int getPrivacyVersion() {
        // Stored by saveConfig as the text of appData.privacyAgreement; -1 covers absent or empty
        // text, unparsable JSON and a missing or non-numeric version.
        String json = prefs.getString("privacy_agreement", null);
        if (StringUtils.isEmpty(json)) {
            return -1;
        }

        try {
            JSONObject privacy = new JSONObject(json);
            return privacy.optInt("version",-1);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * @return Set<String>  配置中的白名单
     */
    public java.util.Set<String> getWhiteList() {
        // Empty set when the last saved document had no whiteList array.
        return prefs.getStringSet("white_list", new java.util.HashSet<String>());
    }

    /**
     * 远程获取url.json文件
     */
    public void fetchRemoteUrls() {
        try {


            // Seeds the preferences from the bundled asset first, so a configuration exists even
            // if the request below fails.
            if (needsUpdate()) {
                String data = loadAssetJson();
                if (!StringUtils.isEmpty(data)) { //json字符串不为null且不为空字符串时才保存
                    saveConfig(data);
                }
            }


            // The request blocks the calling thread, with connect and read each limited to 5 s.
            java.net.URL url = new java.net.URL(ServerAddress.resolve("https://static.shop.example/commonLib/appconfig/url.json"));
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            //设置连接超时为5秒
            conn.setConnectTimeout(5000);
            //设置请求类型
            conn.setRequestMethod("GET");
            //设置读数据超时为5秒
            conn.setReadTimeout(5000);
            //设置缓存不用

            conn.setUseCaches(false);
            //设置头信息
            conn.setRequestProperty("Content-Type", "application/json");
            //保持连接
            conn.addRequestProperty("Connection", "Keep-Alive");
            //连接
            conn.connect();
            //请求成功，解析
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //读取响应内容
                String data = ConvertUtils.inputStream2String(conn.getInputStream(), "UTF-8");
                // A non-200 response saves nothing and keeps whatever the asset step or an earlier
                // run stored; any exception, including a timeout, is caught and dropped without a
                // trace.
                saveConfig(data);
            }

            //断开连接
            conn.disconnect();
        } catch (Exception ex) {

        }
    }

    public void loadLocalConfig() {
        // Same asset seeding as in fetchRemoteUrls, without the network step.
        if (needsUpdate()) {
            String data = loadAssetJson();
            if (StringUtils.isEmpty(data)) return; //json字符串为null 或为空字符串 直接退出该方法
            saveConfig(data);
        }
    }

    public Boolean hasNonEmptyValue(String key) {
        boolean exists = prefs.contains(key);
        // True only when the key exists and its string value is non-empty.
        boolean isEmpty = prefs.getString(key, "").isEmpty();

        return exists && !isEmpty;
    }

    /**
     * 获取频率为每次App版本更新时
     */
    public boolean needsUpdate() {
        // True on first run (no ok flag) or when the installed version code exceeds the stored
        // one, which defaults to 0; stored 41 and installed 42 gives true, equal codes give false.
        return !prefs.contains("ok") || AppInfo.getVersionCode() > prefs.getInt("appVersionCode", 0);
    }

    public void saveConfig(String data) {
        SharedPreferences.Editor editor = prefs.edit();
        // Cleared first so that keys missing from the new document disappear; the clear only takes
        // effect with the apply at the end.
        editor.clear(); // 清除旧配置
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            // The parsed object and the raw text are also handed to the application and to the
            // default SPUtils store before the sections below are read.
            ZaltaVanApplication.getInstance().configJson = json;
            SPUtils.getInstance().put("urlJson", data);

            // 处理h5Address
            JSONObject h5Address = null;
            //当h5Address为对象形式嵌套时
            try {
                // getJSONObject throws when h5Address is missing or not an object; the catch
                // leaves it null and the section is skipped. The three array sections below follow
                // the same rule.
                h5Address = json.getJSONObject("h5Address");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (h5Address != null) {
                Iterator<String> keys = h5Address.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    editor.putString(k, h5Address.getString(k));
                }
            }

            // 处理whiteList
            JSONArray whiteList = null;
            try {
                whiteList = json.getJSONArray("whiteList");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (whiteList != null) {
                Set<String> set = new HashSet<>();
                for (int i = 0; i < whiteList.length(); i++) {
                    // Each item is turned into a string; duplicates collapse into one entry of the
                    // set.
                    set.add(whiteList.optString(i, ""));
                }
                editor.putStringSet("white_list", set);
            }

            // 处理packageList
            JSONArray packageList = null;
            try {
                packageList = json.getJSONArray("packageList");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (packageList != null) {
                Set<String> set = new HashSet<>();
                for (int i = 0; i < packageList.length(); i++) {
                    set.add(packageList.optString(i, ""));
                }
                editor.putStringSet("package_list", set);
            }

            // 处理合法域名
            JSONArray jsonArr = null;
            try {
                jsonArr = json.getJSONArray("legitimateDomain");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArr != null) {
                Set<String> set = new HashSet<>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    set.add(jsonArr.optString(i, ""));
                }
                editor.putStringSet("legitimateDomain", set);
            }

            //隐私协议
            JSONObject appData = json.optJSONObject("appData");
            // optJSONObject returns null instead of throwing, so a missing appData or
            // privacyAgreement just leaves no privacy_agreement key.
            JSONObject jsonObj = appData == null ? null : appData.optJSONObject("privacyAgreement");
            if(jsonObj != null) {
                editor.putString("privacy_agreement", jsonObj.toString());
            }

            // 标记配置成功
            editor.putBoolean("ok", true);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed document returns before apply, so none of the edits, including the
            // clear, is committed and the previous configuration stays.
            return;
        }

        // 更新当前版本号
        editor.putInt("appVersionCode", AppInfo.getVersionCode());

        editor.apply();
    }
}
