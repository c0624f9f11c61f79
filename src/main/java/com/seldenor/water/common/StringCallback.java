/*
 * Receives a success message; TAG_NAME holds the text "operation succeeded".
 */
package com.seldenor.water.common;

public interface StringCallback{
    String TAG_NAME = "操作成功";
    void onSuccess(String msg);
}
