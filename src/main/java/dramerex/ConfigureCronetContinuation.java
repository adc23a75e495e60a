/*
 * Resume record for CronetNetworkClient.configureCronet. invokeSuspend stores the resumed value,
 * sets the top bit of label and re-enters configureCronet with null for both other arguments. The
 * builders, timeout and client sit in public fields beside label and result.
 */
package dramerex;

import org.chromium.net.CronetEngine;

public final class ConfigureCronetContinuation extends c.ru {
    public CronetEngine.Builder builder;
    public CronetEngine.Builder fallbackBuilder;
    public int label;
    public final CronetNetworkClient owner;
    public Object result;
    public Long timeout;
    public CronetNetworkClient client;

    public ConfigureCronetContinuation(CronetNetworkClient cronetNetworkClient, c.ru completion) {
        super(completion);
        this.owner = cronetNetworkClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CronetNetworkClient.configureCronet(this.owner, null, null, this);
    }
}
