/*
 * Collects the app's own requested permissions that are currently granted and returns them as an
 * AppPermissionsSignal inside a SuccessResult. The requested list comes from the package manager,
 * each entry is checked with LibraryDatabase.hasPermission, and EmptyCollection is used when the
 * package requests none. Any Throwable, checked ones included, is rethrown unchanged through
 * rethrow.
 */
package dramerex;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core.ArrayUtils;
import app.core.Continuation;
import app.core.EmptyCollection;
import app.core.LibraryDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AppPermissionsTask extends BaseAdOperation {
    public final Context context;

    public AppPermissionsTask(Context context) {
        // Registers under the app-permissions CUI name, and the 2 is passed through to
        // BaseAdOperation.
        super(CuiName.CUI_NAME_SDKINIT_INIT_APP_PERMISSIONS, 2);
        this.context = context;
    }

    @Override
    public final SignalType signalType() {
        return SignalType.APP_PERMISSIONS;
    }

    @Override
    public final Object collect(Continuation continuation) {
        try {
            LibraryDatabase adCache;
            adCache = AdCache.libraryDatabase;
            Context context = this.context;
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in, and the array is
            // null when the manifest requests nothing.
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            List permissions;
            if (requestedPermissions != null) {
                Iterable<String> requestedPermissionsList = ArrayUtils.asList(requestedPermissions);

                permissions = new ArrayList<String>();
                // Keep only the requested permissions that are currently granted.
                for (Object element : requestedPermissionsList) {
                    String permission = (String) element;
                    adCache = AdCache.libraryDatabase;
                    if (LibraryDatabase.hasPermission(context, permission)) {
                        permissions.add(element);
                    }
                }
            } else {
                // An empty collection instead of null, so the signal always receives a list.
                permissions = EmptyCollection.INSTANCE;
            }

            return new SuccessResult(new AppPermissionsSignal(permissions));
        } catch (Throwable t) {
            // getPackageInfo can throw a checked NameNotFoundException, and rethrow lets it escape
            // with no wrapping and no throws clause.
            throw rethrow(t);
        }
    }

    /**
     * The unchecked cast to T makes the compiler accept throwing any Throwable, and the
     * RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
