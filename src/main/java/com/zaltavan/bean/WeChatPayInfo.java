/*
 * Holds WeChat Pay request parameters parsed from a server reply and converts them into the SDK's
 * PayReq for sending. fromJson fills an instance from the content node, toPayReq copies each field
 * across, and equality compares hash values over all seven fields.
 */
package com.zaltavan.bean;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayInfo implements Serializable{

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    public static PayReq toPayReq(WeChatPayInfo info){
        PayReq payReq = new PayReq();
        payReq.appId = info.appId;
        payReq.partnerId = info.partnerId;
        payReq.prepayId = info.prepayId;
        payReq.nonceStr = info.nonceStr;
        // String.valueOf turns a null timeStamp into the text "null" instead of leaving the field
        // null.
        payReq.timeStamp = String.valueOf(info.timeStamp);
        payReq.packageValue = info.packageValue;
        payReq.sign = info.sign;
        return payReq;
    }

    /*
     * 解析微信支付参数，取自 "content" 节点
     */
    public static WeChatPayInfo fromJson(String json){
        try {
            WeChatPayInfo info = null;
            JSONObject jsonObject = new JSONObject(json);
            JSONObject content = jsonObject.optJSONObject("content");
            info = new WeChatPayInfo();
            // A reply without a content node still yields an instance, with every field null; only
            // unparsable JSON returns null, after the stack trace is printed.
            if(content != null){
                info.appId = content.optString("appid");
                info.partnerId = content.optString("partnerid");
                info.prepayId = content.optString("prepayid");
                info.nonceStr = content.optString("noncestr");
                info.timeStamp = content.optString("timestamp");
                info.packageValue = content.optString("package");
                info.sign = content.optString("sign");
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj){
        if (obj == null){
            return false;
        }
        if (obj instanceof WeChatPayInfo){
            // Equal when the hash over all seven fields matches; no field is compared directly.
            if (this.hashCode() == ((WeChatPayInfo) obj).hashCode()){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode(){
        return HashUtil.hash(appId, nonceStr, packageValue, partnerId, prepayId, sign, timeStamp);
    }

}
