// Stand-in for the host platform: reads the values of the row set as its context.
package kd.bos.entity.formula;

import kd.bos.dataentity.entity.DynamicObject;

public class RowDataModel {

    private DynamicObject row;

    public RowDataModel(String entityKey, String entityType) {
    }

    public void setRowContext(DynamicObject row) {
        this.row = row;
    }

    public Object getValue(String key) {
        return row.get(key);
    }
}
