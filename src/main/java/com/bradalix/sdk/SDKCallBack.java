/*
 * Each method answers an earlier call and is named for that call and its outcome. Failures carry a
 * code and a message; successes carry only what the call yields, such as uid and token for login
 * or the order id for pay.
 */
package com.bradalix.sdk;

/**
 * The host game's answers from the SDK. Failure codes are 1 for the SDK's own checks, -1 for a
 * network failure, or the server's code.
 */
public interface SDKCallBack {

    void initSuccess();

    void initFailed(int code, String msg);

    void loginSuccess(String uid, String token);

    void loginFailed(int code, String msg);

    void logoutSuccess();

    void paySuccess(String orderId);

    void payFailed(int code, String msg);

    void gameAccountSuccess();

    void gameAccountFailed(int code, String msg);

    void chatSuccess();

    void chatFailed(int code, String msg);

    void showFailed(int code, String msg);

    void hideFailed(int code, String msg);

    void exitSuccess();
}
