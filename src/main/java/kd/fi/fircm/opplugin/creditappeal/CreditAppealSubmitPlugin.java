/*
 * Hooks the credit appeal submit operation. It adds to the load list the header and entry fields
 * that AppealSubmitValidator reads, then registers that validator so it runs on each submitted
 * batch.
 */
package kd.fi.fircm.opplugin.creditappeal;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;

/**
 * 信用申诉提交插件
 *
 */
 
public class CreditAppealSubmitPlugin extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // These keys make the operation load the fields read by the status check, getCreditLogIds
        // and the query filters.
        e.getFieldKeys().add("applyaddscore");
        e.getFieldKeys().add("appealreason");
        e.getFieldKeys().add("creditmodifylogid");
        e.getFieldKeys().add("billstatus");
        e.getFieldKeys().add("entryentity");
        e.getFieldKeys().add("creditlogid_e");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new AppealSubmitValidator());
    }
}
