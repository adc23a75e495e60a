/*
 * Resumes ConfigLoader.fetchAppSettings by saving the resume value, setting the sign bit of label
 * and calling fetchAppSettings again with false, null and this object.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class ConfigLoaderContinuation extends ru {
    public h11 continuation;
    public boolean flag;
    public Object result;
    public ConfigLoader stage;
    public final ConfigLoader owner;
    public int label;

    public ConfigLoaderContinuation(ConfigLoader configLoader, ru continuationImpl) {
        super(continuationImpl);
        this.owner = configLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The fixed false and null arguments are passed on every resume; flag and continuation are
        // not read here.
        return ConfigLoader.fetchAppSettings(this.owner, false, null, this);
    }
}
