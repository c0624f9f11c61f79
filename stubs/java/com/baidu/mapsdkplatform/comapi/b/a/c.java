// Stand-in for the map SDK's internal log keeper that d.java works for (plain stand-in; the SDK's
// log upload to its maker's server is not rebuilt). a_4 is the log folder, b the part of a log
// file's name that marks it as the SDK's.
package com.baidu.mapsdkplatform.comapi.b.a;

import java.io.File;

class c {
    static String a_4 = "";
    static String b = "";

    /** A log file d picked out; with no server to send it to, it is left where it is. */
    static void access$3800(c keeper, File file) {
    }

    /** The whole folder listing, given when it holds more than ten entries; nothing is trimmed. */
    static void access$3400(c keeper, File[] files) {
    }
}
