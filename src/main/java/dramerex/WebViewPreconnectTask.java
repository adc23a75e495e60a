/*
 * A suspend lambda that warms up a WebView Profile in one of two modes: 0 registers QUIC hints for
 * a configured set of origins, and any other value preconnects to each configured origin. Both
 * origin lists come from flag lookups with the same built-in default list. Each mode is guarded by
 * its own AtomicBoolean in WebViewStartUp, which is switched off the first time the Profile call
 * throws, so later runs skip that call. invoke and create make a fresh copy with the same profile,
 * manager and mode for each run.
 */
package dramerex;

import androidx.webkit.Profile;

import app.core.BinaryInvoker;
import app.core.CollectionUtils;
import app.core.Continuation;
import app.core.CoroutineUtils;
import app.core.ListUtils;
import app.core.SuspendLambdaBase;
import app.core.TaskHolder;
import app.core.Unit;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WebViewPreconnectTask extends SuspendLambdaBase implements BinaryInvoker {
    public final Profile profile;
    public final WebViewProfileManager config;
    /**
     * 0 selects QUIC hints and every other value selects preconnect; the value is carried
     * unchanged into each copy made by invoke and create.
     */
    public final int mode;

    public WebViewPreconnectTask(Profile profile, WebViewProfileManager manager, Continuation continuation, int i) {
        // Arity 2 matches invoke, which takes a receiver and a continuation.
        super(2, continuation);
        this.mode = i;
        this.profile = profile;
        this.config = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        Profile profile = this.profile;
        WebViewProfileManager manager = this.config;
        Set set;
        switch (i) {
            case 0:
                // Rethrows if the coroutine was resumed with a failure, before any work is done.
                CoroutineUtils.throwOnFailure(obj);
                AtomicBoolean atomicBoolean = WebViewStartUp.initStarted;

                ProtoWriter PEnableExperimentsProto = manager.flags;
                List list = (List) PEnableExperimentsProto.lookup("gads:webview_quic_hints_domain_list", ListUtils.listOf(new String[]{"https://fonts.googleapis.com", "https://googleads.g.doubleclick.net", "https://lh3.googleusercontent.com", "https://pagead2.googlesyndication.com", "https://pubads.g.doubleclick.net", "https://redirector.gvt1.com", "https://redirector.gvt1-cn.com", "https://static.doubleclick.net", "https://s0.2mdn.net", "https://s1.2mdn.net", "https://tpc.googlesyndication.com", "https://www.googletagservices.com", "https://www.gstatic.com"}), FlagKeys.FLAG_KEY_22);
                // Converting to a set drops duplicate origins before they are passed to
                // addQuicHints.
                set = CollectionUtils.toSet(list);
                // Once addQuicHints throws, this shared guard stays false, so later tasks skip the
                // call instead of failing again; this task still finishes with Unit.
                if (WebViewStartUp.uiThreadTasksEnabled.get()) {
                    try {
                        profile.addQuicHints(set);
                    } catch (Throwable th) {
                        WebViewStartUp.uiThreadTasksEnabled.set(false);
                    }
                }
                break;
            default:
                CoroutineUtils.throwOnFailure(obj);
                // Unlike mode 0, the list is iterated as is, so a duplicated origin is
                // preconnected twice.
                for (String domain : (List<String>) manager.flags.lookup("gads:webview_preconnect_domain_list", ListUtils.listOf(new String[]{"https://fonts.googleapis.com", "https://googleads.g.doubleclick.net", "https://lh3.googleusercontent.com", "https://pagead2.googlesyndication.com", "https://pubads.g.doubleclick.net", "https://redirector.gvt1.com", "https://redirector.gvt1-cn.com", "https://static.doubleclick.net", "https://s0.2mdn.net", "https://s1.2mdn.net", "https://tpc.googlesyndication.com", "https://www.googletagservices.com", "https://www.gstatic.com"}), FlagKeys.FLAG_KEY_22)) {
                    AtomicBoolean atomicBoolean2 = WebViewStartUp.initStarted;
                    // The guard is checked for each origin, so after the first failing preconnect
                    // the rest of this list and all later tasks skip preconnecting.
                    if (WebViewStartUp.profilesLoadEnabled.get()) {
                        try {
                            profile.preconnect(domain);
                        } catch (Throwable th2) {
                            WebViewStartUp.profilesLoadEnabled.set(false);
                        }
                    }
                }
                break;
        }
        // Both modes return Unit from a single pass, with no suspension point in the body.
        return unit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                WebViewProfileManager manager = this.config;
                TaskHolder taskHolder = (TaskHolder) obj;
                Continuation continuation = (Continuation) obj2;
                Profile profile = this.profile;
                // Builds a new task bound to the given continuation, runs its body directly with
                // Unit, and returns Unit.
                WebViewPreconnectTask task = new WebViewPreconnectTask(profile, manager, continuation, 0);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            default:
                WebViewProfileManager manager2 = this.config;
                TaskHolder taskHolder2 = (TaskHolder) obj;
                Continuation continuation2 = (Continuation) obj2;
                Profile profile2 = this.profile;
                WebViewPreconnectTask task2 = new WebViewPreconnectTask(profile2, manager2, continuation2, 1);
                Unit unit2 = Unit.INSTANCE;
                task2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        switch (this.mode) {
            case 0:
                WebViewProfileManager manager = this.config;
                Profile profile = this.profile;
                // Copies profile, manager and mode into a task tied to the supplied continuation.
                return new WebViewPreconnectTask(profile, manager, continuation, 0);
            default:
                return new WebViewPreconnectTask(this.profile, this.config, continuation, 1);
        }
    }
}
