// Stand-in for the host platform: a validator runs on the rows of an operation and records each
// row's error messages.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    protected String entityKey;
    private ValidateContext validateContext;
    private ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[0];
    private final Map<ExtendedDataEntity, List<String>> errorMessages = new HashMap<>();

    public String getEntityKey() {
        return entityKey;
    }

    public void initializeConfiguration() {
    }

    public abstract void validate();

    public ValidateContext getValidateContext() {
        return validateContext;
    }

    public void setValidateContext(ValidateContext validateContext) {
        this.validateContext = validateContext;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    protected void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errorMessages.computeIfAbsent(dataEntity, k -> new ArrayList<>()).add(message);
    }

    public List<String> getErrorMessages(ExtendedDataEntity dataEntity) {
        return errorMessages.getOrDefault(dataEntity, Collections.emptyList());
    }
}
