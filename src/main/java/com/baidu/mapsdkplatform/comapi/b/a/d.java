/*
 * Runnable that lists the directory at path c.a_4 after g.a().b() returns non-null, and sorts the
 * entries with comparator e. It passes each of the first ten entries that is a regular file,
 * contains c.b in its name and ends in .txt or .zip to c.access$3800. When more than ten entries
 * exist, it then hands the whole array to c.access$3400.
 */
package com.baidu.mapsdkplatform.comapi.b.a;

import com.baidu.mapsdkplatform.comapi.util.g;

import java.io.File;
import java.util.Arrays;

class d implements Runnable {
    final c a;

    d(c keeper) {
        this.a = keeper;
    }

    public void run() {
        if (g.a().b() == null) return;
        File logDir = new File(c.a_4);
        if (!logDir.exists()) return;
        File[] files = logDir.listFiles();
        if (files == null || files.length == 0)
            return;
        try {
            // A failed sort is swallowed, so the loop then uses whatever order listFiles returned.
            Arrays.sort(files, new e());
        } catch (Exception e) {
        }

        // at most the first 10 files are handled
        int delCount = 0;

        // Counts entries rather than matches: 25 entries give 10, 4 entries give 4, and
        // non-matching files still use up slots.
        if (files.length > 10) {
            delCount = 10;
        } else {
            delCount = files.length;
        }

        for (int i = 0; i < delCount; i++) {
            File f = files[i];
            if (!f.isDirectory() && f.exists() && f.isFile()
                    && f.getName().contains(c.b) &&
                    (f.getName().endsWith(".txt") || (f.getName().endsWith(".zip") && f.exists()))) {
                c.access$3800(this.a, f);
            }
        }

        if (files.length > 10) {
            c.access$3400(this.a, files);
        }


    }
}
