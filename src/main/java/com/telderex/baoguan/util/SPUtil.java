/*
 * Keeps small pieces of app state in one private SharedPreferences file. The logged-in user and
 * the search history are stored as Gson JSON, and the skipped version as plain text. Every write
 * uses apply(), which updates memory at once and saves to disk in the background. putPhone reads
 * the whole stored user, changes it and writes it all back.
 */
package com.telderex.baoguan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telderex.baoguan.BaoGuanApplication;
import com.telderex.baoguan.net.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 存储：登录用户、搜索历史、跳过的版本
 */
public class SPUtil {
    private static final String NAME = "baoguan";
    private static final String KEY_USER = "user";
    private static final String KEY_SEARCH = "search_history";
    private static final String KEY_SHOWED = "showed_version";
    private static final Gson gson = new Gson();

    private static SharedPreferences getSp() {
        return BaoGuanApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static UserEntity getCurrentUser() {
        String json = getSp().getString(KEY_USER, null);
        // No stored user, or an empty string, means logged out and returns null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, UserEntity.class);
    }

    /**
     * Serialises the whole user; a null user is written as the JSON text "null", which
     * getCurrentUser parses back to null.
     */
    public static void putUser(UserEntity user) {
        getSp().edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public static void clearUser() {
        getSp().edit().remove(KEY_USER).apply();
    }

    /**
     * 绑定手机后更新存储的用户
     */
    public static void putPhone(String phone) {
        UserEntity user = getCurrentUser();
        // When no user is saved, the phone is not stored anywhere.
        if (user != null) {
            user.setPhone(phone);
            putUser(user);
        }
    }

    /**
     * 搜索历史，返回可修改的列表
     */
    public static List<String> getSearchHistory() {
        String json = getSp().getString(KEY_SEARCH, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<String>();
        }
        ArrayList<String> list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson can return null here, so callers always receive a list they can add to and save
        // with putSearchHistory.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void putSearchHistory(List<String> history) {
        getSp().edit().putString(KEY_SEARCH, gson.toJson(history)).apply();
    }

    /**
     * 记录用户选了"下次再说"的版本
     */
    public static void putShowed(String version) {
        getSp().edit().putString(KEY_SHOWED, version).apply();
    }

    public static String getShowed() {
        return getSp().getString(KEY_SHOWED, "");
    }
}
