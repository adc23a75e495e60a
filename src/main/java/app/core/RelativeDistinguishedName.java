/*
 * Parses a relative distinguished name by splitting its text at '+' signs that are neither escaped
 * nor inside quotes and parsing each part into an AttributeTypeAndValue. toString joins the parts
 * in input order, while equals and hashCode go through canonicalString, which sorts the parts with
 * a comparator and joins their canonical forms so that order does not affect equality. The
 * canonical string is built when first needed and cached in a volatile field.
 */
package app.core;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A relative distinguished name made of one or more {@link AttributeTypeAndValue}
 * parts separated by '+'.
 */
public final class RelativeDistinguishedName {
    /**
     * The parsed parts in the order they appear in the input text.
     */
    public final AttributeTypeAndValue[] attributes;
    /**
     * Canonical string cache; null until canonicalString first runs.
     */
    public volatile String cachedName;

    public RelativeDistinguishedName(String str) {
        String part;
        int pos = 0;
        int begin = 0;
        int end;
        int quoteCount = 0;

        List attrs;
        // 43 is the character code of '+'. Each pass looks for the next '+' after pos; for
        // "a=1+b=2" the first pass splits off "a=1" and the rest, "b=2", is added after the loop.
        for(attrs = new ArrayList(3); pos < str.length() && (end = str.indexOf(43, pos)) >= 0; pos = end + 1) {
            for(int e = pos; e < end; ++e) {
                // Counts quotes between pos and the '+', skipping quotes preceded by a backslash
                // except at the start of the range.
                if(str.charAt(e) == '\"' && e == pos || str.charAt(e) == '\"' && str.charAt(e - 1) != '\\') {
                    ++quoteCount;
                }
            }

            // A '+' preceded by a backslash, one at index 0, or one reached while quoteCount is
            // exactly 1 does not split; begin stays put, so that '+' remains part of the next
            // piece.
            if(end > 0 && str.charAt(end - 1) != '\\' && quoteCount != 1) {
                part = str.substring(begin, end);
                if(part.length() == 0) {
                    Logger2.error(TextHelper.concat("empty AVA in RDN \"", str, "\""));
                    // Throwing null raises a NullPointerException after the empty part is logged,
                    // so an input such as "a=1++b=2" builds no object.
                    throw null;
                }

                attrs.add(new AttributeTypeAndValue(new StringReader(part)));
                begin = end + 1;
                quoteCount = 0;
            }
        }

        part = str.substring(begin);
        if(part.length() == 0) {
            Logger2.error(TextHelper.concat("empty AVA in RDN \"", str, "\""));
            throw null;
        } else {
            attrs.add(new AttributeTypeAndValue(new StringReader(part)));
            // The array is sized exactly to the number of parts, always at least one because the
            // last part is added after the loop.
            this.attributes = (AttributeTypeAndValue[])((AttributeTypeAndValue[])attrs.toArray(new AttributeTypeAndValue[attrs.size()]));
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(!(obj instanceof RelativeDistinguishedName)) {
            return false;
        } else {
            RelativeDistinguishedName thatRDN = (RelativeDistinguishedName)obj;
            // Names with different part counts cannot be equal, so the canonical strings are built
            // only when the counts match.
            if(this.attributes.length != thatRDN.attributes.length) {
                return false;
            }
            return this.canonicalString().equals(thatRDN.canonicalString());
        }
    }

    @Override
    public final int hashCode() {
        return this.canonicalString().hashCode();
    }

    @Override
    public final String toString() {
        // A single part is printed as is; several are joined with " + " in their original order.
        if(this.attributes.length == 1) {
            return this.attributes[0].toString();
        } else {
            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < this.attributes.length; ++i) {
                if(i != 0) {
                    sb.append(" + ");
                }

                sb.append(this.attributes[i].toString());
            }

            return sb.toString();
        }
    }

    public final String canonicalString() {
        // The cache is read once into a local, so the null check and the returned value use the
        // same reference even if another thread stores the field meanwhile.
        String cachedName = this.cachedName;
        if(cachedName == null) {
            if(this.attributes.length == 1) {
                cachedName = this.attributes[0].canonical();
            } else {
                StringBuilder sb = new StringBuilder();
                List sorted = new ArrayList(this.attributes.length);

                for(int i = 0; i < this.attributes.length; ++i) {
                    sorted.add(this.attributes[i]);
                }

                // Sorting a copy leaves attributes in input order for toString while making
                // "b=2+a=1" and "a=1+b=2" produce the same canonical string.
                Collections.sort(sorted, encodingProvider.COMPARATOR);

                for(int i = 0; i < sorted.size(); ++i) {
                    if(i > 0) {
                        sb.append('+');
                    }

                    sb.append(((AttributeTypeAndValue) sorted.get(i)).canonical());
                }

                cachedName = sb.toString();
            }

            this.cachedName = cachedName;
        }

        return cachedName;
    }
}
