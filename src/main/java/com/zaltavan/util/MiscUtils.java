/*
 * Static helpers that read package version and manifest meta-data, check phone-number text with
 * regular expressions, parse and format times, prices and durations, join AddressVO parts into
 * display text, and split query strings into parameter lists. The class keeps no state of its own;
 * methods without a Context argument reach the application through static getInstance calls.
 * Several methods chain together: isInTimeRange relies on parseTime, isTextViewEmpty on
 * getTextViewString, and formatPrice, formatYuan and the plus and minus price formatters all end
 * in formatNumber with the pattern 0.00.
 */
package com.zaltavan.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.JsonUtils;
import com.zenlavel.android.BaseApplication;
import com.zaltavan.analysis.KeyedBeanMaps;
import com.zaltavan.api.vo.NewProductInstockVo;
import com.zaltavan.bean.AddressVO;
import com.zaltavan.bean.SearchKey;
import com.zaltavan.library.log.Logger;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zaltavan.request.ApiParams;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MiscUtils {

    static {
        Pattern.compile("^[A-Za-z]+$");
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context ctx) {
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned only when the package manager throws NameNotFoundException for this app's
            // own package name.
            return "0.0.0";
        }
    }


    public static int getVersionCode() {
        // 99999 stays the result if the lookup throws; the context comes from the application
        // instance, not from a caller.
        int c = 99999;
        Context ctx = BaseApplication.getInstance();
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            c = pi.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return c;
    }

    /**
     * 手机号码加****
     */
    public static String maskMobile(String mobile) {
        // Keeps the first three and last four characters with four asterisks between, e.g.
        // 13812345678 becomes 138****5678; null or text shorter than four characters throws inside
        // and yields an empty string.
        try {
            return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 时间是否在规定区间
     */
    public static boolean isInTimeRange(String stime, String etime) {
        // Both bounds are inclusive and parsed as yyyy-MM-dd HH:mm:ss in the default time zone.
        // Because parseTime returns 0 on bad text, an unparsable start sets no lower limit, while
        // an unparsable end makes the result false.
        long time = System.currentTimeMillis();
        if (time >= parseTime(stime, "yyyy-MM-dd HH:mm:ss") && time <= parseTime(etime, "yyyy-MM-dd HH:mm:ss")) {
            return true;
        }
        return false;
    }

    public static boolean isTextViewEmpty(TextView view) {
        // A null view counts as empty because getTextViewString returns an empty string for it,
        // and whitespace-only text counts as empty because it is trimmed.
        if (TextUtils.isEmpty(getTextViewString(view))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isExternalStorageMounted() {
        // True only for exactly MEDIA_MOUNTED; a read-only mount reports a different state and
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isElevenDigitNumber(String content) {
        // Requires exactly eleven digits and nothing else; unlike isChinaMobile, no null or empty
        // check comes first.
        Pattern pattern = Pattern.compile("^\\d{11}$");
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }

    public static boolean isChinaMobile(String mobile) {
        boolean flag = false;
        if (!TextUtils.isEmpty(mobile)) {
            // Eleven characters, a leading 1 and then ten digits, e.g. 13800138000 matches; null
            // or empty returns false without running the pattern.
            Pattern pattern = Pattern.compile("^1[0-9]{10}$");
            Matcher matcher = pattern.matcher(mobile);
            flag = matcher.matches();
        }
        return flag;
    }

    public static boolean isDigitsOnly(String content) {

        // The star allows zero digits, so an empty string returns true; any non-digit character
        // returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(content);
        if (!isNum.matches()) {
            return false;
        }

        return true;
    }

    public static boolean isLandlinePhone(String phoneNumber) {
        // Optional area code of 0 plus two or three digits from 1-9 with an optional hyphen, then
        // a seven- or eight-digit number not starting with 0, then an optional hyphen and
        // two-to-four-digit extension; e.g. 0755-12345678 and 12345678-123 both match.
        String regex = "^(0[1-9]{2,3}\\-?)?[1-9][0-9]{6,7}(\\-\\d{2,4})?$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    public static void fillStockInfo(NewProductInstockVo vo, KeyedBeanMaps tmpMaps) {
        // A null vo does nothing. A null tmpMaps is replaced by a new local instance that the
        // caller never receives, so results are kept only when a map holder is passed in.
        if (vo == null) {
            return;
        }
        if (tmpMaps == null) {
            tmpMaps = new KeyedBeanMaps();
        }
        List<String> stock_info = vo.stock_info;
        List<String> stock_info_supply = vo.stock_info_supply;

        if (stock_info != null && stock_info.size() > 0) {
            for (String stockInfo : stock_info) {
                // Each entry is read as keyword_category_type, e.g. K_C_3 stores keyword K,
                // category C and searchType 3 under key K in cartItems. Entries with any other
                // part count are skipped, a non-numeric last part throws NumberFormatException,
                // and a later entry with the same keyword replaces an earlier one.
                String[] tmp = stockInfo.split("_");
                if (tmp.length == 3) {
                    SearchKey cartSearchKey = new SearchKey();
                    cartSearchKey.keyword = tmp[0];
                    cartSearchKey.category = tmp[1];
                    cartSearchKey.searchType = Integer.valueOf(tmp[2]);
                    tmpMaps.cartItems.put(cartSearchKey.keyword, cartSearchKey);
                }
            }
        }

        if (stock_info_supply != null && stock_info_supply.size() > 0) {
            for (String stockInfo1 : stock_info_supply) {
                // Supply entries have two parts, keyword_type, and go into favoriteItems with
                // category left unset; the skip, overwrite and NumberFormatException rules above
                // apply here too.
                String[] tmp = stockInfo1.split("_");
                if (tmp.length == 2) {
                    SearchKey cartSearchKey = new SearchKey();
                    cartSearchKey.keyword = tmp[0];
                    cartSearchKey.searchType = Integer.valueOf(tmp[1]);
                    tmpMaps.favoriteItems.put(cartSearchKey.keyword, cartSearchKey);
                }
            }
        }
    }


    public static ArrayList<BasicNameValuePair> parseQueryParams(String urlParams) {
        // Splits on & and then on =. A pair needs both a name and a value, so a=1&b=&c gives only
        // (a,1), and text after a second = is dropped: x=1=2 gives (x,1). Values are added exactly
        // as written.
        ArrayList<BasicNameValuePair> paramList = new ArrayList<>();
        if (null != urlParams && !"".equals(urlParams)) {
            String[] params = urlParams.split("&");
            for (String param : params) {
                String[] p = param.split("=");
                if (p.length > 1) {
                    paramList.add(new BasicNameValuePair(p[0], p[1]));
                }
            }
        }
        return paramList;
    }

    public static ApiParams toRequestParams(String urlParams) {
        // Same splitting rules as parseQueryParams, but each pair becomes a body parameter of a
        // new ApiParams; null or empty input gives an empty ApiParams.
        ApiParams requestParams = new ApiParams();
        if (null != urlParams && !"".equals(urlParams)) {
            String[] params = urlParams.split("&");
            for (String param : params) {
                String[] p = param.split("=");
                if (p.length > 1) {
                    requestParams.addBodyParameter(p[0], p[1]);
                }
            }
        }
        return requestParams;
    }

    /**
     * 判断通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality value 100. Compression must come
        // before the optional recycle, because a recycled bitmap can no longer be read.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (isRecycle) {
            bitmap.recycle();
        }
        // The bytes are copied out before the close; the catch only prints the stack trace.
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long parseTime(String time, String fomater) {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone. On
        // ParseException the trace is printed and 0 is returned, which is the same value as the
        // epoch instant.
        SimpleDateFormat s = new SimpleDateFormat(fomater);
        Date da = null;

        try {
            da = s.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return da.getTime();
    }

    public static String formatTime(long time, String fomater) {
        // Formats epoch milliseconds in the default time zone, so the pattern HH:mm gives the
        // local clock time.
        SimpleDateFormat sdf = new SimpleDateFormat(fomater);
        return sdf.format(new Date(time));
    }

    public static boolean hasNoChinese(String content) {
        // find stops at the first character in the range U+4E00 to U+9FA5, so one such character
        // anywhere makes the result false; empty text returns true.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(content);
        return !m.find();
    }

    public static int compareDouble(double a, double b) {
        try {
            // new BigDecimal(double) keeps the exact binary value, so the result is -1, 0 or 1
            // with no tolerance. NaN or infinite input makes the constructor throw
            // NumberFormatException, which is caught and also reported as -1.
            BigDecimal a1 = new BigDecimal(a);
            BigDecimal b1 = new BigDecimal(b);
            return a1.compareTo(b1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int dp2px(float value) {
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (value * scale + 0.5f);
    }

    public static int dp2pxContext(Context context, float value) {
        // Same rounding as dp2px, but with the density of the given Context's resources.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }


    public static String getFullAddressWithSpaces(AddressVO addressVO) {
        // Each non-blank part is passed through StringUtils.removeWhitespace, and the parts are
        // joined by single spaces. Town and its space are left out when town is blank, e.g. P, C,
        // D, blank town and street S give P C D S. Other blank parts are still appended, and
        // StringBuilder writes a null part as the text null.
        StringBuilder sb = new StringBuilder();
        String province = addressVO.provinceName;
        if (!StringUtils.isBlank(province)) {
            province = StringUtils.removeWhitespace(province);
        }
        String city = addressVO.cityName;
        if (!StringUtils.isBlank(city)) {
            city = StringUtils.removeWhitespace(city);
        }
        String county = addressVO.countyName;
        if (!StringUtils.isBlank(county)) {
            county = StringUtils.removeWhitespace(county);
        }
        String town = addressVO.townName;
        if (!StringUtils.isBlank(town)) {
            town = StringUtils.removeWhitespace(town);
            sb.append(province).append(" ").append(city).append(" ").append(county).append(" ").append(town);
        } else {
            sb.append(province).append(" ").append(city).append(" ").append(county);
        }
        String address = addressVO.address;
        if (!StringUtils.isBlank(address)) {
            address = StringUtils.removeWhitespace(address);
        }
        sb.append(" ").append(address);
        return sb.toString();
    }

    public static String getFullAddress(AddressVO addressVO) {
        // Same parts and cleanup as getFullAddressWithSpaces with no separators, e.g. P, C, D,
        // blank town and address A give PCDA.
        StringBuilder sb = new StringBuilder();
        String province = addressVO.provinceName;
        if (!StringUtils.isBlank(province)) {
            province = StringUtils.removeWhitespace(province);
        }
        String city = addressVO.cityName;
        if (!StringUtils.isBlank(city)) {
            city = StringUtils.removeWhitespace(city);
        }
        String county = addressVO.countyName;
        if (!StringUtils.isBlank(county)) {
            county = StringUtils.removeWhitespace(county);
        }
        String town = addressVO.townName;
        if (!StringUtils.isBlank(town)) {
            town = StringUtils.removeWhitespace(town);
            sb.append(province).append(city).append(county).append(town);
        } else {
            sb.append(province).append(city).append(county);
        }
        String address = addressVO.address;
        if (!StringUtils.isBlank(address)) {
            address = StringUtils.removeWhitespace(address);
        }
        sb.append(address);
        return sb.toString();
    }

    public static String getUmengChannel(Context context) {
        // Null is returned when the meta-data bundle is absent, when the key is missing, or when
        // the package lookup fails.
        String channel = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 格式化几时几分几秒
     *
     * @param millis 要转换的毫秒数
     * @return 格式化后的字符串
     */
    public static String formatDuration(long millis) {
        // Seconds are truncated, and hours do not wrap at 24: 90061000 ms gives 25:01:01. Negative
        // input takes the last branch and the check below turns s into 0, giving 00:00:00.
        int s = (int) (millis / 1000);
        int m;
        int h;

        if (3600 <= s) {
            h = s / 3600;
            s = s - h * 3600;
            m = s / 60;
            s = s - m * 60;
        } else if (60 <= s) {
            m = s / 60;
            s = s - m * 60;
            h = 0;
        } else {
            m = 0;
            h = 0;
        }
        if (s < 0) {
            s = 0;
        }
        StringBuilder tempStr = new StringBuilder();
        // Each field is zero-padded to two digits; hours of 100 or more print at full width, e.g.
        // 100:00:00.
        if (h < 10) {
            tempStr.append("0").append(h).append(":");
        } else {
            tempStr.append(h).append(":");
        }

        if (m < 10) {
            tempStr.append("0").append(m).append(":");
        } else {
            tempStr.append(m).append(":");
        }
        if (s < 10) {
            tempStr.append("0").append(s);
        } else {
            tempStr.append(s);
        }
        return tempStr.toString();
    }

    public static String getRegionText(AddressVO addressVO) {
        // Province, city and county only, with the same whitespace removal; blank parts still
        // leave their separating spaces.
        StringBuilder sb = new StringBuilder();
        String province = addressVO.provinceName;
        if (!StringUtils.isBlank(province)) {
            province = StringUtils.removeWhitespace(province);
        }
        String city = addressVO.cityName;
        if (!StringUtils.isBlank(city)) {
            city = StringUtils.removeWhitespace(city);
        }
        String county = addressVO.countyName;
        if (!StringUtils.isBlank(county)) {
            county = StringUtils.removeWhitespace(county);
        }

        sb.append(province).append(" ").append(city).append(" ").append(county);

        return sb.toString();
    }

    public static String formatPrice(double price) {
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 gives 0.12.
        return formatNumber(price, "0.00");
    }

    public static String formatDate(Date date, String formate) {
        // A null date yields an empty string instead of throwing.
        if (date == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
        return dateFormat.format(date);
    }

    public static Double roundPrice(double price) {
        // The precision comes from Double.toString: more than one printed fractional digit rounds
        // to two places, otherwise to one. For example, 3.456 becomes 3.46 and 3.0 stays 3.0. A
        // scientific form such as 1.0E-5 leaves 0E-5 after the dot and so takes the two-place
        // branch.
        String str = price + "";
        if (str.lastIndexOf(".") == -1) {
            return roundDouble(price, "0.0");
        }
        String flagStr = str.substring(str.lastIndexOf(".") + 1, str.length());
        if (flagStr.length() > 1) {
            return roundDouble(price, "0.00");
        } else {
            return roundDouble(price, "0.0");
        }
    }

    public static Double roundDouble(double priceValue, String fomater) {

        // A comma in the pattern becomes a dot before the DecimalFormat is built, and a comma in
        // the output becomes a dot before parsing, so comma-decimal locales still parse back. Any
        // exception returns the input unchanged.
        String pivotFomater = fomater;
        Double value = null;
        try {
            if (pivotFomater.contains(",")) {
                pivotFomater = pivotFomater.replace(",", ".");
            }
            java.text.DecimalFormat df = new java.text.DecimalFormat(pivotFomater);

            String priceStr = null;

            priceStr = df.format(priceValue);

            if (priceStr.contains(",")) {
                priceStr = priceStr.replace(",", ".");
            }

            value = Double.parseDouble(priceStr);
        } catch (Exception e) {
            return priceValue;
        }


        return value;
    }

    /**
     * A null view gives an empty string; otherwise the text is trimmed at both ends.
     */
    public static String getTextViewString(TextView textView) {
        if (textView == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static String formatMinusPrice(double price) {
        // 5 gives " - ¥5.00"; a negative input keeps its own minus after the ¥.
        return " - " + formatYuan(price);
    }

    public static String formatNumber(double number, String fomater) {
        // NaN returns the literal text NaN. A comma in the pattern is swapped for a dot, so 0,00
        // acts like 0.00; the output still uses the default locale's decimal separator.
        if (Double.isNaN(number)) {
            return "NaN";
        }
        if (fomater.contains(",")) {
            fomater = fomater.replace(",", ".");
        }
        DecimalFormat df = new DecimalFormat(fomater);
        return df.format(number);
    }

    public static String formatPlusPrice(double price) {
        return " + " + formatYuan(price);
    }

    public static String formatYuan(double price) {
        return "\u00A5" + formatNumber(price, "0.00");
    }

    public static String getPreferenceString(String key) {
        // Reads the value stored for key through AppConfig.getUrl, with an empty-string default.
        return com.zaltavan.config.AppConfig.getInstance(ZaltaVanApplication.getInstance().getBaseContext()).getUrl(key, "");
    }

    // 按 %s 拆分地址；参数个数与占位符个数相同时直接格式化，否则逐段拼接参数
    public static String formatUrl(String originalUrl, int paramLength, Object... objs) {
        Logger.debug("getUrlJsonConfigUrl原始baseUrl--->----" + originalUrl);
        if (StringUtils.isBlank(originalUrl)) {
            Logger.debug("getUrlJsonConfigUrl返回-H5URL--->----");
            return "";
        } else {
            if (!originalUrl.contains("%s")) {
                Logger.debug("getUrlJsonConfigUrl返回-H5URL--->----" + originalUrl);
                return originalUrl;
            }
            StringBuilder sb = new StringBuilder();
            // split drops trailing empty strings, so temp counts pieces and not placeholders:
            // a/%s/b/%s gives [a/, /b/] and temp 2, while a/%s/b/%s/c gives 3.
            String[] strings = originalUrl.split("%s");
            int temp = strings.length;
            Logger.debug("getUrlJsonConfigUrl共有" + temp + "个占位符");
            Logger.debug("getUrlJsonConfigUrl传递的参数共" + objs.length + "个");

            String finalString;
            // The branch is chosen by paramLength, not objs.length, so objs must hold at least the
            // smaller of paramLength and temp values.
            if (paramLength == temp) {
                finalString = String.format(originalUrl, objs);
            } else if (paramLength > temp) {
                // Each piece gets its matching object appended and extra objects are ignored, e.g.
                // pieces [a/, /b] with 1, 2, 3 give a/1/b2.
                for (int i = 0; i < temp; i++) {
                    strings[i] = strings[i] + objs[i];
                    sb.append(strings[i]);
                }
                finalString = sb.toString();
            } else {
                // The first paramLength pieces get an object and the rest are copied as is, e.g.
                // pieces [a/, /b/, /c] with x give a/x/b//c.
                for (int i = 0; i < paramLength; i++) {
                    strings[i] = strings[i] + objs[i];
                    sb.append(strings[i]);
                }
                for (int i = paramLength; i < temp; i++) {
                    sb.append(strings[i]);
                }
                finalString = sb.toString();
            }
            Logger.debug("getUrlJsonConfigUrl最后的-H5URL--->----" + finalString);
            return finalString;
        }
    }

    public static String getProductDetailField(String key) {
        // Reads appData.productDetail.key from the static configJson; optString gives an empty
        // string for a missing key, and an empty string also comes back when either object is
        // absent.
        ZaltaVanApplication.getInstance();
        JSONObject configstr = JsonUtils.getJSONObject(ZaltaVanApplication.configJson, "appData", null);
        if (configstr != null) {
            JSONObject configJson = JsonUtils.getJSONObject(configstr, "productDetail", null);
            if (configJson != null) {
                return configJson.optString(key);
            }
        }
        return "";
    }

    public static String getHelpCompleteTip(int tag) {
        // The same tip text is returned for every tag value.
        return "好友帮拆完成即可获得奖励";
    }
}
