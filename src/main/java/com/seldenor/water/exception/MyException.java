/*
 * Throws MyException when a value is null, with a message built from a name plus the TAG_NULL
 * text. Because the class extends Throwable rather than Exception, callers must declare it or
 * catch Throwable, as the home screens do.
 */
package com.seldenor.water.exception;

/**
 * 自定义异常与处理方法
 */
public class MyException extends Throwable {

    public static final String TAG_NULL = "核验失败，传入参数不能为空！";

    public static final String TAG_DATA_NULL = "数据加载中，请稍后再试！";

    public MyException() {
    }

    public MyException(String message) {
        super(message);
    }

    /**
     * 核验对象是否为空
     * @param type 异常关键字
     * @param value 空则直接抛出异常
     */
    public static void checkNull(Class type, Object value) throws MyException {
        if(value == null){
            // The message is the fully qualified class name, such as java.lang.String, followed
            // directly by TAG_NULL.
            throw new MyException(type.getName() + MyException.TAG_NULL);
        }
    }

    /**
     * 核验对象是否为空
     * @param name 异常关键字
     * @param value 空则直接抛出异常
     */
    public static void checkNull(String name, Object value) throws MyException {
        if(value == null){
            throw new MyException(name + MyException.TAG_NULL);
        }
    }

}
