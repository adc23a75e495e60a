/*
 * Keeps the values SignalFetcher.fetch needs across a suspension in the five generic slots plus
 * config and state; invokeSuspend stores the result and re-enters fetch with this object.
 */
package dramerex;

import common.SuspendContinuation;

public final class SignalFetchContinuation extends SuspendContinuation {
    public Object argOne;
    public Object argTwo;
    public Object argThree;
    public Object argFour;
    public Object argFive;
    public AdConfig config;
    public SignalsState state;
    public Object result;
    public int label;
    public final SignalFetcher owner;

    public SignalFetchContinuation(final SignalFetcher instance, final SuspendContinuation adRequest) {
        super(adRequest);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // ORing with Integer.MIN_VALUE only sets bit 31; a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return SignalFetcher.fetch(this.owner, null, null, this);
    }
}
