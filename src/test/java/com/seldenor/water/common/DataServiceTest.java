/*
 * Runs raw SQL through DataService on a fresh xUtils database and checks that execQuery turns each
 * result row into a list of column strings, with SQL NULL read back as the text "null" and a query
 * with no rows giving an empty list.
 */
package com.seldenor.water.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    @Test
    public void execQueryGivesOneListPerRowAndNullAsText() throws Throwable {
        x.Ext.init(RuntimeEnvironment.getApplication());
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("data-service-test.db"));
        // The empty body makes an anonymous subclass; the test needs only the inherited exec
        // methods.
        DataService<Object> service = new DataService<Object>(db) { };
        service.execNonQuery("CREATE TABLE t (A TEXT, B INTEGER)");
        service.execNonQuery("INSERT INTO t VALUES ('x', 1)");
        service.execNonQuery("INSERT INTO t VALUES (NULL, 2)");

        List<List<String>> rows = service.execQuery("SELECT A, B FROM t ORDER BY B");

        assertEquals(Arrays.asList(Arrays.asList("x", "1"), Arrays.asList("null", "2")), rows);
        assertEquals(Collections.emptyList(), service.execQuery("SELECT A FROM t WHERE B > 5"));
    }
}
