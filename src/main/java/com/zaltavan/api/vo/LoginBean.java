/*
 * Gson maps a login response onto these nested beans. LoginBean holds the top-level status strings
 * and a DataBean. DataBean nests a UserBean, which holds a CustomerBean, and an EcUserInfoBean.
 * Under Gson's default naming each field name is the JSON key it binds to, so renaming a field
 * silently stops it being filled. Fields marked @Expose are the only ones read or written when
 * Gson is built with excludeFieldsWithoutExposeAnnotation. getCustomerId is the one derived
 * accessor; every other method is a plain getter or setter with no checks or copies.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * The status values stay strings exactly as received; nothing here parses isexpire, issuccessful
 * or statuscode into booleans or numbers, so callers compare raw text.
 */
public class LoginBean {

    /**
     * Stays null when the JSON omits data or sends null for it; getCustomerId reads through this
     * field on every call rather than caching.
     */
    @Expose
    private DataBean data;
    @Expose
    private String description;
    @Expose
    private String isexpire;
    @Expose
    private String issuccessful;
    /**
     * A String, not an int, so a check against a code must compare strings, unlike
     * UserBean.result, which is an int.
     */
    @Expose
    private String statuscode;
    /**
     * This top-level userid is separate from CustomerBean.userId and CustomerBean.id;
     * getCustomerId reads the nested id, never this field.
     */
    @Expose
    private String userid;

