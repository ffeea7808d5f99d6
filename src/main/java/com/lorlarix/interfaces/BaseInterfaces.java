/*
 * Declares the loading, toast and login-check callbacks that the view interfaces here extend.
 */
package com.lorlarix.interfaces;

/**配置所有View公共接口
 */
public interface BaseInterfaces {
    void showLoading(boolean isShow);
    void showToast(String toast);
    boolean isLogin();
}
