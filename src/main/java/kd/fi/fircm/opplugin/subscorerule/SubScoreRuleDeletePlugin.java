/*
 * Hooks the deduction-score rule delete operation. It registers SubScoreRuleDeleteValidator so it
 * runs on each batch of rules being deleted; the validator reads only the rule's id.
 */
package kd.fi.fircm.opplugin.subscorerule;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;

/**
 * 扣分规则删除插件
 *
 */

public class SubScoreRuleDeletePlugin extends AbstractOperationServicePlugIn {

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new SubScoreRuleDeleteValidator());
    }
}
