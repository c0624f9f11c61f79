/*
 * String helpers: emptiness checks, SM3 password hashing with Bouncy Castle, query-string
 * splitting and separator choice, and file-size formatting.
 */
package com.seldenor.water.utils;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 任意一个为null或空字符串时返回true
     */
    public static boolean isEmpty(String... values) {
        // With no arguments the loop never runs, so the result is false.
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 密码加密（ApplicationValues.EN_AUTH：SM3），返回小写十六进制
     */
    public static String getEnAuth(String password) {
        // Hashing UTF-8 bytes gives the same digest for non-ASCII passwords on every device. SM3
        // yields 32 bytes, which become 64 hex characters.
        byte[] input = password.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, input.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Hex.toHexString(hash);
    }

    /**
     * url中?后的参数
     */
    public static Map<String, String> getUrlList(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        // Values are not URL-decoded. Pairs without '=' or with an empty key are skipped, and a
        // repeated key keeps its last value. Example: "a?x=1&y=&=3&z" gives {x=1, y=""}.
        for (String pair : url.substring(start + 1).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return params;
    }

    /**
     * 追加参数时的连接符：没有参数时为"?"，否则为"&"
     */
    public static String getUrlEnd(Uri uri) {
        return uri.getQuery() == null ? "?" : "&";
    }

    /**
     * 文件大小转为B、KB、MB、GB
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 1536 gives 1.50KB, while 1023 gives 1023B with no decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
