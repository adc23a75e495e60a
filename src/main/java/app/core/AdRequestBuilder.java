/*
 * Collects targeting data for one ad unit in mutable collections, and each setter returns whatever
 * the subclass's build produces, so calls can be chained.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AdRequestBuilder {
    public final String adUnitId;
    public final LinkedHashSet keywords = new LinkedHashSet();
    public final LinkedHashMap extras = new LinkedHashMap();
    public Bundle bundle = new Bundle();
    public final HashSet testDevices = new HashSet();
    public final HashSet neighboringUrls = new HashSet();
    public String contentUrl = null;
    public final LinkedHashMap mediation = new LinkedHashMap();
    public String customTargeting = null;

    public AdRequestBuilder(String str) {
        this.adUnitId = str;
    }

    public abstract AdRequestBuilder build();

    public final AdRequestBuilder setExtras(Bundle bundle) {
        // Bundle.deepCopy exists only from API 26; on older releases the caller's own bundle
        // object is stored, so later changes the caller makes to it show through.
        if (Build.VERSION.SDK_INT >= 26) {
            bundle = bundle.deepCopy();
        }
        this.bundle = bundle;
        return build();
    }

    public final AdRequestBuilder setNeighboringUrls(Set set) {
        HashSet hashSet = this.neighboringUrls;
        hashSet.clear();
        // The set is cast element by element, so a non-String member raises ClassCastException;
        // duplicates collapse in the HashSet, and each empty string is passed to xv.c with a
        // message and not added.
        for (String str : (Set<String>) set) {
            if (str.length() == 0) {
                dramerex.xv.c("Neighboring content URL should not be empty.", null);
            } else {
                hashSet.add(str);
            }
        }
        return build();
    }
}
