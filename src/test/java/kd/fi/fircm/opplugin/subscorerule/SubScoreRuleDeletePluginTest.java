/*
 * Deletes batches of rules through OperationExample.runOperation after replacing the stored
 * workflow variable instances, and checks each rule's messages against REFERENCED or an empty
 * list. A rule is blocked when a creditSubScoreInfo variable lists its id under creditScoreId, as
 * one number or in an array; blank text, maps without that key and other variable names block
 * nothing.
 */
package kd.fi.fircm.opplugin.subscorerule;

import static example.OperationExample.rule;
import static example.OperationExample.variable;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import example.OperationExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SubScoreRuleDeletePluginTest {

    private static final List<String> REFERENCED = singletonList("该“审核扣分规则”已关联审核中的单据，不能删除。");

    /**
     * store replaces the stored instances, so each test starts from its own set.
     */
    private static List<List<String>> delete(DynamicObject[] stored, DynamicObject... rules) {
        BusinessDataServiceHelper.store("wf_variableinstance", stored);
        return OperationExample.runOperation(new SubScoreRuleDeletePlugin(), "fircm_subscorerule", rules);
    }

    @Test
    public void deleteRejectsRuleListedInAnInstance() {
        DynamicObject[] stored = {variable("creditSubScoreInfo", "[{\"creditScoreId\":[5,7]}]")};
        assertEquals(asList(REFERENCED, emptyList()), delete(stored, rule(5), rule(9)));
    }

    @Test
    public void singleIdRejectsAndRuleInTwoInstancesGetsOneMessage() {
        // Rule 9 is listed in both instances yet expects a single message, while rule 10 appears
        // in none.
        DynamicObject[] stored = {variable("creditSubScoreInfo", "[{\"creditScoreId\":9}]"),
                variable("creditSubScoreInfo", "[{\"creditScoreId\":[9]}]")};
        assertEquals(asList(REFERENCED, emptyList()), delete(stored, rule(9), rule(10)));
    }

    @Test
    public void blankTextMapWithoutIdAndOtherNameBlockNothing() {
        DynamicObject[] stored = {variable("creditSubScoreInfo", " "), variable("creditSubScoreInfo", "[{\"other\":5}]"),
                variable("otherInfo", "[{\"creditScoreId\":5}]")};
        assertEquals(singletonList(emptyList()), delete(stored, rule(5)));
    }

    @Test
    public void everyRuleIsDeletableWithNoInstances() {
        assertEquals(asList(emptyList(), emptyList()), delete(new DynamicObject[0], rule(5), rule(9)));
    }
}
