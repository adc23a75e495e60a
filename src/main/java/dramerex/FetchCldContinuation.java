/*
 * Resume record for ConfigLoader.fetchCldWithCacheDelay that keeps the loader and key.
 * invokeSuspend stores the result, sets the top bit of label and calls the method again with null.
 */
package dramerex;

public final class FetchCldContinuation extends c.ru {
    public ConfigLoader loader;
    public int label;
    public final ConfigLoader owner;
    public Object result;
    public String key;

    public FetchCldContinuation(ConfigLoader configLoader, c.ru completion) {
        super(completion);
        this.owner = configLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCldWithCacheDelay(null, this);
    }
}
