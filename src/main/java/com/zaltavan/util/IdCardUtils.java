package com.zaltavan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验：15位或18位（末位校验码），出生日期须为有效的过去日期
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @return 校验通过时为 "身份证号_true"，否则为 "提示信息_false"
     * @throws ParseException 出生日期无法解析时
     */
    public static String validateIdCard(String idCard) throws ParseException {
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.US);
        String birthday;
        if (id.matches("\\d{15}")) {
            birthday = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[0-9X]")) {
            birthday = id.substring(6, 14);
        } else {
            return "身份证号码长度应该为15位或18位_false";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date date = format.parse(birthday);
        if (date.after(new Date()) || !format.format(date).equals(birthday)) {
            return "身份证生日无效_false";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码_false";
            }
        }
        return id + "_true";
    }
}
