/*
 * Carries a server response: a numeric code, a success flag, a payload in data, and paging fields
 * (page, total, nextUrl, hasMore) for list results. getMessage derives its text from code alone,
 * so it never reads the message field.
 */
package com.zaltavan.bean;

import java.io.Serializable;

@SuppressWarnings("unused")
public class ApiResult implements Serializable {
    public int code;
    public boolean success;
    /**
     * Starts as an empty string rather than null, so readers can use it without a null check until
     * it is overwritten.
     */
    public String detail = "";
    public Object data;
    public long timestamp;
    public String message;

    public int page;
    public int total;
    public String nextUrl;
    public boolean hasMore;


    /**
     * 获取返回结果代码补充说明
     * <br><br>
     *
     * @return 返回结果代码补充说明
     */
    public String getMessage() {
        // Returns the fixed text for code, and any code without a case, such as 0 or 13, falls to
        // the default text. Several codes share wording: 4, 28 and 35 give the same text, and 42
        // falls through to 43.
        switch (this.code) {
            case 1:
                return "成功";
            case 2:
                return "用户未登录";
            case 3:
                return "请输入有效账号...";
            case 4:
                return "系统繁忙";
            case 5:
                return "目前该用户的地址数已达到最大值";
            case 6:
                return "添加地址失败";
            case 7:
                return "删除地址失败";
            case 8:
                return "修改地址失败";
            case 9:
                return "该商品已经收藏过，无需再次收藏";
            case 10:
                return "参数校验失败";
            case 11:
                return "添加收藏失败";
            case 12:
                return "该商家ID未找到对应的商家信息";

            case 20:
                return "获取失败";
            case 21:
                return "用户名不符合规则";
            case 22:
                return "邮箱不符合规则";
            case 23:
                return "密码为6-20位字符，由大小写英文、数字或符号组成";
            case 24:
                return "IP不符合规则";
            case 25:
                return "IP注册次数超过限制";
            case 26:
                return "用户名已存在";
            case 27:
                return "邮箱已被注册";
            case 28:
                return "系统繁忙";

            case 31:
                return "技术人员正在抓紧解决中，请稍后!";
            case 32:
                return "用户不存在";
            case 33:
                return "用户被禁用";
            case 34:
                return "用户名或密码错误";
            case 35:
                return "系统繁忙";

            case 40:
                return "该商品已下架，请修改购物车后重新下单";
            case 41:
                return "商品数量不一致，请重新下单";
            case 42:
            case 43:
                return "该用户尚未添加收货地址，请添加收货地址";
            case 44:
                return "未找到指定地址信息，请检查订单地址信息是否有误";
            case 45:
                return "购物车商品为空，请修改购物车后重新下单";
            case 46:
                return "您修改了购物车数据，请重新下单";
            case 47:
                return "支付方不一致，客户端选择的是货到付款，而服务端不支持货到付款，请重新下单";

            case 55:
                return "取消订单失败";

            case 77:
                return "没有填写发票信息";
            case 80:
                return "没有找到推荐的药品";

            // Case order does not matter in a switch, so 999 and 49 placed after 80 still match
            // exactly.
            case 999:
                return "商品不存在";
            case 49:
                return "购物车中包含库存不足的商品，请检查购物车数据后，重新下单";
            default:
                return "未知错误";
        }
    }


}
