/*
 * Two-argument coroutine body whose work is chosen by kind. Kind 0 sets the owner's flag,
 * disconnects the owner's service client if it is connected or connecting, and flushes pending
 * binder commands. Any other kind asks the client's service for a token for the owner's package,
 * with the owner as the receiver. invoke builds a new job through create and runs it at once with
 * Unit as the resumed value.
 */
package dramerex;

import android.os.Binder;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.ServiceConnectionClient;
import app.core.TaskHolder;
import app.core.TrustlessTokenService;
import app.core.TrustlessTokenServiceProxy;
import app.core.Unit;

import java.util.Objects;

public final class TrustlessTokenJob extends ContinuationImpl2 implements BinaryInvoker {

  /** 0 = mark closed and disconnect the client, any other = request a trustless token. */
  public final int kind;

  public final AdInitializer owner;

  public TrustlessTokenJob(AdInitializer owner, Continuation continuation, int kind) {
    super(2, continuation);
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Continuation create(Continuation continuation, Object obj) {
    // Kind is normalized: 0 stays 0, every other value becomes 1, and the object argument is
    // ignored.
    switch (kind) {
      case 0 -> {
        return new TrustlessTokenJob(owner, continuation, 0);
      }
      default -> {
        return new TrustlessTokenJob(owner, continuation, 1);
      }
    }
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0 -> {
        // p1 is cast to TaskHolder only to be handed to create, which ignores it; a value of
        // another type still throws ClassCastException here.
        return ((TrustlessTokenJob)
                create((Continuation) p2, (TaskHolder) p1))
            .invokeSuspend(Unit.INSTANCE);
      }
      default -> {
        return ((TrustlessTokenJob)
                create((Continuation) p2, (TaskHolder) p1))
            .invokeSuspend(Unit.INSTANCE);
      }
    }
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    switch (kind) {
      case 0 -> {
        CoroutineUtils.throwOnFailure(obj);
        owner.nativeAdWebViewProvider.set(true);
        ServiceConnectionClient client = owner.adUnitIdProvider;
        if (client.isConnected() || client.isConnecting()) {
          client.disconnect();
        }
        // The flush runs whether or not a disconnect happened.
        Binder.flushPendingCommands();
        return Unit.INSTANCE;
      }
      default -> {
        CoroutineUtils.throwOnFailure(obj);
        try {
          TrustlessTokenService service = (TrustlessTokenService) owner.adUnitIdProvider.getService();
          // A null package name throws NullPointerException, which the catch below handles the
          // same way as a service failure.
          PackageNameParcel staleTrustlessTokenRequest = new PackageNameParcel(
              Objects.requireNonNull(owner.dbComponent.getPackageName()));
          ((TrustlessTokenServiceProxy) service).requestToken(staleTrustlessTokenRequest, owner);
        } catch (Throwable th) {
          ExceptionError error = new ExceptionError(th, 0, null, 6);
          // Only the first failure is reported.
          if (!owner.errorReported.getAndSet(true)) {
            owner.tokenResult.complete(error);
          }
          // The log call runs on every failure, even when an earlier failure already completed the
          // result.
          owner
              .eventListenerProvider
              .log("Throwable caught getting trustless token", th);
        }
        return Unit.INSTANCE;
      }
    }
  }
}
