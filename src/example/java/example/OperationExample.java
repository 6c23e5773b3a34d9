/*
 * Does the host's part for the operation plug-ins: raises the plug-in's events, runs the
 * validators it registered on a batch of rows and prints each row's result.
 */
package example;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ValidateContext;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fircm.opplugin.creditappeal.CreditAppealSubmitPlugin;
import kd.fi.fircm.opplugin.subscorerule.SubScoreRuleDeletePlugin;

/**
 * Plays the host for two operation plug-ins: main seeds the in-memory store, runs each plug-in's
 * validators on a batch of rows and prints one line per row.
 */
public class OperationExample {

    public static void main(String[] args) {
        // Each store call replaces that entity's rows; these are status B with header log 1,
        // status C with entry log 2, and status A with header log 3.
        BusinessDataServiceHelper.store("fircm_creditappeal", appeal("B", 1), appeal("C", 0, 2), appeal("A", 3));
        // The tests assert for these cases that rows 1 and 2 meet a taken log, row 3 passes since
        // log 3 is stored only in status A, and row 5 shares log 20 with the earlier row 4.
        print("appeal", runOperation(new CreditAppealSubmitPlugin(), "fircm_creditappeal",
                appeal("A", 1), appeal("A", 0, 2), appeal("A", 3), appeal("A", 0, 20), appeal("A", 0, 20, 21)), "accepted");
        // The second instance holds creditScoreId as one number rather than an array; the tests
        // expect both forms to block a rule.
        BusinessDataServiceHelper.store("wf_variableinstance", variable("creditSubScoreInfo", "[{\"creditScoreId\":[5,7]}]"),
                variable("creditSubScoreInfo", "[{\"creditScoreId\":9}]"));
        print("rule", runOperation(new SubScoreRuleDeletePlugin(), "fircm_subscorerule", rule(5), rule(9), rule(11)), "deletable");
    }

    /** Runs the operation of the plug-in on the rows and gives each row's error messages. */
    public static List<List<String>> runOperation(AbstractOperationServicePlugIn plugIn, String entityType, DynamicObject... rows) {
        // The field keys a plug-in adds are not read, as the rows built here already hold every
        // value.
        plugIn.onPreparePropertys(new PreparePropertysEventArgs());
        AddValidatorsEventArgs addValidators = new AddValidatorsEventArgs();
        plugIn.onAddValidators(addValidators);
        // One wrapper per row, shared by every validator: messages are keyed by the wrapper
        // object, so getErrorMessages must get that same instance.
        ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[rows.length];
        List<List<String>> results = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            dataEntities[i] = new ExtendedDataEntity(rows[i]);
            results.add(new ArrayList<>());
        }
        // Validators run in registration order and each row's list gathers their messages in that
        // order; context and rows are set before initializeConfiguration and validate, which may
        // read them.
        for (AbstractValidator validator : addValidators.getValidators()) {
            validator.setValidateContext(new ValidateContext(entityType));
            validator.setDataEntities(dataEntities);
            validator.initializeConfiguration();
            validator.validate();
            for (int i = 0; i < rows.length; i++) {
                results.get(i).addAll(validator.getErrorMessages(dataEntities[i]));
            }
        }
        return results;
    }

    /** A credit appeal referencing its logs by entry rows, or by the header log when none are given. */
    public static DynamicObject appeal(String billStatus, long creditModifyLogId, long... creditLogIds) {
        DynamicObject appeal = new DynamicObject();
        appeal.set("billstatus", billStatus);
        appeal.set("creditmodifylogid", creditModifyLogId);
        for (long creditLogId : creditLogIds) {
            DynamicObject creditLog = new DynamicObject();
            creditLog.set("id", creditLogId);
            DynamicObject entry = new DynamicObject();
            entry.set("creditlogid_e", creditLog);
            // The entry collection is created on first access, so every entry lands in the same
            // list; with no creditLogIds the appeal has no entries.
            appeal.getDynamicObjectCollection("entryentity").add(entry);
        }
        return appeal;
    }

    public static DynamicObject rule(long id) {
        DynamicObject rule = new DynamicObject();
        rule.set("id", id);
        return rule;
    }

    public static DynamicObject variable(String name, String textValue) {
        DynamicObject variable = new DynamicObject();
        variable.set("name", name);
        variable.set("textvalue", textValue);
        return variable;
    }

    private static void print(String label, List<List<String>> results, String passed) {
        for (int i = 0; i < results.size(); i++) {
            List<String> messages = results.get(i);
            // Rows are numbered from 1; an empty list prints the passed word, otherwise the
            // messages joined by spaces.
            System.out.println(label + " #" + (i + 1) + ": " + (messages.isEmpty() ? passed : String.join(" ", messages)));
        }
    }
}
