package com.zenlavel.android.net;

/**
 * A link in a chain of responsibility, keyed by one return code.
 */
abstract class ErrorHandler {

    private final String errorCode;
    private ErrorHandler next;

    ErrorHandler(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 将错误交由责任链处理
     *
     * @param response 响应
     * @return 是否处理成功
     */
    public boolean handle(VenusResponse response) {
        // The code is compared ignoring case. A match stops the chain whatever process returns;
        // with no match and no next handler the result is false.
        if (errorCode.equalsIgnoreCase(response.getRtnCode())) {
            return process(response);
        }

        return next != null && next.handle(response);

    }

    /**
     * 设置下一责任处理人
     *
     * @param next 下一处理者
     */
    public void setNext(ErrorHandler next) {
        this.next = next;
    }

    /**
     * 具体实现类相关联的实现方法
     *
     * @param response 响应
     * @return 是否处理成功
     */
    protected abstract boolean process(VenusResponse response);
}
