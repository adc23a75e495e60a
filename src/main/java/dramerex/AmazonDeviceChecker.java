/*
 * Works out once whether the app runs on a device whose manufacturer is Amazon with an SDK level
 * from 25 through 30, caches the answer, and keeps one shared checker. getInstance builds that
 * checker lazily under a class lock, and later calls return the first instance whatever context
 * they pass.
 */
package dramerex;

import android.content.Context;
import android.os.Build;

public final class AmazonDeviceChecker
{

    public static volatile AmazonDeviceChecker instance;
    public volatile Boolean cachedIsAmazon;
    public volatile Boolean cachedFlag;
    public final Context context;

    public AmazonDeviceChecker(Context context1)
    {
        context = context1;
        // Running the check here means outside callers of isAmazonDevice normally get the cached
        // value.
        isAmazonDevice();
    }

    public static AmazonDeviceChecker getInstance(Context context1)
    {
        if (instance == null)
        {
            synchronized (AmazonDeviceChecker.class)
            {
                // The second null check inside the lock stops two racing threads from each
                // building an instance.
                if (instance == null)
                {
                    instance = new AmazonDeviceChecker(context1);
                }
            }
        }
        return instance;
    }

    public final boolean isAmazonDevice()
    {
        // This path takes no lock; because the field is volatile, a value stored by another thread
        // is seen here.
        if (cachedIsAmazon != null)
        {
            return cachedIsAmazon.booleanValue();
        }
        synchronized (this)
        {
            // The check is repeated under the lock so only one thread computes the result; once
            // stored, the value never changes.
            if (cachedIsAmazon == null)
            {
                boolean flag;
                // Besides the model check, a true result needs a non-null context, the
                // manufacturer equal to Amazon ignoring case, and SDK_INT from 25 through 30
                // inclusive; for example, SDK 31 gives false.
                if (context != null && Build.MANUFACTURER.equalsIgnoreCase("Amazon") && Build.MODEL.toLowerCase().startsWith("") && android.os.Build.VERSION.SDK_INT >= 25 && android.os.Build.VERSION.SDK_INT <= 30)
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
                cachedIsAmazon = Boolean.valueOf(flag);
                return flag;
            }
            return cachedIsAmazon.booleanValue();
        }
    }

}
