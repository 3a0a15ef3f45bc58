/*
 * Reads and writes the app's private preferences file: the server base URL, the password, and the
 * logged-in user stored as UserBean JSON. Every call fetches the preferences through
 * BaseApplication's context, so the application must exist before any call. Each user getter
 * parses the stored JSON again and falls back to a default when nothing is stored or the JSON
 * cannot be parsed.
 */
package com.brilaria.kuaida.courier.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilaria.kuaida.courier.base.BaseApplication;
import com.brilaria.kuaida.courier.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SharedPrefUtil {

    private static final String NAME = "kuaida";
    private static final String KEY_BASE_URL = "baseUrl";
    private static final String KEY_USER_BEAN = "userBean";
    private static final String KEY_PWD = "pwd";

    /**
     * Returned whenever no base URL has been saved.
     */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8181/kuaida/";

    private static SharedPreferences getSharedPreferences() {
        return BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getBaseUrl() {
        return getSharedPreferences().getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    public static void setBaseUrl(String baseUrl) {
        // apply writes to disk in the background, but the next read already sees the new value.
        getSharedPreferences().edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    /**
     * 以JSON保存对象
     */
    public static void putObjectT(String key, Object object) {
        // Any object is accepted under any key; getUserBean only reads the key "userBean", so a
        // user must be saved under that key.
        getSharedPreferences().edit().putString(key, new Gson().toJson(object)).apply();
    }

    private static UserBean getUserBean() {
        String json = getSharedPreferences().getString(KEY_USER_BEAN, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void clearUserBean() {
        // Removes only the user JSON; the password under its own key is left in place.
        getSharedPreferences().edit().remove(KEY_USER_BEAN).apply();
    }

    public static String getUserName() {
        UserBean userBean = getUserBean();
        // With no stored user the name is "" rather than null.
        return userBean == null ? "" : userBean.getUserName();
    }

    public static String getPwd() {
        return getSharedPreferences().getString(KEY_PWD, "");
    }

    public static String getHeadImg() {
        UserBean userBean = getUserBean();
        // Unlike the name getters, a missing user gives null here.
        return userBean == null ? null : userBean.getHeadImg();
    }

    public static String getRealName() {
        UserBean userBean = getUserBean();
        return userBean == null ? "" : userBean.getRealName();
    }

    public static int getRange() {
        UserBean userBean = getUserBean();
        // With no stored user the range is 0.
        return userBean == null ? 0 : userBean.getRange();
    }
}
