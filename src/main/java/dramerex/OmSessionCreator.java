/*
 * Builds a new open-measurement ad session on each invoke. The session context comes from the
 * host's value holder, the request scope and the reference id. The configuration comes from the
 * display, impression and owner settings. Each session gets its own random UUID string.
 */
package dramerex;

import app.core.Initializer;
import app.core.LambdaBase;
import app.core.Log2;
import app.core.OmSessionConfig;
import app.core.OmSessionContext;

import java.util.UUID;

public final class OmSessionCreator extends LambdaBase implements Initializer {
    public final AdRequestScope context;
    public final DisplayKind sessionConfig;
    public final MonitorKind impressionOwner;
    public final OwnerKind publisherOwner;
    public final OwnerKind customerOwner;
    public final Listener sessionHost;
    public final String customReferenceId;

    public OmSessionCreator(
            Listener sessionHost,
            AdRequestScope context,
            String customReferenceId,
            DisplayKind sessionConfig,
            MonitorKind impressionOwner,
            OwnerKind publisherOwner,
            OwnerKind customerOwner) {
        super(0);
        this.sessionHost = sessionHost;
        this.context = context;
        this.customReferenceId = customReferenceId;
        this.sessionConfig = sessionConfig;
        this.impressionOwner = impressionOwner;
        this.publisherOwner = publisherOwner;
        this.customerOwner = customerOwner;
    }

    @Override
    public final Object invoke() {
        DynamicValueHolder holder = sessionHost.valueHolder;
        OmSessionContext sessionContext = OmSessionContext.create(holder, context, customReferenceId, "");

        OmSessionConfig config = OmSessionConfig.create(sessionConfig, impressionOwner, publisherOwner, customerOwner, true);
        // A session is built only while the shared decoder is active. Otherwise an error is logged
        // and null is returned, so callers must handle null. The context and config are built
        // before this check in both cases.
        if (app.core.Decoder.shared.active) {
            return new OmAdSession(config, sessionContext, UUID.randomUUID().toString());
        } else {
            Log2.logError("Method called before OM SDK activation");
            return null;
        }
    }
}
