package com.zaltavan.util;

/**
 * The signed-in user, the chosen province and city and the located position, kept in memory for the
 * whole process. The login and location code fills these fields and saves them to the "appinfo"
 * preferences; the rest of the app reads them. The URL settings live in
 * {@link com.zaltavan.config.AppConfig}.
 */
public class AppConfig {

    public static int abTestId = 0;
    public static String accessToken = "";
    public static int addPosInList = 0;
    public static int appVersion = 0;
    public static String birthday = "";
    public static String customerEmail = "";
    public static int cartCount = 0;
    public static int cartKey = 0;
    public static int cartNumber = 0;
    public static int cartSourceType = 0;
    public static int cartType = 0;
    public static int cartUserId = 0;
    public static String cellphone = "";
    public static String customerTelephone = "";
    public static int cityId = 0;
    public static String cityName = "";
    public static String cookie = "";
    public static String customerNickName = "";
    public static String currentCityName = "";
    public static int currentState = -1;
    public static int currentUserId = 0;
    public static int dangerAct = 0;
    public static String customerUserId = "";
    public static String customerCellphone = "";
    public static double defaultLatitude = 0;
    public static double defaultLongitude = 0;
    public static String defaultProvinceCity = "";
    public static String bgCardNumber = "";
    public static String locationCounty = "";
    public static String locationProvinceId = "";
    public static int ecUserId = 0;
    public static String email = "";
    public static String gender = "";
    public static String glToken = "";
    public static String homeCity = "";
    public static int isShowConsult = 0;
    public static boolean isBaogang = false;
    public static boolean userIsStaff = false;
    public static boolean isStaff = false;
    public static String customerScore = "";
    public static String yzToken = "";
    public static String yzUserId = "";
    public static String customerLoginMobile = "";
    public static String lastPhone = "";
    public static int leaguerStatus = 0;
    public static long lastUpdateTime = -1;
    public static String latestLoginname = "";
    public static long localLastLoginTime = -1;
    public static String locateCityName = "";
    public static String locateProvinceId = "";
    public static String locateProvinceName = "";
    public static String locationCity = "";
    public static String customerStatus = "";
    public static String locationName = "";
    public static String loginMobile = "";
    public static String loginName = "";
    public static int loginSource = 0;
    public static int loginState = 0;
    public static int loginUserId = -1;
    public static int maxCount = 0;
    public static int memberId = 0;
    public static int needListCount = 0;
    public static String nickName = "";
    public static int numericUserId = 0;
    public static int isDangerAct = 0;
    public static int provinceStoreId = 15;
    public static String staffId = "0";
    public static String customerLoginEmail = "";
    public static String provinceId = "";
    public static String provinceName = "";
    public static String refreshToken = "";
    public static String customerGender = "";
    public static int requestCount = 0;
    public static int cartNum = 0;
    public static String demandCartKey = "";
    public static String selectedCity = "";
    public static int demandNum = -1;
    public static String shortProvince = "上海";
    public static boolean showDitui = false;
    public static boolean showPartnerFlag = false;
    public static int tanStatus = 0;
    public static int picVerifyFlag = 0;
    public static String status = "";
    public static int storeId = 0;
    public static String locationCityCode = "";
    public static String customerBirthday = "";
    public static String telephone = "";
    public static String token = "";
    public static int uid = 0;
    public static int userCode = 0;
    public static String userGlToken = "";
    public static int userIdNum = 0;
    public static String userLevelId = "";
    public static int userNo = 0;
    public static int userNumericId = -1;
    public static String userScore = "";
    public static int vipStatus = 0;
    public static String customerLevelId = "";

    /** Province id the shop prices and stock follow ("1" until a province is chosen). */
    private static String currentProvinceId = "1";
    /** Id of the signed-in user ("" when signed out). */
    private static String accountId = "";

    public static String getProvinceId() {
        return currentProvinceId;
    }

    public static void setProvinceId(String provinceId) {
        currentProvinceId = StringUtils.isBlank(provinceId) ? "1" : provinceId;
    }

    public static String getProvince() {
        return currentProvinceId;
    }

    public static void setProvinceId2(String provinceId) {
        setProvinceId(provinceId);
    }

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountId(String id) {
        accountId = id == null ? "" : id;
    }

    public static String getAccount() {
        return accountId;
    }

    public static String getCustomerNickName() {
        return customerNickName;
    }

    public static String getLocationCity() {
        return locationCity;
    }

    public static String getUserName() {
        return loginName;
    }

    /** The signed-in user's nickname, which the sign-in keeps in customerNickName (prefs "nickName"). */
    public static String getNickname() {
        return customerNickName;
    }
}
