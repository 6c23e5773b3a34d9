/*
 * Blocks submitting credit appeals in status A whose credit change logs already belong to another
 * appeal. A log counts as taken if a stored appeal in status B or C references it, or if an
 * earlier row in the same batch already claimed it. For each row, getCreditLogIds collects the
 * referenced log ids. modifyLogSet is shared across the loop and collects the ids of rows that
 * passed, so the order of getDataEntities decides which of two rows with the same logs is
 * accepted.
 */
package kd.fi.fircm.opplugin.creditappeal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 信用申诉提交校验器
 *
 */
 
public class AppealSubmitValidator extends AbstractValidator {

    private final static Integer HAS_TEMP_SAVE = 1;

    @Override
    public String getEntityKey() {
        return super.getEntityKey();
    }

    @Override
    public void initializeConfiguration() {
        super.initializeConfiguration();
        // Set after the super call so that this validator, and the RowDataModel built in validate,
        // use the fircm_creditappeal entity.
        this.entityKey = "fircm_creditappeal";
    }

    @Override
    public void validate() {
        // One model serves every row; setRowContext switches it to the current entity before each
        // read.
        RowDataModel rowDataModel = new RowDataModel(this.entityKey, this.getValidateContext().getSubEntityType());
        Set<Long> modifyLogSet = new HashSet<>();
        for (ExtendedDataEntity rowDataEntity : this.getDataEntities()) {
            DynamicObject dataEntity = rowDataEntity.getDataEntity();
            rowDataModel.setRowContext(dataEntity);
            String billStatus = (String) rowDataModel.getValue("billstatus");
            if (billStatus.equals("A")) {
                List<Long> creditLogIds = getCreditLogIds(dataEntity);

                // A row is rejected without a query when any of its ids was already accepted
                // earlier in this batch. Only a row whose ids are all new goes on to the
                // stored-appeal query.
                if (creditLogIds.stream().noneMatch(modifyLogSet::contains)) {
                    // Matches a stored appeal whose header log id, or any entry row log id, is in
                    // this row's list. It is ANDed with the status filter because both filters are
                    // passed in one array.
                    QFilter modifyLogFilter = new QFilter("creditmodifylogid", "in", creditLogIds)
                    .or("entryentity.creditlogid_e", "in", creditLogIds);
                    QFilter statusFilter = new QFilter("billstatus", "in", new String[] {"B", "C" });
                    // Only fid is loaded, since the result is used just as an existence check;
                    // null means no stored appeal matched.
                    DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle("fircm_creditappeal", "fid", new QFilter[] {
                            modifyLogFilter, statusFilter
                    });
                    if (dynamicObject != null) {
                        this.addErrorMessage(rowDataEntity, ResManager.loadKDString("关联信用变更日志已发起信用申诉，请查看申诉记录。", "AppealSubmitValidator_1", "fi-fircm-opplugin", new Object[0]));
                    } else {
                        // Ids are recorded only after the row passes, so later rows in the batch
                        // with any of the same logs are caught at the check above.
                        modifyLogSet.addAll(creditLogIds);
                    }
                } else {
                    this.addErrorMessage(rowDataEntity, ResManager.loadKDString("关联信用变更日志已发起信用申诉，请查看申诉记录。", "AppealSubmitValidator_1", "fi-fircm-opplugin", new Object[0]));
                }
            }
        }
    }

    /**
     * Entry rows take precedence over the header: entries referencing logs 10 and 11 give [10,
     * 11], and the header creditmodifylogid is read only when there are no entry rows.
     */
    private List<Long> getCreditLogIds(DynamicObject obj) {
        List<Long> creditLogIds = new ArrayList<>();
        DynamicObjectCollection fircmCreditlogentity = obj.getDynamicObjectCollection("entryentity");
        if (fircmCreditlogentity.isEmpty()) {
            creditLogIds.add(obj.getLong("creditmodifylogid"));
            return creditLogIds;
        }
        for (DynamicObject dynamicObject : fircmCreditlogentity) {
            creditLogIds.add(dynamicObject.getDynamicObject("creditlogid_e").getLong("id"));
        }
        return creditLogIds;
    }
}
