/*
 * Bundles an application Context, its ApplicationInfo read once at construction, the
 * InitConfigHolder settings and an initially empty AtomicReference for a cached ad ID value. A
 * null context or null settings throws NullPointerException through getClass().
 */
package dramerex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.concurrent.atomic.AtomicReference;

public final class AppContextHolder
{

    public final ApplicationInfo applicationInfo;
    public final Context context;
    public final AtomicReference cachedAdIdInfo;
    public final InitConfigHolder settings;

    public AppContextHolder(Context context1, InitConfigHolder initconfigholder)
    {
        context1.getClass();
        initconfigholder.getClass();
        context = context1;
        settings = initconfigholder;
        applicationInfo = context1.getApplicationInfo();
        cachedAdIdInfo = new AtomicReference();
    }
}
