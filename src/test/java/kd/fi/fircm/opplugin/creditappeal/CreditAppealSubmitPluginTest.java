/*
 * Submits batches of appeals through OperationExample.runOperation after replacing the stored
 * appeals, and checks each row's messages against TAKEN or an empty list. Cases cover a log taken
 * by a stored B or C appeal through its header or an entry, a log shared with an earlier row of
 * the batch, and a row not in status A.
 */
package kd.fi.fircm.opplugin.creditappeal;

import static example.OperationExample.appeal;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import example.OperationExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class CreditAppealSubmitPluginTest {

    private static final List<String> TAKEN = singletonList("关联信用变更日志已发起信用申诉，请查看申诉记录。");

    /**
     * store replaces the stored appeals, so each test sees only its own and test order does not
     * matter.
     */
    private static List<List<String>> submit(DynamicObject[] stored, DynamicObject... rows) {
        BusinessDataServiceHelper.store("fircm_creditappeal", stored);
        return OperationExample.runOperation(new CreditAppealSubmitPlugin(), "fircm_creditappeal", rows);
    }

    @Test
    public void submitRejectsAppealWhoseLogIsTaken() {
        assertEquals(asList(TAKEN, emptyList()),
                submit(new DynamicObject[] {appeal("B", 1)}, appeal("A", 1), appeal("A", 3)));
    }

    @Test
    public void storedAppealTakesHeaderAndEntryLogsOnlyInStatusBOrC() {
        // Log 7 belongs only to an appeal in status A, which takes nothing, so the third row
        // passes.
        DynamicObject[] stored = {appeal("C", 0, 2), appeal("B", 4), appeal("A", 7)};
        assertEquals(asList(TAKEN, TAKEN, emptyList()),
                submit(stored, appeal("A", 2), appeal("A", 0, 4), appeal("A", 7)));
    }

    @Test
    public void rowSharingOneLogWithEarlierAcceptedRowIsRejected() {
        assertEquals(asList(emptyList(), TAKEN),
                submit(new DynamicObject[0], appeal("A", 0, 20), appeal("A", 0, 20, 21)));
    }

    @Test
    public void rowNotInStatusAIsSkipped() {
        assertEquals(singletonList(emptyList()), submit(new DynamicObject[] {appeal("B", 1)}, appeal("B", 1)));
    }
}
