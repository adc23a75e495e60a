/*
 * Value class describing how attribution is shown: text, an icon list, two colors, a text size, an
 * animation interval, a placement and a flag allowing publisher rendering. equals, hashCode and
 * toString use every field, and the interval goes through u20 helpers in each.
 */
package dramerex;

import app.core.AdChoicesPosition;
import app.core.MapBuilder;
import app.core.MapFactory;
import app.core.u20;

import java.util.List;

public final class InternalAttributionInfo
{
    public final String text;
    public final List icons;
    public final int backgroundColor;
    public final int textColor;
    public final int textSize;
    public final long animationInterval;
    public final AdChoicesPosition attributionInfoPlacement;
    public final boolean allowPubRendering;

    public InternalAttributionInfo(String s, List list, int color, int color1, int i, long l, AdChoicesPosition position, boolean flag)
    {
        // Only the placement is null-checked. A null text or icon list is stored as given, but
        // equals and hashCode then throw NullPointerException, and toString does too when icons is
        // null.
        position.getClass();
        text = s;
        icons = list;
        backgroundColor = color;
        textColor = color1;
        textSize = i;
        animationInterval = l;
        attributionInfoPlacement = position;
        allowPubRendering = flag;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof InternalAttributionInfo))
        {
            return false;
        }
        InternalAttributionInfo other = (InternalAttributionInfo)obj;
        // The comparison stops at the first differing field; the placement is compared by
        // reference, and the interval is compared with u20.d.
        return text.equals(other.text) && icons.equals(other.icons) && backgroundColor == other.backgroundColor && textColor == other.textColor && textSize == other.textSize && u20.d(animationInterval, other.animationInterval) && attributionInfoPlacement == other.attributionInfoPlacement && allowPubRendering == other.allowPubRendering;
    }

    @Override
    public final int hashCode()
    {
        // text and icons follow the add-then-multiply-by-31 pattern directly (a text hash h gives
        // 31h). The int fields and the interval go through MapFactory.combine and
        // MapBuilder.combineLong. The placement hash is added and multiplied by 31 before the flag
        // adds 1 or 0.
        int i = text.hashCode() * 31;
        i = (icons.hashCode() + i) * 31;
        i = MapFactory.combine(backgroundColor, i);
        i = MapFactory.combine(textColor, i);
        i = MapFactory.combine(textSize, i);
        // value unused
        int durationField = u20.d;
        i = MapBuilder.combineLong(i, animationInterval, 31);
        i = (attributionInfoPlacement.hashCode() + i) * 31;
        int k;
        if (allowPubRendering)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        return i + k;
    }

    @Override
    public final String toString()
    {
        // The interval is formatted by u20.l, not printed as a raw long.
        String s = u20.l(animationInterval);
        String s1 = text;
        String s2 = icons.toString();
        int i = backgroundColor;
        int j = textColor;
        int k = textSize;
        String s3 = attributionInfoPlacement.toString();
        return (new StringBuilder()).append("InternalAttributionInfo(text=").append(s1).append(", icons=").append(s2).append(", backgroundColor=").append(i).append(", textColor=").append(j).append(", textSize=").append(k).append(", animationInterval=").append(s).append(", attributionInfoPlacement=").append(s3).append(", allowPubRendering=").append(allowPubRendering).append(")").toString();
    }
}
