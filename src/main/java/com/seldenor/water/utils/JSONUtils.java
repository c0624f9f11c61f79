/*
 * Parses JSON arrays with fastjson into typed lists, and returns a new empty list instead when the
 * text is empty or the parse yields null.
 */
package com.seldenor.water.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON工具
 */
public class JSONUtils {

    /**
     * JSON数组转为列表，null或空字符串时为空列表，从不返回null
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        List<T> list = JSON.parseArray(text, clazz);
        return list == null ? new ArrayList<>() : list;
    }
}
