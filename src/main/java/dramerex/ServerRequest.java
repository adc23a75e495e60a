/*
 * Wraps one AdRequestParams, rejecting null through getClass. equals, hashCode and toString all
 * defer to the wrapped request, so two ServerRequests are equal exactly when their requests are.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.FileFactory;

public final class ServerRequest {
    public final AdRequestParams baseRequest;

    public ServerRequest(AdRequestParams adRequestParams) {
        adRequestParams.getClass();
        this.baseRequest = adRequestParams;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerRequest)) {
            return false;
        }
        ServerRequest serverRequest = (ServerRequest) obj;
        return FileFactory.areEqual(this.baseRequest, serverRequest.baseRequest);
    }

    @Override
    public final int hashCode() {
        return this.baseRequest.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as ServerRequest(baseRequest=...), with the wrapped request's own toString
        // inside.
        return "ServerRequest(baseRequest=" + this.baseRequest + ")";
    }
}
