/* Stand-in for a Google Mobile Ads internal class, under the minified name the tree calls. */
package com.google.android.gms.internal.ads;

/** Protobuf output sizes. */
public abstract class zzgrk {
    /** Bytes a value takes as an unsigned varint: 1 for 0..127, 2 for 128..16383, up to 5. */
    public static int zzA(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
