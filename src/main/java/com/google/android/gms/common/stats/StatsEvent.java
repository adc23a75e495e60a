/*
 * Deprecated parcelable base whose subclasses supply a text, an int and a long; toString joins
 * them into one tab-separated line, with -1 in the third column.
 */
package com.google.android.gms.common.stats;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@Deprecated
public abstract class StatsEvent extends AbstractSafeParcelable implements ReflectedParcelable {
    public abstract String a();

    public abstract int zza();

    public abstract long zzb();

    @Override
    public final String toString() {
        long longValue = zzb();
        int intValue = zza();
        String text = a();
        // Example: zzb() 100, zza() 3 and a() "x" give "100\t3\t-1x", because the text is appended
        // straight after the -1 with no tab between them.
        StringBuilder sb = new StringBuilder();
        sb.append(longValue);
        sb.append("\t");
        sb.append(intValue);
        sb.append("\t");
        sb.append(-1);
        sb.append(text);
        return sb.toString();
    }
}
