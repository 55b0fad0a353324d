/*
 * Wraps the AddressApi proxy obtained from Venus to make address and identity-card requests. The
 * callback-style methods hand the caller's ApiListener straight to enqueue. The Observable methods
 * turn the raw address-list JSON string into either typed AddressVO objects through Gson or a
 * six-key region map for one chosen address. saveIdentityCard picks a plain or a multipart
 * endpoint depending on whether image parts are supplied, and uploadPic builds its own multipart
 * image part. The only state is the api proxy held by each instance.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavan.api.vo.H5UploadPicVo;
import com.zaltavan.api.vo.SavaAddVo;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.IdentityCardVO;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressService {
    /**
     * Each AddressService instance gets one proxy, and every method below sends its request
     * through it.
     */
    private AddressApi api = Venus.create(AddressApi.class);

    /**
     * Deletes the address identified by addressId and locatAddressId.
     */
    public void deleteAddress(String addressId, String locatAddressId, @NonNull ApiListener<String> callback) {
        api.deleteAddress(addressId, locatAddressId).enqueue(callback);
    }

    /**
     * Deletes an identity card; its record id is passed as the second argument.
     */
    public void deleteIdentityCard(String identityCard, String recordId, @NonNull ApiListener<Object> callback) {
        api.deleteIdentityCard(identityCard, recordId).enqueue(callback);
    }

    /**
     * params is a raw Map, so nothing here checks key or value types, and its entries go to the
     * API call unchanged.
     */
    public void editAddress(Map params, @NonNull ApiListener<String> callback) {
        api.editAddress(params).enqueue(callback);
    }

    public Observable<List<AddressVO>> getAddressList() {
        // Requests the list with argument 1 and maps the response string through parseAddressList.
        // A parse failure therefore reaches the subscriber as an error, whereas
        // getDefaultAddressMap logs it and emits an empty map.
        return api.listAddresses(1)
                .map(s -> parseAddressList(s));
    }

    public Observable<Map<String, String>> getDefaultAddressMap() {
        // Makes the same request as getAddressList, but parses the string by hand into a map with
        // the keys province, provinceName, city, cityName, county and countyName, all taken from
        // one address. Example: for [{isLastCheckAddress:1, cityName:"A"}, {isDefault:1,
        // cityName:"B"}] the first loop matches the second element, so cityName is "B". Remove its
        // isDefault and the second loop picks "A".
        Observable<Map<String, String>> observable = api.listAddresses(1)
                .map(new Function<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(String s) {
                        // A malformed JSON response is caught and logged, so it falls through to
                        // return an empty map instead of raising an error.
                        try {
                            Map<String, String> addressMap = new HashMap<>();
                            JSONArray jsonArray = new JSONArray(s);

                            //找isDefault=1的地址
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws if an element is not an object. That ends
                                // the whole search and yields the empty map below, even if a later
                                // element would have matched.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optInt returns 0 when the key is missing or not numeric, so such
                                // entries never count as a match. Fields read with optString
                                // become empty strings, not null, when they are absent.
                                if (jsonObject.optInt("isDefault") == 1) {
                                    addressMap.put("province", jsonObject.optString("province"));
                                    addressMap.put("provinceName", jsonObject.optString("provinceName"));

                                    addressMap.put("city", jsonObject.optString("city"));
                                    addressMap.put("cityName", jsonObject.optString("cityName"));

                                    addressMap.put("county", jsonObject.optString("county"));
                                    addressMap.put("countyName", jsonObject.optString("countyName"));
                                    return addressMap;
                                }
                            }
                            //isDefault=1的地址找不到，找上次选择地址
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject.optInt("isLastCheckAddress") == 1) {
                                    addressMap.put("province", jsonObject.optString("province"));
                                    addressMap.put("provinceName", jsonObject.optString("provinceName"));

                                    addressMap.put("city", jsonObject.optString("city"));
                                    addressMap.put("cityName", jsonObject.optString("cityName"));

                                    addressMap.put("county", jsonObject.optString("county"));
                                    addressMap.put("countyName", jsonObject.optString("countyName"));
                                    return addressMap;
                                }
                            }

                            //都找不到找第一个地址
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                addressMap.put("province", jsonObject.optString("province"));
                                addressMap.put("provinceName", jsonObject.optString("provinceName"));

                                addressMap.put("city", jsonObject.optString("city"));
                                addressMap.put("cityName", jsonObject.optString("cityName"));

                                addressMap.put("county", jsonObject.optString("county"));
                                addressMap.put("countyName", jsonObject.optString("countyName"));
                                return addressMap;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached when the array is empty or the JSON is invalid. An empty map
                        // is emitted in that case.
                        return new HashMap<>();
                    }
                });
        return observable;
    }

    @SuppressWarnings("unchecked")
    private List parseAddressList(String content) throws Throwable {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AddressVO>>() {
        }.getType();
        return gson.fromJson(content, listType);
    }

    public void getIdentityCards(@NonNull ApiListener<List<IdentityCardVO>> callback) {
        // The platform argument is always the fixed string "androidphone", and callers cannot
        // change it.
        api.listIdentityCards("androidphone").enqueue(callback);
    }

    /**
     * The result type is the api.vo AddressVO. It is written fully qualified because the imported
     * AddressVO is the bean class used by the list methods.
     */
    public void getUpdatedAddresses(String levels,
                                 int pageNum,
                                 int pageSize,
                                 long lastUpdateTime,
                                 @NonNull ApiListener<com.zaltavan.api.vo.AddressVO> callback) {
        api.getUpdatedAddresses(levels, pageNum, pageSize, lastUpdateTime).enqueue(callback);
    }

    public Observable<SavaAddVo> saveIdentityCard(String identityName, String identityCard, Map<String, RequestBody> params) {
        // An empty part map selects the plain endpoint, and any entry selects the multipart one. A
        // null map throws NullPointerException here.
        if (params.isEmpty()) {
            return api.saveIdentityCard("yes", identityName, identityCard);
        } else {
            return api.saveIdentityCardWithImages("yes", identityName, identityCard, params);
        }
    }

    public Observable<H5UploadPicVo> uploadPic(String tcAccountId, File file) {
        MultipartBody.Part picture = MultipartBody.Part.createFormData(
                "pic", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        return api.uploadPic(tcAccountId, picture);

    }
}
