/*
 * Checks two entity rules: checkNull on a notice reports every unset required field in one
 * exception, and initDownloadData on a task problem rewrites some flags of a downloaded row and
 * leaves others as they were set.
 */
package com.seldenor.water.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.exception.MyException;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseEntityTest {

    @Test
    public void checkNullNamesEveryMissingRequiredField() throws MyException {
        TblNotice notice = new TblNotice();
        notice.setId("1");
        notice.setContent("");
        try {
            notice.checkNull();
            fail();
        } catch (MyException e) {
            // Both names must appear in the one message, so checkNull gathers all gaps before it
            // throws instead of stopping at the first.
            assertTrue(e.getMessage(), e.getMessage().contains("title") && e.getMessage().contains("releaseTime"));
            assertTrue(e.getMessage().endsWith(MyException.TAG_NULL));
        }
        notice.setTitle("t");
        notice.setReleaseTime(new Date());
        // With both fields set the same call returns normally; an exception here would fail the
        // test through the throws clause.
        notice.checkNull();
    }

    @Test
    public void downloadedProblemGetsDefaultsOnlyForUnsetFlags() {
        TblTaskProblem problem = new TblTaskProblem();
        problem.setImmediateRectification(5);
        problem.setIsProblem(3);
        problem.setIsRectification(2);
        problem.setProblemProcessStatus(6);
        // Traced: immediateRectification 5 becomes 0 and isProblem 3 becomes 2, while
        // isRectification 2 and status 6 stay as set.
        problem.initDownloadData();
        assertEquals(0, problem.getImmediateRectification());
        assertEquals(2, problem.getIsProblem());
        assertEquals(2, problem.getIsRectification());
        assertEquals(6, problem.getProblemProcessStatus());
        problem.setProblemProcessStatus(7);
        // Status 7 is reset to 0 on a second call, and the row ends with noUpload 1.
        problem.initDownloadData();
        assertEquals(0, problem.getProblemProcessStatus());
        assertEquals(1, problem.getNoUpload());
    }
}
