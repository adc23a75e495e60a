/*
 * One-argument suspend lambda that captures three objects and has two bodies chosen by kind.
 * invoke receives a continuation, creates a new instance with the same captures and runs its body
 * once. Kind 0 wires an AdView and a new AdViewLauncher into the SdkComponent's AdHost and
 * launches it. Any other kind runs a ParseResponseTask for a web session and ad wrapper, logging a
 * failure instead of throwing.
 */
package dramerex;

import app.core.AdWrapper;
import app.core.ComponentLambda;
import app.core.Continuation;
import app.core.CoroutineUtils;
import app.core.Function1;
import app.core.SuspendFunctionBase;
import app.core.Unit;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

public final class ViewSetupLambda extends SuspendFunctionBase implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewSetupLambda(Object first, Object second, Object third, Continuation continuation, int kind) {
        super(1, continuation);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                Continuation completion = (Continuation) obj;
                // Kind 0 discards the body's return value and always returns Unit, while kind 1
                // returns whatever invokeSuspend yields.
                ViewSetupLambda lambda = new ViewSetupLambda((SdkComponent) first, (AdViewConfig) second, (AdView) third, completion, 0);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            default:
                Continuation continuation = (Continuation) obj;
                return new ViewSetupLambda((WebSessionManager) first, (WebViewSession) second, (AdWrapper) third, continuation, 1).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 0:
                CoroutineUtils.throwOnFailure(obj);
                SdkComponent component = (SdkComponent) first;
                AdHost host = (AdHost) component.adHostProvider.get();
                AdViewLauncher launcher = new AdViewLauncher((AdViewConfig) second, new ComponentLambda(component, (Continuation) null, 18));
                AdView adView = (AdView) third;
                host.getClass();
                // adView and launcher are assigned before launch, so the host already holds both
                // when launch runs.
                host.adView = adView;
                host.launcher = launcher;
                host.launch(launcher);
                return Unit.INSTANCE;
            default:
                CoroutineUtils.throwOnFailure(obj);
                Listener config = ((WebSessionManager) first).config;
                WebViewSession session = (WebViewSession) second;
                AdWrapper adWrapper = (AdWrapper) third;
                config.getClass();
                session.getClass();
                adWrapper.getClass();
                Logger2 logger = config.logger;
                // outcome starts as the logger only so getClass can null-check it. It is then
                // replaced by Unit on success, or by null when task.invoke throws.
                Object outcome = logger;
                ParseResponseTask task = new ParseResponseTask(1, session, adWrapper);
                outcome.getClass();
                try {
                    task.invoke();
                    outcome = Unit.INSTANCE;
                } catch (Exception e) {
                    logger.logError("FinishJavaScriptSessionService", (Throwable) e);
                    outcome = null;
                }
                return outcome;
        }
    }
}
