/*
 * Wraps a list of granted permissions as a signal with value-based equality; applying it appends
 * every element of the list to the builder's permissions collection.
 */
package dramerex;

import app.core.AdSizeSignalProvider;
import app.core.SignalBuilder;

import java.util.Collection;
import java.util.List;

public final class AppPermissionsSignal implements AdSizeSignalProvider {
    public final Object grantedPermissions;

    public AppPermissionsSignal(List list) {
        this.grantedPermissions = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two signals are equal when their wrapped lists are equal, and hashCode also comes from
        // the list, so the two stay consistent.
        return (obj instanceof AppPermissionsSignal) && this.grantedPermissions.equals(((AppPermissionsSignal) obj).grantedPermissions);
    }

    public final int hashCode() {
        return this.grantedPermissions.hashCode();
    }

    public final String toString() {
        return "AppPermissionsSignal(grantedPermissionsList=" + this.grantedPermissions + ")";
    }

    @Override
    public final void apply(SignalBuilder sizeBuilder) {
        // getClass() serves only as a null check and throws NullPointerException for a null
        // builder before anything is added.
        sizeBuilder.getClass();
        sizeBuilder.permissions.addAll((Collection) this.grantedPermissions);
    }
}
