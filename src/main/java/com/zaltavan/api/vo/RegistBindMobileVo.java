/*
 * Maps a registration or binding reply into three parts: a top-level int result, an EcUserInfoBean
 * of string account fields, and a UserBean that wraps its own result, its tokens and a
 * CustomerBean profile. Nothing here carries @Expose, so it must be parsed by a Gson that reads
 * unannotated fields; an expose-only Gson would leave every field at its default. Field names are
 * the JSON keys, matched case-sensitively, so renaming a field silently stops it from being
 * filled. The accessors only store and return references, with no checks or conversions.
 */
package com.zaltavan.api.vo;

public class RegistBindMobileVo {

    /**
     * Null when the reply has no ecUserInfo object, so callers must check it before reading its
     * fields.
     */
    private EcUserInfoBean ecUserInfo;
    /**
     * Separate from UserBean.result; each is filled from the "result" key at its own nesting
     * level. A missing or null value leaves 0, which looks the same as a sent 0.
     */
    private int result;
    /**
     * Likewise null when the user key is absent.
     */
    private UserBean user;

    /**
     * Returns the live nested object, so changes made through it show up in this instance.
     */
    public EcUserInfoBean getEcUserInfo() {
        return ecUserInfo;
    }

    public void setEcUserInfo(EcUserInfoBean ecUserInfo) {
        this.ecUserInfo = ecUserInfo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Static, so Gson can create it without an enclosing RegistBindMobileVo. Every field is a
     * String, even flag-like ones such as hasPwd, so comparisons must be made on text.
     */
    public static class EcUserInfoBean {

        /**
         * fpdMobile and mobile are separate keys; a reply may fill one, both or neither, and
         * nothing here falls back from one to the other.
         */
        private String fpdMobile;
        /**
         * Spelled gltoken here but glToken in UserBean. Because key matching is case-sensitive,
         * each class picks up only its own spelling: a "glToken" key inside ecUserInfo leaves this
         * null.
         */
        private String gltoken;
        /**
         * A String, not a boolean. Gson reads a JSON true into this field as "true", so check the
         * text rather than treating it as a flag.
         */
        private String hasPwd;
        private String health_gift_coin;
        private String health_gift_tan_status;
        /**
         * These three uppercase names are the exact JSON keys and must keep their case.
         */
        private String JUD;
        private String JUM;
        private String JUN;
        private String mobile;
        /**
         * newtoken, with a lower-case t, is its own key, distinct from token and yz_token; each is
         * filled only when its exact key appears.
         */
        private String newtoken;
        private String nickName;
        /**
         * security and token also exist in UserBean. The two copies are filled independently, and
         * nothing keeps them in step.
         */
        private String security;
        private String tan_status;
        private String token;
        private String userId;
        /**
         * Capitalized field with a camelCase getter. Gson reads the "UserInfo" key by field name,
         * not by getter name, so a "userInfo" key would be ignored.
         */
        private String UserInfo;
        private String userName;
        private String yz_token;

        public String getFpdMobile() {
            return fpdMobile;
        }

        public void setFpdMobile(String fpdMobile) {
            this.fpdMobile = fpdMobile;
        }

        public String getGltoken() {
            return gltoken;
        }

        public void setGltoken(String gltoken) {
            this.gltoken = gltoken;
        }

        public String getHasPwd() {
            return hasPwd;
        }

        public void setHasPwd(String hasPwd) {
            this.hasPwd = hasPwd;
        }

        public String getHealth_gift_coin() {
            return health_gift_coin;
        }

        public void setHealth_gift_coin(String health_gift_coin) {
            this.health_gift_coin = health_gift_coin;
        }

        public String getHealth_gift_tan_status() {
            return health_gift_tan_status;
        }

        public void setHealth_gift_tan_status(String health_gift_tan_status) {
            this.health_gift_tan_status = health_gift_tan_status;
        }

        public String getJUD() {
            return JUD;
        }

        public void setJUD(String JUD) {
            this.JUD = JUD;
        }

        public String getJUM() {
            return JUM;
        }

        public void setJUM(String JUM) {
            this.JUM = JUM;
        }

        public String getJUN() {
            return JUN;
        }

        public void setJUN(String JUN) {
            this.JUN = JUN;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNewtoken() {
            return newtoken;
        }

        public void setNewtoken(String newtoken) {
            this.newtoken = newtoken;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public String getTan_status() {
            return tan_status;
        }

        public void setTan_status(String tan_status) {
            this.tan_status = tan_status;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(String UserInfo) {
            this.UserInfo = UserInfo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getYz_token() {
            return yz_token;
        }

        public void setYz_token(String yz_token) {
            this.yz_token = yz_token;
        }
    }

    /**
     * Static nested type holding a second result, tokens and the customer profile; its fields are
     * filled only when the reply has a user object.
     */
    public static class UserBean {

        /**
         * Null when the user object has no customer key.
         */
        private CustomerBean customer;
        private String glToken;
        /**
         * Typed Object, so Gson keeps any JSON shape: null, String, Boolean, Double, List or Map.
         * Callers must test the runtime type before casting.
         */
        private Object newCustomer;
        /**
         * A missing or null value leaves 0, and a quoted "1" is still read as 1. Text such as "ok"
         * makes parsing fail with an exception.
         */
        private int result;
        private String resultMessage;
        private String security;
        private String token;

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        public String getGlToken() {
            return glToken;
        }

        public void setGlToken(String glToken) {
            this.glToken = glToken;
        }

        /**
         * Returns the stored Object as is; a JSON object here comes back as a Gson map with String
         * keys.
         */
        public Object getNewCustomer() {
            return newCustomer;
        }

        public void setNewCustomer(Object newCustomer) {
            this.newCustomer = newCustomer;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        /**
         * Plain text that stays null when the key is absent; nothing ties it to result.
         */
        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Static, so it can be built on its own. It mixes Strings, ints, a boolean and Object
         * fields, and each keeps whatever type the JSON produced.
         */
        public static class CustomerBean {

            private String address;
            /**
             * A missing key leaves false; the getter is isBaoGangUser, but the JSON key remains
             * baoGangUser.
             */
            private boolean baoGangUser;
            /**
             * The Object fields accept any JSON shape, and a number arrives as a Double. JSON 7
             * becomes 7.0, so casting it to Integer throws ClassCastException.
             */
            private Object birthDay;
            private String cardNumber;
            private String cellphone;
            private String channel;
            private String city;
            private String companyName;
            /**
             * createDate is a String while modifyDate is an Object, so callers must handle the two
             * dates differently.
             */
            private String createDate;
            private String district;
            /**
             * ecUId (Object), ecUserId (int), id and userId (String) are separate keys with no
             * conversion between them. A numeric JSON id in a String field is kept as text: 42
             * becomes "42".
             */
            private Object ecUId;
            /**
             * Primitive ints such as ecUserId, gender and status cannot hold null, so a missing or
             * null key reads 0.
             */
            private int ecUserId;
            private String email;
            private Object enterCount;
            /**
             * gender is kept as a raw int; this class maps no number to a meaning.
             */
            private int gender;
            private String id;
            private Object income;
            private String ipaddress;
            private Object isBindMobileToWexin;
            private Object isDeleted;
            /**
             * isOldUser is an int, not a boolean, so a JSON true here fails to parse.
             */
            private int isOldUser;
            private Object lastLoginTime;
            private String loginEmail;
            private String loginMobile;
            private Object modifyDate;
            private String moniPharmacistId;
            private String name;
            private String nickName;
            private Object openId;
            private String partnerId;
            private String partnerName;
            /**
             * partnerType, popType, type and userLevelId follow the same rule: a JSON string such
             * as "2" is still read as 2, while text like "a" fails the parse.
             */
            private int partnerType;
            /**
             * password, realPassword and salt are stored and returned exactly as received; nothing
             * here hashes, masks or checks them.
             */
            private String password;
            private int popType;
            private String promoCode;
            private String province;
            private String realPassword;
            private String registerIP;
            /**
             * requestTag and version stay Strings, and a numeric JSON value is turned into its
             * text: 3 becomes "3" and 3.0 becomes "3.0".
             */
            private String requestTag;
            private String salt;
            private Object source;
            private int status;
            private String telephone;
            /**
             * type is a primitive int, separate from the String userType; the two come from
             * different keys and are never compared here.
             */
            private int type;
            private String userId;
            /**
             * The userLevel start and end times are Objects while userLevelId is an int; no check
             * ties the three together.
             */
            private Object userLevelEndTime;
            private int userLevelId;
            private Object userLevelStartTime;
            private String userType;
            private Object userscore;
            private String version;

            /**
             * Like every accessor in this file, it returns the stored reference unchanged, with no
             * null check.
             */
            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * Uses the boolean is-prefix form; Gson ignores it and works on the field.
             */
            public boolean isBaoGangUser() {
                return baoGangUser;
            }

            public void setBaoGangUser(boolean baoGangUser) {
                this.baoGangUser = baoGangUser;
            }

            public Object getBirthDay() {
                return birthDay;
            }

            /**
             * Setters keep the reference passed in, so a Map or List given to an Object field
             * stays shared with the caller.
             */
            public void setBirthDay(Object birthDay) {
                this.birthDay = birthDay;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(String cardNumber) {
                this.cardNumber = cardNumber;
            }

            public String getCellphone() {
                return cellphone;
            }

            public void setCellphone(String cellphone) {
                this.cellphone = cellphone;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public Object getEcUId() {
                return ecUId;
            }

            /**
             * Accepts any Object, so nothing stops a caller from storing a type that readers do
             * not expect.
             */
            public void setEcUId(Object ecUId) {
                this.ecUId = ecUId;
            }

            public int getEcUserId() {
                return ecUserId;
            }

            public void setEcUserId(int ecUserId) {
                this.ecUserId = ecUserId;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public Object getEnterCount() {
                return enterCount;
            }

            public void setEnterCount(Object enterCount) {
                this.enterCount = enterCount;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Object getIncome() {
                return income;
            }

            public void setIncome(Object income) {
                this.income = income;
            }

            public String getIpaddress() {
                return ipaddress;
            }

            public void setIpaddress(String ipaddress) {
                this.ipaddress = ipaddress;
            }

            public Object getIsBindMobileToWexin() {
                return isBindMobileToWexin;
            }

            public void setIsBindMobileToWexin(Object isBindMobileToWexin) {
                this.isBindMobileToWexin = isBindMobileToWexin;
            }

            public Object getIsDeleted() {
                return isDeleted;
            }

            public void setIsDeleted(Object isDeleted) {
                this.isDeleted = isDeleted;
            }

            public int getIsOldUser() {
                return isOldUser;
            }

            public void setIsOldUser(int isOldUser) {
                this.isOldUser = isOldUser;
            }

            public Object getLastLoginTime() {
                return lastLoginTime;
            }

            public void setLastLoginTime(Object lastLoginTime) {
                this.lastLoginTime = lastLoginTime;
            }

            public String getLoginEmail() {
                return loginEmail;
            }

            public void setLoginEmail(String loginEmail) {
                this.loginEmail = loginEmail;
            }

            public String getLoginMobile() {
                return loginMobile;
            }

            public void setLoginMobile(String loginMobile) {
                this.loginMobile = loginMobile;
            }

            public Object getModifyDate() {
                return modifyDate;
            }

            public void setModifyDate(Object modifyDate) {
                this.modifyDate = modifyDate;
            }

            public String getMoniPharmacistId() {
                return moniPharmacistId;
            }

            public void setMoniPharmacistId(String moniPharmacistId) {
                this.moniPharmacistId = moniPharmacistId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public Object getOpenId() {
                return openId;
            }

            public void setOpenId(Object openId) {
                this.openId = openId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public void setPartnerId(String partnerId) {
                this.partnerId = partnerId;
            }

            public String getPartnerName() {
                return partnerName;
            }

            public void setPartnerName(String partnerName) {
                this.partnerName = partnerName;
            }

            public int getPartnerType() {
                return partnerType;
            }

            public void setPartnerType(int partnerType) {
                this.partnerType = partnerType;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public int getPopType() {
                return popType;
            }

            public void setPopType(int popType) {
                this.popType = popType;
            }

            public String getPromoCode() {
                return promoCode;
            }

            public void setPromoCode(String promoCode) {
                this.promoCode = promoCode;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getRealPassword() {
                return realPassword;
            }

            public void setRealPassword(String realPassword) {
                this.realPassword = realPassword;
            }

            public String getRegisterIP() {
                return registerIP;
            }

            public void setRegisterIP(String registerIP) {
                this.registerIP = registerIP;
            }

            public String getRequestTag() {
                return requestTag;
            }

            public void setRequestTag(String requestTag) {
                this.requestTag = requestTag;
            }

            public String getSalt() {
                return salt;
            }

            public void setSalt(String salt) {
                this.salt = salt;
            }

            public Object getSource() {
                return source;
            }

            public void setSource(Object source) {
                this.source = source;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public Object getUserLevelEndTime() {
                return userLevelEndTime;
            }

            public void setUserLevelEndTime(Object userLevelEndTime) {
                this.userLevelEndTime = userLevelEndTime;
            }

            public int getUserLevelId() {
                return userLevelId;
            }

            public void setUserLevelId(int userLevelId) {
                this.userLevelId = userLevelId;
            }

            public Object getUserLevelStartTime() {
                return userLevelStartTime;
            }

            public void setUserLevelStartTime(Object userLevelStartTime) {
                this.userLevelStartTime = userLevelStartTime;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public Object getUserscore() {
                return userscore;
            }

            public void setUserscore(Object userscore) {
                this.userscore = userscore;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }
    }
}
