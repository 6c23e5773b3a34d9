// Stand-in for the host platform: the events the host raises on an operation plug-in.
package kd.bos.entity.plugin;

public abstract class AbstractOperationServicePlugIn {

    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }
}
