/*
 * Keeps loaded ads in a mutex-guarded map keyed by the request's a value and presents them later.
 * loadAd fills in a default h5 when the request has none, wires a per-request bd0 component from
 * the builder's fields and the app component's factories, and passes it to fetchAndCache.
 * fetchAndCache stores the loaded ad together with component.b(). showAd later removes that entry
 * and either calls the ad's own a(activityContext) or builds an intent through launcher and starts
 * it. The text view helpers and the static applyRequestConfig stand apart from this load-then-show
 * order.
 */
package dramerex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import app.core.bd2
import app.core.fi
import app.core.gy2
import app.core.h5
import app.core.ka2
import app.core.lm2
import app.core.ni
import app.core.rz2
import app.core.zv
import com.google.android.libraries.ads.mobile.sdk.common.AdActivity
import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AdLoadController(
    val context: Context,
    val launcher: AdCache,
    val scope: g0,
    val completionNotifier: w81,
    firstProvider: bb0,
    secondProvider: bb0,
    thirdProvider: bb0,
    fourthProvider: bb0,
    val componentBuilderProvider: bb0,
) {
    val firstProvider: lm2 = firstProvider
    val secondProvider: lm2 = secondProvider
    val thirdProvider: lm2 = thirdProvider
    val fourthProvider: lm2 = fourthProvider
    /**
     * Guards pendingAds: fetchAndCache inserts and showAd removes only while holding it, so each
     * stored entry is taken by at most one showAd call.
     */
    val mutex = Mutex()
    /**
     * Keyed by request.a, with the pair holding component.b() and the loaded ad; insertion order
     * is kept, and a second load under the same key replaces the earlier entry.
     */
    val pendingAds = LinkedHashMap<String, Pair<b71, Any?>>()

    /**
     * Built the same way as createMediumTextView, but with the small text appearance, another
     * fixed color and a 0 dp bottom margin instead of 12 dp.
     */
    fun createSmallTextView(activity: AdActivity, text: String, tag: String): TextView {
        val view = TextView(activity)
        view.tag = tag
        view.text = text
        view.setTextAppearance(android.R.style.TextAppearance_Small)
        view.setTextColor(-9210245)
        // A freshly constructed view has no layout params yet, so a default TableRow.LayoutParams
        // is the base that gets copied into the margin params.
        val layoutParams = view.layoutParams ?: TableRow.LayoutParams()
        val marginParams = ViewGroup.MarginLayoutParams(layoutParams)
        marginParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        marginParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // applyDimension converts dp to pixels for this display and toInt truncates; 0 dp gives 0
        // px at any density.
        marginParams.bottomMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, view.resources.displayMetrics).toInt()
        view.layoutParams = marginParams
        return view
    }

    fun createMediumTextView(activity: AdActivity, text: String, tag: String): TextView {
        val view = TextView(activity)
        view.tag = tag
        view.text = text
        view.setTextAppearance(android.R.style.TextAppearance_Medium)
        view.setTextColor(-16777216)
        val layoutParams = view.layoutParams ?: TableRow.LayoutParams()
        val marginParams = ViewGroup.MarginLayoutParams(layoutParams)
        marginParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        marginParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // For example, 12 dp at density 2.0 becomes 24 px, and at density 1.5 it becomes 18 px.
        marginParams.bottomMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, view.resources.displayMetrics).toInt()
        view.layoutParams = marginParams
        return view
    }

    // Takes the cached ad for the request out of the pending map and presents it.
    suspend fun showAd(request: ea2) {
        // Because removal happens under the lock, an id with no pending entry, or one already
        // shown, returns here without calling completionNotifier.d().
        val (loader, ad) = mutex.withLock { pendingAds.remove(request.a) } ?: return
        loader.a()
        // These fields are set before the presentation branch below, so the presented io ad
        // already carries request.m and o.
        if (ad is io) {
            ad.n = request.m
            ad.o = true
        }
        // Falls back to the controller's own context when scope.b() returns null.
        val activityContext = scope.b() ?: context
        // An ad of any other type falls through with nothing presented, but completionNotifier.d()
        // still runs afterwards.
        when (ad) {
            is ed1 -> ad.a(activityContext)
            is bd2 -> ad.a(activityContext)
            is gh1 -> ad.a(activityContext)
            is od1 -> {
                val intent = launcher.a(activityContext, aa2(request, ad))
                // NEW_DOCUMENT combined with MULTIPLE_TASK makes each launch open in its own task
                // instead of reusing an existing one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                launcher.a(intent)
            }
            is InternalNativeAd -> {
                val intent = launcher.a(activityContext, ba2(activityContext, this, ad, request.n))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                launcher.a(intent)
            }
            is ms1 -> {
                val intent = launcher.a(activityContext, ba2(activityContext, this, ad.a, request.n))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                launcher.a(intent)
            }
            is ls1 -> {
                val intent = launcher.a(activityContext, aa2(request, ad.a))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                launcher.a(intent)
            }
        }
        completionNotifier.d()
    }

    // Builds the per-request component and loads the ad through it.
    suspend fun loadAd(request: ea2) {
        val watermark = request.b
        var requestConfig = request.d
        // Without a config on the request, a default h5 is built from request.a and empty
        // collections, with null in the third and last slots.
        if (requestConfig == null) {
            val uniqueId = request.a
            requestConfig = h5(
                uniqueId,
                LinkedHashSet(),
                null,
                LinkedHashMap(),
                Bundle(),
                HashSet(),
                HashSet(),
                LinkedHashMap(),
                null,
            )
        }
        // The cast throws ClassCastException if the provider returns anything but f8; the same
        // holds for the later casts of builder.a, b, d, e and f.
        val builder = componentBuilderProvider.get() as f8
        builder.c = watermark
        builder.b = requestConfig
        // b and d receive the same object, so originalConfig and currentConfig below are one
        // instance.
        builder.d = requestConfig
        builder.e = true
        builder.f = false
        zv.b(builder.c, qw2::class.java)
        zv.b(builder.e as Boolean, Boolean::class.javaObjectType)
        zv.b(builder.f as Boolean, Boolean::class.javaObjectType)
        // builder.a is not assigned in this method, so it must already hold a db0 when the
        // provider hands the builder out.
        val appComponent = builder.a as db0
        val originalConfig = builder.b as h5
        val currentConfig = builder.d as h5
        val componentWatermark = builder.c
        val primaryFlag = builder.e as Boolean
        val secondaryFlag = builder.f as Boolean

        // Slots are filled in dependency order: g takes d, f and c, and i takes b, c, d, e and g,
        // so each must be assigned before its consumer is built.
        val component = bd0(1)
        // The same rz2.a value fills all three z2 arguments and the last e71 argument.
        val absentFactory = rz2.a
        component.b = gj0(z2(absentFactory, absentFactory, absentFactory))
        component.c = gj0(qv(appComponent.u0, 21))
        component.d = hb1.a(componentWatermark)
        component.e = hb1.a(secondaryFlag)
        component.f = v80(hb1.a(currentConfig))
        // The primary flag, true here, reaches only g; the secondary flag, false, sits in slot e
        // and reaches i.
        val primaryFlagFactory = hb1.a(primaryFlag)
        component.g = gj0(
            e71(
                appComponent.M0,
                component.d,
                component.f,
                component.c,
                primaryFlagFactory,
                appComponent.h,
                appComponent.t,
                absentFactory,
            )
        )
        val originalConfigFactory = hb1.a(originalConfig)
        val scopedFactory = gj0(ka2.d)
        val sharedFactory = appComponent.u
        val wrappedFactory = gj0(bc(sharedFactory, scopedFactory, 9))
        component.i = gj0(
            jm(
                appComponent.S3,
                sharedFactory,
                component.b,
                appComponent.t,
                appComponent.G,
                component.c,
                component.d,
                appComponent.d,
                component.e,
                component.g,
                originalConfigFactory,
                appComponent.U3,
                wrappedFactory,
                appComponent.b0,
                7,
            )
        )
        // Suspends until fetchAndCache has stored or logged the result and called
        // completionNotifier.d().
        fetchAndCache(component, request)
    }

    // Loads the ad and keeps it in the pending map until it is shown.
    suspend fun fetchAndCache(component: gy2, request: ea2) {
        // Only yo2 and xo2 results are handled; any other result stores nothing and only notifies.
        val result = component.a().a()
        if (result is yo2) {
            mutex.withLock {
                val uniqueId = request.a
                val nativeOptions = request.j
                // The put replaces any ad already pending under the same id.
                pendingAds[uniqueId] = Pair(component.b(), result.a)
                val loadedAd = result.a
                // For a gh1 ad, a non-null request.j is written through the delegated property of
                // p, using the first entry of a33.b as the property reference; a null request.j
                // leaves it untouched.
                if (loadedAd is gh1 && nativeOptions != null) {
                    val delegate = loadedAd.p
                    delegate.a.setValue(delegate, a33.b[0], nativeOptions)
                }
            }
        } else if (result is xo2) {
            zi3.a(6, "OOCT request failed to load: ${result.a}", null)
        }
        // Runs on success, failure and unhandled results alike, so each fetch notifies once unless
        // a call above throws.
        completionNotifier.d()
    }

    companion object {
        /**
         * Copies an h5 onto an ni builder in a fixed order; JvmStatic exposes it as a static
         * method to Java callers.
         */
        @JvmStatic
        fun applyRequestConfig(config: h5, builder: ni) {
            for (keyword in config.e) {
                builder.f.add(keyword)
            }
            builder.b(config.d)
            for ((key, value) in config.c) {
                builder.d[key] = value
            }
            val contentUrl = config.b
            if (contentUrl != null) {
                // An empty content URL logs and returns at once, so config.f, config.h and
                // config.a are not applied, while the keywords, config.d and config.c already have
                // been.
                if (contentUrl.isEmpty()) {
                    fi.j("Content URL must be non-empty.")
                    return
                }
                builder.c = contentUrl
                // builder.a() follows each of the two optional assignments, and only when that
                // value is present.
                builder.a()
            }
            builder.c(config.f)
            val requestAgent = config.h
            if (requestAgent != null) {
                builder.i = requestAgent
                builder.a()
            }
            for (entry in config.a) {
                builder.b.add(entry)
            }
        }
    }
}
