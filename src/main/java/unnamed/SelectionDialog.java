/*
 * Shows a plain alert whose title is the variable name and whose message is the source id as text;
 * nothing appears until open() is called.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

// Shows the value selected for a catalog setting (DispatchHolder's unreached catalog role).
public class SelectionDialog {

    public final Context context;
    public final Object sourceId;
    public final String variableName;
    public final SelectionState selection;

    public SelectionDialog(Context context, Object sourceId, String variableName, SelectionState selection) {
        this.context = context;
        this.sourceId = sourceId;
        this.variableName = variableName;
        this.selection = selection;
    }

    public void open() {
        // String.valueOf turns a null sourceId into the text "null" rather than failing, and each
        // call builds and shows a new dialog.
        new AlertDialog.Builder(context).setTitle(variableName).setMessage(String.valueOf(sourceId)).show();
    }
}
