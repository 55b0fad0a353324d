package com.zaltavan.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.talratra.mobile.api.bean.CategoryListResult;
import com.talratra.mobile.api.bean.SaveTailorResult;
import com.talratra.mobile.api.bean.Tag;
import com.talratra.mobile.api.bean.TagListResult;
import com.talratra.mobile.api.bean.TailorInfo;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.callback.RequestCallback;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.BaseParser;

import java.util.List;

import org.json.JSONObject;

/**
 * Requests of the personal tailor (the user's preferred categories and tags): the tailor, the
 * categories, a category's tags, and saving the picked tags with the user's sex. The reply's
 * "data" is the result bean; the callback gets it, or the failure's text.
 */
public class PersonalTailorManager {

    private static PersonalTailorManager instance;

    public static synchronized PersonalTailorManager getInstance() {
        if (instance == null) {
            instance = new PersonalTailorManager();
        }
        return instance;
    }

    public void loadTailorInfo(RequestCallback callback, int cityId, String provinceId) {
        RequestParams params = userParams(provinceId);
        params.addBodyParameter("cityid", String.valueOf(cityId));
        request(params, TailorInfo.class, callback, "personal.tailor.get");
    }

    /** Saves the picked tags in their order. */
    public void saveTailorInfo(RequestCallback callback, int tailorId, List<Tag> tags, String sex, String provinceId) {
        RequestParams params = userParams(provinceId);
        StringBuilder tagIds = new StringBuilder();
        for (Tag tag : tags) {
            if (tagIds.length() > 0) {
                tagIds.append(',');
            }
            tagIds.append(tag.getId());
        }
        params.addBodyParameter("tailorid", String.valueOf(tailorId));
        params.addBodyParameter("tagids", tagIds.toString());
        params.addBodyParameter("sex", sex);
        request(params, SaveTailorResult.class, callback, "personal.tailor.save");
    }

    public void loadCategories(RequestCallback callback, String provinceId) {
        request(userParams(provinceId), CategoryListResult.class, callback, "personal.category.list");
    }

    public void loadTagsByCategory(RequestCallback callback, String provinceId, int categoryId) {
        RequestParams params = userParams(provinceId);
        params.addBodyParameter("categoryid", String.valueOf(categoryId));
        request(params, TagListResult.class, callback, "personal.tag.list");
    }

    private static RequestParams userParams(String provinceId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", "" + AppConfig.userGlToken);
        params.addBodyParameter("provinceid", provinceId);
        return params;
    }

    private static void request(RequestParams params, final Class<?> type, final RequestCallback callback, String method) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ApiResult result = (ApiResult) msg.obj;
                if (result != null && result.success) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailure(result == null ? method : result.message);
                }
            }
        };
        ApiRequest.requestSafely(params, new BaseParser() {
            @Override
            public void parseResponse(JSONObject root) {
                JSONObject data = root.optJSONObject("data");
                result.success = data != null;
                if (data != null) {
                    result.data = new Gson().fromJson(data.toString(), type);
                }
            }
        }, handler, 1, method);
    }
}
