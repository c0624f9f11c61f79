// Stand-in for the map SDK's internal log-file order that d.java sorts with (plain stand-in; the
// real SDK is not rebuilt): oldest file first.
package com.baidu.mapsdkplatform.comapi.b.a;

import java.io.File;
import java.util.Comparator;

class e implements Comparator<File> {
    e() {
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
