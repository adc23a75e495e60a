/*
 * Applies one string to an Intent, and the mode chosen at construction decides which property it
 * sets. Mode 0 sets the data as a parsed Uri, 1 the action, 2 the MIME type and 3 the package; any
 * other mode sets an explicit component. The first four modes return the Intent from its setter,
 * and the component mode returns Unit.
 */
package dramerex;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import app.core.Function1;
import app.core.LambdaBase;
import app.core.PatternSplitter;
import app.core.Unit;

public final class IntentConfigurator extends LambdaBase implements Function1 {
    public final int mode;

    public final Intent intent;

    public IntentConfigurator(Intent intent, int mode) {
        super(1);
        this.mode = mode;
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object value) {
        // In every mode a null value throws NullPointerException at the getClass check, before the
        // intent is touched.
        switch (this.mode) {
            case 0: {
                String data = (String) value;
                data.getClass();
                return this.intent.setData(Uri.parse(data));
            }
            case 1: {
                String action = (String) value;
                action.getClass();
                return this.intent.setAction(action);
            }
            case 2: {
                String type = (String) value;
                type.getClass();
                // On Android, setType clears any data set earlier and setData clears any type.
                // Applying modes 0 and 2 to the same Intent therefore keeps only the one applied
                // last.
                return this.intent.setType(type);
            }
            case 3: {
                String packageName = (String) value;
                packageName.getClass();
                return this.intent.setPackage(packageName);
            }
            default: {
                String component = (String) value;
                component.getClass();
                // expects "package/class"
                String[] parts = (String[]) new PatternSplitter("/").split(component).toArray(new String[0]);
                // Anything other than exactly two pieces, such as "pkg" or "a/b/c", leaves the
                // component unchanged. "pkg/pkg.Main" becomes package "pkg" and class "pkg.Main".
                if (parts.length == 2) {
                    this.intent.setComponent(new ComponentName(parts[0], parts[1]));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
