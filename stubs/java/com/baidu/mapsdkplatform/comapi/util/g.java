// Stand-in for the map SDK's internal platform holder that d.java asks for (plain stand-in; the
// SDK's native engine is not rebuilt). No engine runs here, so b() has none to hand out and
// d's log pass returns at once.
package com.baidu.mapsdkplatform.comapi.util;

public class g {
    private static final g INSTANCE = new g();

    public static g a() {
        return INSTANCE;
    }

    public Object b() {
        return null;
    }
}