    /**
     * Returns the live nested object, so edits made through it are seen by later getCustomerId
     * calls.
     */
    public DataBean getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }

    public String getIsexpire() {
        return isexpire;
    }

    public String getIssuccessful() {
        return issuccessful;
    }

    public String getStatuscode() {
        return statuscode;
    }

    /**
     * Returns the customer's id, not a display name. It returns null when
     * data, user or customer is missing, so callers must handle null.
     */
    public String getCustomerId() {
        // Each && operand runs only when the one before it was non-null, so the chain stops at the
        // first missing level; for example, data present but user null returns null without
        // calling getCustomer.
        if (data != null && data.getUser() != null && data.getUser().getCustomer() != null) {
            // This can still be null when customer exists but its id key was absent from the JSON.
            return data.getUser().getCustomer().getId();
        }
        return null;

    }

    public String getUserid() {
        return userid;
    }

    /**
     * Replacing or nulling data changes what getCustomerId returns on its next call, since that
     * method holds no state of its own.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsexpire(String isexpire) {
        this.isexpire = isexpire;
    }

    public void setIssuccessful(String issuccessful) {
        this.issuccessful = issuccessful;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Holds the block under the data key. Gson builds it through the implicit no-arg constructor,
     * so the findPwd initializer runs before JSON values are applied.
     */
    public static class DataBean {
        @Expose
        private String bgCardNumber; //"bgCardNumber":"",
        @Expose
        private EcUserInfoBean ecUserInfo;
        @Expose
        private boolean isBaogang;   // "isBaogang":false,
        @Expose
        private boolean isStaff; //   "isStaff":false,
        @Expose
        private UserBean user;


        /**
         * Has no initializer, so it reads 0 when the key is absent, unlike findPwd below.
         */
        @Expose
        private int isShowConsult;

        /**
         * Starts at 1, so a response without findPwd yields 1 from getFindPwd; any value sent in
         * the JSON, including 0, overwrites it.
         */
        @Expose
        private int findPwd = 1;

        public String getBgCardNumber() {
            return bgCardNumber;
        }

        /**
         * May be null when the JSON lacks ecUserInfo; no helper guards this path the way
         * getCustomerId guards user and customer.
         */
        public EcUserInfoBean getEcUserInfo() {
            return ecUserInfo;
        }

        public int getFindPwd() {
            return findPwd;
        }

        public int getIsShowConsult() {
            return isShowConsult;
        }

        /**
         * May be null; code that goes deeper should check it, as getCustomerId does.
         */
        public UserBean getUser() {
            return user;
        }

        public boolean isIsBaogang() {
            return isBaogang;
        }

        public boolean isIsStaff() {
            return isStaff;
        }

        public void setBgCardNumber(String bgCardNumber) {
            this.bgCardNumber = bgCardNumber;
        }

        public void setEcUserInfo(EcUserInfoBean ecUserInfo) {
            this.ecUserInfo = ecUserInfo;
        }

        /**
         * After a set there is no way back to the default 1 other than setting 1 again.
         */
        public void setFindPwd(int findPwd) {
            this.findPwd = findPwd;
        }

        public void setIsBaogang(boolean isBaogang) {
            this.isBaogang = isBaogang;
        }

        public void setIsShowConsult(int isShowConsult) {
            this.isShowConsult = isShowConsult;
        }

        public void setIsStaff(boolean isStaff) {
            this.isStaff = isStaff;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * The user block. result is an int that reads 0 when its key is absent, so 0 and missing
         * look the same.
         */
        public static class UserBean {

            @Expose
            private CustomerBean customer;
            @Expose
            private int result;
            @Expose
            private String resultMessage;
            @Expose
            private String security;
            /**
             * This token is independent of EcUserInfoBean.token and newtoken; nothing here copies
             * or reconciles them.
             */
            @Expose
            private String token;

            public CustomerBean getCustomer() {
                return customer;
            }

            public int getResult() {
                return result;
            }

            public String getResultMessage() {
                return resultMessage;
            }

            public String getSecurity() {
                return security;
            }

            public String getToken() {
                return token;
            }

            public void setCustomer(CustomerBean customer) {
                this.customer = customer;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public void setResultMessage(String resultMessage) {
                this.resultMessage = resultMessage;
            }

            public void setSecurity(String security) {
                this.security = security;
            }

            public void setToken(String token) {
                this.token = token;
            }

            /**
             * The int fields here, such as gender, type, status, userLevelId and ecUserId, read 0
             * when their keys are absent, so 0 and missing are indistinguishable, while the String
             * fields read null instead.
             */
            public static class CustomerBean {

                @Expose
                private String birthDay;
                @Expose
                private int gender;    //"gender":2,
                @Expose
                private String ipaddress;
                @Expose
                private String password; //"password":"",
                @Expose
                private String salt; //"salt":"",
                @Expose
                private int type; //"type":6,
                @Expose
                private String userscore; //"userscore":"",
                @Expose
                private int userLevelId; //"userLevelId":0,
                @Expose
                private String email; //"email":"",
                @Expose
                private String nickName;
                /**
                 * This id is what LoginBean.getCustomerId() returns.
                 */
                @Expose
                private String id;
                @Expose
                private String telephone; //"telephone":"",
                @Expose
                private String cellphone;
                @Expose
                private int status;  //"status":1,
                @Expose
                private String createDate; //"createDate":"May 17, 2016 8:07:12 PM",
                @Expose
                private String loginEmail; //"loginEmail":"",
                @Expose
                private String loginMobile;
                private boolean baoGangUser;
                @Expose
                private String channel;
                @Expose
                private int ecUserId;
                @Expose
                private int popType;
                @Expose
                private int partnerType;
                private Object isBindMobileToWexin;
                private Object province;
                private Object city;
                private Object district;
                private Object address;
                private Object enterCount;
                private Object openId;
                private Object requestTag;
                private Object registerIP;
                private Object isDeleted;
                private Object modifyDate;
                private Object lastLoginTime;
                private Object userType;
                private Object userLevelStartTime;
                private Object userLevelEndTime;

                /**
                 * Reads 0 when the key is absent, which is neither of the two values listed in the
                 * note.
                 */
                @Expose
                private int isOldUser;  //1 - 店铺内老用户，2 - 店铺内新用户
                private Object version;
                private Object promoCode;
                private Object moniPharmacistId;
                private Object cardNumber;
                private Object income;
                private Object companyName;
                private Object name;
                private Object realPassword;
                /**
                 * An exposed String distinct from id; getCustomerId returns id, not this.
                 */
                @Expose
                private String userId;
                /**
                 * An unexposed Object, separate from the exposed int ecUserId above, with its own
                 * accessors; setting one never affects the other.
                 */
                private Object ecUId;
                private Object partnerName;
                private Object partnerId;

                public Object getAddress() {
                    return address;
                }

                public String getBirthDay() {
                    return birthDay;
                }

                public Object getCardNumber() {
                    return cardNumber;
                }

                public String getCellphone() {
                    return cellphone;
                }

                public String getChannel() {
                    return channel;
                }

                public Object getCity() {
                    return city;
                }

                public Object getCompanyName() {
                    return companyName;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public Object getDistrict() {
                    return district;
                }

                public Object getEcUId() {
                    return ecUId;
                }

                public int getEcUserId() {
                    return ecUserId;
                }

                public String getEmail() {
                    return email;
                }

                public Object getEnterCount() {
                    return enterCount;
                }

                public int getGender() {
                    return gender;
                }

                public String getId() {
                    return id;
                }

                public Object getIncome() {
                    return income;
                }

                public String getIpaddress() {
                    return ipaddress;
                }

                public Object getIsBindMobileToWexin() {
                    return isBindMobileToWexin;
                }

                public Object getIsDeleted() {
                    return isDeleted;
                }

                public int getIsOldUser() {
                    return isOldUser;
                }

                public Object getLastLoginTime() {
                    return lastLoginTime;
                }

                public String getLoginEmail() {
                    return loginEmail;
                }

                public String getLoginMobile() {
                    return loginMobile;
                }

                public Object getModifyDate() {
                    return modifyDate;
                }

                public Object getMoniPharmacistId() {
                    return moniPharmacistId;
                }

                public Object getName() {
                    return name;
                }

                public String getNickName() {
                    return nickName;
                }

                public Object getOpenId() {
                    return openId;
                }

                public Object getPartnerId() {
                    return partnerId;
                }

                public Object getPartnerName() {
                    return partnerName;
                }

                public int getPartnerType() {
                    return partnerType;
                }

                public String getPassword() {
                    return password;
                }

                public int getPopType() {
                    return popType;
                }

                public Object getPromoCode() {
                    return promoCode;
                }

                public Object getProvince() {
                    return province;
                }

                public Object getRealPassword() {
                    return realPassword;
                }

                public Object getRegisterIP() {
                    return registerIP;
                }

                public Object getRequestTag() {
                    return requestTag;
                }

                public String getSalt() {
                    return salt;
                }

                public int getStatus() {
                    return status;
                }

                public String getTelephone() {
                    return telephone;
                }

                public int getType() {
                    return type;
                }

                public String getUserId() {
                    return userId;
                }

                public Object getUserLevelEndTime() {
                    return userLevelEndTime;
                }

                public int getUserLevelId() {
                    return userLevelId;
                }

                public Object getUserLevelStartTime() {
                    return userLevelStartTime;
                }

                public Object getUserType() {
                    return userType;
                }

                public String getUserscore() {
                    return userscore;
                }

                public Object getVersion() {
                    return version;
                }

                public boolean isBaoGangUser() {
                    return baoGangUser;
                }

                public void setAddress(Object address) {
                    this.address = address;
                }

                public void setBaoGangUser(boolean baoGangUser) {
                    this.baoGangUser = baoGangUser;
                }

                public void setBirthDay(String birthDay) {
                    this.birthDay = birthDay;
                }

                public void setCardNumber(Object cardNumber) {
                    this.cardNumber = cardNumber;
                }

                public void setCellphone(String cellphone) {
                    this.cellphone = cellphone;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public void setCity(Object city) {
                    this.city = city;
                }

                public void setCompanyName(Object companyName) {
                    this.companyName = companyName;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public void setDistrict(Object district) {
                    this.district = district;
                }

                public void setEcUId(Object ecUId) {
                    this.ecUId = ecUId;
                }

                public void setEcUserId(int ecUserId) {
                    this.ecUserId = ecUserId;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public void setEnterCount(Object enterCount) {
                    this.enterCount = enterCount;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIncome(Object income) {
                    this.income = income;
                }

                public void setIpaddress(String ipaddress) {
                    this.ipaddress = ipaddress;
                }

                public void setIsBindMobileToWexin(Object isBindMobileToWexin) {
                    this.isBindMobileToWexin = isBindMobileToWexin;
                }

                public void setIsDeleted(Object isDeleted) {
                    this.isDeleted = isDeleted;
                }

                public void setIsOldUser(int isOldUser) {
                    this.isOldUser = isOldUser;
                }

                public void setLastLoginTime(Object lastLoginTime) {
                    this.lastLoginTime = lastLoginTime;
                }

                public void setLoginEmail(String loginEmail) {
                    this.loginEmail = loginEmail;
                }

                public void setLoginMobile(String loginMobile) {
                    this.loginMobile = loginMobile;
                }

                public void setModifyDate(Object modifyDate) {
                    this.modifyDate = modifyDate;
                }

                public void setMoniPharmacistId(Object moniPharmacistId) {
                    this.moniPharmacistId = moniPharmacistId;
                }

                public void setName(Object name) {
                    this.name = name;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setOpenId(Object openId) {
                    this.openId = openId;
                }

                public void setPartnerId(Object partnerId) {
                    this.partnerId = partnerId;
                }

                public void setPartnerName(Object partnerName) {
                    this.partnerName = partnerName;
                }

                public void setPartnerType(int partnerType) {
                    this.partnerType = partnerType;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public void setPopType(int popType) {
                    this.popType = popType;
                }

                public void setPromoCode(Object promoCode) {
                    this.promoCode = promoCode;
                }

                public void setProvince(Object province) {
                    this.province = province;
                }

                public void setRealPassword(Object realPassword) {
                    this.realPassword = realPassword;
                }

                public void setRegisterIP(Object registerIP) {
                    this.registerIP = registerIP;
                }

                public void setRequestTag(Object requestTag) {
                    this.requestTag = requestTag;
                }

                public void setSalt(String salt) {
                    this.salt = salt;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public void setUserLevelEndTime(Object userLevelEndTime) {
                    this.userLevelEndTime = userLevelEndTime;
                }

                public void setUserLevelId(int userLevelId) {
                    this.userLevelId = userLevelId;
                }

                public void setUserLevelStartTime(Object userLevelStartTime) {
                    this.userLevelStartTime = userLevelStartTime;
                }

                public void setUserType(Object userType) {
                    this.userType = userType;
                }

                public void setUserscore(String userscore) {
                    this.userscore = userscore;
                }

                public void setVersion(Object version) {
                    this.version = version;
                }
            }
        }

        /**
         * Every field here is a String, including flag-like values such as hasPwd and tan_status,
         * so callers compare text rather than reading booleans or numbers.
         */
        public static class EcUserInfoBean {

            @Expose
            private String mobile;
            @Expose
            private String nickName;
            @Expose
            private String userName;
            @Expose
            private String userId;
            @Expose
            private String token;
            @Expose
            private String security; //"security":"",
            /**
             * Underscored names such as tan_status, yz_token and health_gift_coin are the literal
             * JSON keys, which is why their accessors keep the underscores.
             */
            @Expose
            private String tan_status;
            /**
             * JUD, JUM and JUN bind to upper-case keys verbatim; default Gson matching is
             * case-sensitive, so a lower-case key in the JSON would not fill them.
             */
            @Expose
            private String JUD;
            @Expose
            private String JUM;
            @Expose
            private String JUN;
            @Expose
            private String yz_token;
            @Expose
            private String newtoken;
            @Expose
            private String fpdMobile; //"fpdMobile":"",
            @Expose
            private String gltoken;
            @Expose
            private String health_gift_coin; //"health_gift_coin":"",
            @Expose
            private String health_gift_tan_status; //"health_gift_tan_status":"",
            /**
             * Holds text, so a test reads like "false".equals(getHasPwd()); a null from a missing
             * key fails that equals without throwing.
             */
            @Expose
            private String hasPwd;//"hasPwd":"false"

            public String getFpdMobile() {
                return fpdMobile;
            }

            public String getGltoken() {
                return gltoken;
            }

            public String getHasPwd() {
                return hasPwd;
            }

            public String getHealth_gift_coin() {
                return health_gift_coin;
            }

            public String getHealth_gift_tan_status() {
                return health_gift_tan_status;
            }

            public String getJUD() {
                return JUD;
            }

            public String getJUM() {
                return JUM;
            }

            public String getJUN() {
                return JUN;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNewtoken() {
                return newtoken;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSecurity() {
                return security;
            }

            public String getTan_status() {
                return tan_status;
            }

            public String getToken() {
                return token;
            }

            public String getUserId() {
                return userId;
            }

            /**
             * Reads the UserInfo field declared at the end of the class; Java lets methods use a
             * field declared below them.
             */
            public String getUserInfo() {
                return UserInfo;
            }

            public String getUserName() {
                return userName;
            }

            public String getYz_token() {
                return yz_token;
            }

            public void setFpdMobile(String fpdMobile) {
                this.fpdMobile = fpdMobile;
            }

            public void setGltoken(String gltoken) {
                this.gltoken = gltoken;
            }

            public void setHasPwd(String hasPwd) {
                this.hasPwd = hasPwd;
            }

            public void setHealth_gift_coin(String health_gift_coin) {
                this.health_gift_coin = health_gift_coin;
            }

            public void setHealth_gift_tan_status(String health_gift_tan_status) {
                this.health_gift_tan_status = health_gift_tan_status;
            }

            public void setJUD(String JUD) {
                this.JUD = JUD;
            }

            public void setJUM(String JUM) {
                this.JUM = JUM;
            }

            public void setJUN(String JUN) {
                this.JUN = JUN;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNewtoken(String newtoken) {
                this.newtoken = newtoken;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setSecurity(String security) {
                this.security = security;
            }

            public void setTan_status(String tan_status) {
                this.tan_status = tan_status;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserInfo(String UserInfo) {
                this.UserInfo = UserInfo;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setYz_token(String yz_token) {
                this.yz_token = yz_token;
            }

            /**
             * The capital U matches the UserInfo key; renaming the field to userInfo would leave
             * it unfilled under default naming.
             */
            @Expose
            private String UserInfo;   //"UserInfo":""

        }

    }

}
