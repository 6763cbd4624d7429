/*
 * Static helpers that bundle small repeated steps: building strings, sending a built message to
 * one of several loggers, wrapping single values in a Bundle or HashMap, reading a binder from a
 * Parcel and making a protobuf field descriptor. Each method stands alone and keeps no state.
 * Those that take a StringBuilder append to the caller's builder, so the caller sees the added
 * text afterwards. Methods that start with new StringBuilder(prefix) need a non-null first string,
 * because that constructor rejects null.
 */
package androidx.privacysandbox.ads.adservices.adid;

import android.adservices.topics.GetTopicsRequest;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.os.Parcel;
import android.os.RemoteException;

import com.applovin.impl.kc;
import com.applovin.impl.mediation.g;
import com.applovin.impl.oj;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.t;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbzo;
import com.google.android.gms.internal.ads.zzep;
import com.google.android.gms.internal.ads.zzgrk;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public abstract class b {
    /**
     * The strong binder is read first and the parcel is recycled only afterwards, so the caller
     * must not use the parcel after this call.
     */
    public static IObjectWrapper g(Parcel parcel) {
        IObjectWrapper object =
                IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return object;
    }

    /**
     * The message and cause go to zzbzo.zzh, but the returned RemoteException carries neither of
     * them. It is returned rather than thrown, so the caller decides whether to throw it.
     */
    public static RemoteException e(String message, Throwable throwable) {
        zzbzo.zzh(message, throwable);
        return new RemoteException();
    }

    public static void v(String prefix, String suffix, t logger, String tag) {
        logger.a(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    public static void D(Executor executor,
            OutcomeReceiver outcomeReceiver) {
        throw null;
    }

    public static Bundle d(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static StringBuilder p(String first, String second, String third, String fourth,
            String fifth) {
        return new StringBuilder(first)
                .append(second)
                .append(third)
                .append(fourth)
                .append(fifth);
    }

    /**
     * Both values are autoboxed to Integer, and if the two keys are equal the second put
     * overwrites the first.
     */
    public static void s(int firstValue, HashMap map, String firstKey,
            int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static void u(Executor executor,
            OutcomeReceiver outcomeReceiver) {
        throw null;
    }

    public static int a(int value, int first, int second) {
        return zzgrk.zzA(value) + first + second;
    }

    public static void w(String prefix, String suffix, String tag) {
        kc.d(tag, new StringBuilder(prefix).append(suffix).toString());
    }

    /**
     * The duration is converted to milliseconds before boxing, so f(5, key, TimeUnit.SECONDS)
     * passes 5000L to oj.a.
     */
    public static oj f(long duration, String key, TimeUnit timeUnit) {
        return oj.a(key, Long.valueOf(timeUnit.toMillis(duration)));
    }

    /**
     * The capacity only pre-sizes the builder and does not cap the result, so j(2, "ab", "cd",
     * "ef") still gives "abcdef".
     */
    public static String j(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .toString();
    }

    /**
     * The tag set on the AtProtobuf property is the field number used when this field is encoded.
     */
    public static FieldDescriptor h(int tag, FieldDescriptor.Builder builder) {
        return builder
                .withProperty(AtProtobuf.builder()
                .tag(tag)
                .build())
                .build();
    }

    /**
     * The listener's string form is appended to the caller's builder, so sb keeps that text after
     * the log call.
     */
    public static void z(StringBuilder sb, MaxAdListener maxAdListener,
            t logger, String tag) {
        sb.append(maxAdListener);
        logger.a(tag, sb.toString());
    }

    public static void x(String first, String second, String third, t logger, String tag) {
        logger.a(tag, new StringBuilder(first)
                .append(second)
                .append(third)
                .toString());
    }

    /**
     * The ints are appended as decimal text in argument order, so 3, "x", 4, "y" appends "3x4y".
     */
    public static void y(StringBuilder sb, int first, String second, int third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static String l(g maxAdapterInitializationParameters,
            StringBuilder sb, String separator, Bundle bundle) {
        sb.append(g.c(maxAdapterInitializationParameters));
        sb.append(separator);
        sb.append(bundle);
        return sb.toString();
    }

    public static Object i(k sdkConfiguration, String key) {
        return sdkConfiguration.g0().getExtraParameters().get(key);
    }

    /**
     * Returns the milliseconds since the Unix epoch, read through a fresh Date.
     */
    public static long c() {
        return new Date().getTime();
    }

    public static void t(GetTopicsRequest getTopicsRequest,
            Executor executor, OutcomeReceiver outcomeReceiver) {
        throw null;
    }

    public static String m(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String n(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static void A(StringBuilder sb, String message, GoogleMediationAdapter googleMediationAdapter) {
        sb.append(message);
        googleMediationAdapter.log(sb.toString());
    }

    public static void r(int index, String prefix, String tag) {
        kc.d(tag, new StringBuilder(prefix).append(index).toString());
    }

    public static HashMap q(String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void B(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static void C(int index, String prefix, String tag) {
        zzep.zze(tag, new StringBuilder(prefix).append(index).toString());
    }

    /**
     * String.valueOf turns null into "null", so b(3, null) is 7 and b(3, "ab") is 5.
     */
    public static int b(int length, String value) {
        return String.valueOf(value).length() + length;
    }

    /**
     * Elements are joined with commas and no trailing comma: ["a", "b", "c"] gives "a,b,c", a
     * single element gives just that element, and an empty list gives "". Each element is cast to
     * CharSequence, so any other type fails the cast, and a null element appends "null".
     */
    public static String o(List list) {
        StringBuilder sb = new StringBuilder();
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            while (true) {
                sb.append((CharSequence) iterator.next());
                if (!iterator.hasNext()) {
                    return sb.toString();
                }
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
