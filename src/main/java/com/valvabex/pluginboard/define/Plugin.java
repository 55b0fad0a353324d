/*
 * Wraps a plugin id and links it to the app info that OverController holds for that id, tagging
 * that info with this Plugin. Both construction paths set id and mOC before calling
 * updatePluginToAppInfo, which needs both. getAppInfo repeats the lookup and tagging on each call,
 * and isNeedInstall is true when no info exists.
 */
package com.valvabex.pluginboard.define;

import com.valvabex.hybridframe_support.ManifestController;
import com.valvabex.hybridframe_support.OverController;

import org.json.JSONException;
import org.json.JSONObject;

public class Plugin {
    public String id;
    OverController mOC;

    private Plugin(){

    }

    public Plugin(OverController oc, String jsonStr){
        try {
            JSONObject json = new JSONObject(jsonStr);
            // The id comes from the code field; on a parse failure it stays null and the lookup
            // still runs with it.
            id = json.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mOC=oc;
        updatePluginToAppInfo();
    }

    public static Plugin createPlugin(OverController mOC, String id){
        Plugin p = new Plugin();
        p.id = id;
        p.mOC = mOC;
        p.updatePluginToAppInfo();
        return p;
    }

    /**
     * Returns null without tagging when OverController knows no app for id.
     */
    private ManifestController.HybridAppInfo updatePluginToAppInfo(){
        ManifestController.HybridAppInfo info = mOC.getAppInfo(id);
        if(info != null){
            info.setTag(this);
        }
        return info;
    }

    public ManifestController.HybridAppInfo getAppInfo(){
        ManifestController.HybridAppInfo info;
        info = updatePluginToAppInfo();
        return info;
    }
    public boolean isNeedInstall() {
        return mOC.getAppInfo(id) == null;
    }
}
