/*
 * Looks up a profile by key in the ProfileStore singleton on behalf of a WebViewProfileManager, in
 * one of two modes. Mode 0 returns the profile as its result. Any other mode stores the profile in
 * the manager's webViewProfile field and returns Unit. invoke builds a fresh copy bound to the
 * given completion and runs invokeSuspend on it at once with Unit.
 */
package dramerex;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineDispatchers;
import app.core.CoroutineUtils;
import app.core.ProfileStore;
import app.core.Unit;

public final class AsyncSettingsLoader extends ContinuationImpl2 implements BinaryInvoker {
    public final int mode;

    public final String owner;
    public final WebViewProfileManager delegate;

    public AsyncSettingsLoader(WebViewProfileManager manager, String key, Continuation completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.delegate = manager;
        this.owner = key;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        // The scope argument is ignored. Any mode other than 0 becomes 1, which invokeSuspend
        // handles the same as every other non-zero mode.
        return switch (this.mode) {
            case 0 -> new AsyncSettingsLoader(this.delegate, this.owner, completion, 0);
            default -> new AsyncSettingsLoader(this.delegate, this.owner, completion, 1);
        };
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return switch (this.mode) {
            case 0 -> ((AsyncSettingsLoader) this.create((Continuation) completion, scope)).invokeSuspend(Unit.INSTANCE);
            // Runs the lookup only for its effect on the manager, and returns Unit whatever
            // invokeSuspend gives back.
            default -> {
                AsyncSettingsLoader loader = (AsyncSettingsLoader) this.create((Continuation) completion, scope);
                Unit unit = Unit.INSTANCE;
                loader.invokeSuspend(unit);
                yield unit;
            }
        };
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.mode) {
            case 0:
                CoroutineUtils.checkResult(result);
                // These getClass calls throw NullPointerException when dispatchers is null. In
                // mode 0 nothing catches that.
                this.delegate.dispatchers.getClass();
                return ProfileStore.getInstance().getProfile(this.owner);
            default:
                CoroutineUtils.checkResult(result);

                // Catching Throwable also covers the null checks on dispatchers and key, so a null
                // there ends the call with Unit instead of throwing.
                try {
                    final WebViewProfileManager webViewProfileManager = this.delegate;
                    CoroutineDispatchers webViewProfileManagerDispatchers = webViewProfileManager.dispatchers;
                    final String profileKey = this.owner;
                    webViewProfileManagerDispatchers.getClass();
                    profileKey.getClass();
                    webViewProfileManager.webViewProfile = ProfileStore.getInstance().getProfile(profileKey);
                } catch (Throwable ignored) {
                    // a failed lookup leaves the current profile in place
                }
                return Unit.INSTANCE;
        }
    }
}
