/*
 * Stops deletion of deduction-score rules that are still referenced from workflow variable
 * instances named creditSubScoreInfo. The rules being deleted are indexed by id. Each stored
 * textvalue is parsed as a JSON list of maps, and the creditScoreId of each map, either one Long
 * or a list of them, is looked up in that index. A matched rule gets an error and leaves the
 * index, so it gets only one message, and scanning ends once the index is empty.
 */
package kd.fi.fircm.opplugin.subscorerule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 扣分规则删除校验
 *
 */
 
public class SubScoreRuleDeleteValidator extends AbstractValidator {

    @Override
    public String getEntityKey() {
        return super.getEntityKey();
    }

    @Override
    public void initializeConfiguration() {
        super.initializeConfiguration();
        this.entityKey = "fircm_subscorerule";
    }

    @Override
    public void validate() {

        RowDataModel rowDataModel = new RowDataModel(this.entityKey, this.getValidateContext().getSubEntityType());
        // Keyed by rule id; if two rows share an id, only the last one is kept and can receive the
        // error.
        Map<Long, ExtendedDataEntity> ruleDataEntityMap = new HashMap<>(16);
        for (ExtendedDataEntity rowDataEntity : this.getDataEntities()) {
            rowDataModel.setRowContext(rowDataEntity.getDataEntity());
            Long id = (Long) rowDataModel.getValue("id");
            ruleDataEntityMap.put(id, rowDataEntity);
        }
        QFilter nameFilter = new QFilter("name", "=", "creditSubScoreInfo");
        // The only filter is the variable name, so this loads every such instance, whatever rule
        // ids it holds.
        DynamicObject[] texts = BusinessDataServiceHelper.load("wf_variableinstance", "textvalue", new QFilter[]{nameFilter});
        if (texts == null || texts.length == 0) {
            return;
        }
        for (DynamicObject text : texts) {
            // Every rule being deleted has already been rejected, so the remaining instances need
            // not be parsed.
            if (ruleDataEntityMap.size() == 0) {
                return;
            }
            String content = text.getString("textvalue");
            if (StringUtils.isBlank(content)) {
                continue;
            }
            // Expects a JSON array of objects. For example, [{"creditScoreId":[5,7]}] with rules 5
            // and 9 being deleted rejects rule 5 and leaves 9 deletable.
            List flowCSSInfo = SerializationUtils.fromJsonString(content, List.class);
            for (Object o : flowCSSInfo) {
                Map map = (Map) o;
                Object creditScoreId = map.get("creditScoreId");
                // Both a list and a single value are handled; a creditScoreId of any other type,
                // or a missing one, is skipped.
                if (creditScoreId instanceof List) {
                    List<Long> subScoreRuleIds = (List) creditScoreId;
                    for (Long id : subScoreRuleIds) {
                        ExtendedDataEntity extendedDataEntity = ruleDataEntityMap.get(id);
                        if (extendedDataEntity != null) {
                            this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("该“审核扣分规则”已关联审核中的单据，不能删除。", "SubScoreRuleDeleteValidator_1", "fi-fircm-opplugin", new Object[0]));
                            // Removal keeps the same rule from getting a second message from a
                            // later map or instance, and lets the early exit fire.
                            ruleDataEntityMap.remove(id);
                        }
                    }
                } else if (creditScoreId instanceof Long) {
                    Long id = (Long) creditScoreId;
                    ExtendedDataEntity extendedDataEntity = ruleDataEntityMap.get(id);
                    if (extendedDataEntity != null) {
                        this.addErrorMessage(extendedDataEntity, ResManager.loadKDString("该“审核扣分规则”已关联审核中的单据，不能删除。", "SubScoreRuleDeleteValidator_1", "fi-fircm-opplugin", new Object[0]));
                        ruleDataEntityMap.remove(id);
                    }
                }
            }

        }

    }
}
