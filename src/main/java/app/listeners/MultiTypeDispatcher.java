package app.listeners;

import android.net.Uri;
import android.os.Bundle;

import app.callbacks.ActionCallback;
import app.db.update.DebugFlags;
import app.dialogs.ActionDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.SeriesInfoActivity;
import com.fenvozo.livestore.activities.SettingActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * A single class implements many callback interfaces. Only methods that switch on kind behave
 * differently per instance; the rest ignore kind.
 */
public final class MultiTypeDispatcher implements ActionCallback, Response.ErrorListener, io.realm.Realm.Transaction, v2.g_2.a_2, v4.q_2.a_2, a3.i_2.b_2, d3.f_2.a_2.a_3, d3.l_2, p3.r_2.f_2, v3.g_2.a_2, c4.f_2.a_2 {
    public static final MultiTypeDispatcher FACTORY_0 = new MultiTypeDispatcher(0);
    public static final MultiTypeDispatcher FACTORY_1 = new MultiTypeDispatcher(1);
    public static final MultiTypeDispatcher FACTORY_10 = new MultiTypeDispatcher(10);
    public static final MultiTypeDispatcher FACTORY_11 = new MultiTypeDispatcher(11);
    public static final MultiTypeDispatcher FACTORY_12 = new MultiTypeDispatcher(12);
    public static final MultiTypeDispatcher FACTORY_13 = new MultiTypeDispatcher(13);
    public static final MultiTypeDispatcher FACTORY_14 = new MultiTypeDispatcher(14);
    public static final MultiTypeDispatcher FACTORY_15 = new MultiTypeDispatcher(15);
    public static final MultiTypeDispatcher FACTORY_16 = new MultiTypeDispatcher(16);
    public static final MultiTypeDispatcher FACTORY_17 = new MultiTypeDispatcher(17);
    public static final MultiTypeDispatcher FACTORY_18 = new MultiTypeDispatcher(18);
    public static final MultiTypeDispatcher FACTORY_19 = new MultiTypeDispatcher(19);
    public static final MultiTypeDispatcher FACTORY_2 = new MultiTypeDispatcher(2);
    public static final MultiTypeDispatcher FACTORY_20 = new MultiTypeDispatcher(20);
    public static final MultiTypeDispatcher FACTORY_3 = new MultiTypeDispatcher(3);
    public static final MultiTypeDispatcher FACTORY_4 = new MultiTypeDispatcher(4);
    public static final MultiTypeDispatcher FACTORY_5 = new MultiTypeDispatcher(5);
    public static final MultiTypeDispatcher FACTORY_6 = new MultiTypeDispatcher(6);
    public static final MultiTypeDispatcher FACTORY_7 = new MultiTypeDispatcher(7);
    public static final MultiTypeDispatcher FACTORY_8 = new MultiTypeDispatcher(8);
    public static final MultiTypeDispatcher FACTORY_9 = new MultiTypeDispatcher(9);
    // selects which callback body this instance runs
    public final int kind;

    public MultiTypeDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final void a() {
        int ignored = a3.j_2.a;
    }

    @Override
    public final boolean b(int i, int i2, int i3, int i4, int i5) {
        MultiTypeDispatcher ignored = v3.g_2.m;
        return false;
    }

    @Override
    public final Constructor c() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] ignored = d3.f_2.l;
        // Both FLAC classes are loaded by name through reflection. If the library reports it is
        // unavailable, the result is null; a missing class throws ClassNotFoundException.
        Object available = Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]);
        if (Boolean.TRUE.equals(available)) {
            // Returns the constructor that takes a single int.
            return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(d3.h_2.class).getConstructor(Integer.TYPE);
        }
        return null;
    }

    @Override
    public final int d(Object candidate) {
        Pattern pattern = p3.r_2.a;
        String name = ((p3.n_2) candidate).a;
        // Ranks a candidate by name. "OMX.google" and "c2.android" prefixes score 1, the named raw
        // decoder scores -1 when v4.g0_2.a is below 26, and all others score 0.
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            return 1;
        }
        return (v4.g0_2.a < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? -1 : 0;
    }

    @Override
    public final void logLibraryVersions() {
        // Kinds 0 and 2 read their own activity's requestCode, and every other kind reads
        // ActionDialog's. Nothing is returned or logged.
        switch (this.kind) {
            case 0:
                int addGroupCode = AddGroupActivity.requestCode;
                return;
            case 2:
                int settingCode = SettingActivity.requestCode;
                return;
            default:
                int dialogCode = ActionDialog.requestCode;
                return;
        }
    }


    @Override
    public final v2.g_2 f(Bundle bundle) {
        // Any Throwable, checked ones included, is rethrown unchanged through sneakyRethrow.
        try {
            switch (this.kind) {
                case 5:
                    return new v2.n_2(bundle);
                case 7:
                    v2.h0_2 defaults = v2.h0_2.S;
                    v2.h0_2.a_2 builder = new v2.h0_2.a_2();
                    if (bundle != null) {
                        // Sets the class loader used to unmarshal the parcelables read below.
                        ClassLoader classLoader = v4.b_2.class.getClassLoader();
                        int sdkInt = v4.g0_2.a;
                        bundle.setClassLoader(classLoader);
                    }
                    // Each field falls back to the matching field of defaults when its key is
                    // absent.
                    builder.a = bundle.getString(v2.h0_2.T, defaults.k);
                    builder.b = bundle.getString(v2.h0_2.U, defaults.l);
                    builder.c = bundle.getString(v2.h0_2.V, defaults.m);
                    builder.d = bundle.getInt(v2.h0_2.W, defaults.n);
                    builder.e = bundle.getInt(v2.h0_2.X, defaults.o);
                    builder.f = bundle.getInt(v2.h0_2.Y, defaults.p);
                    builder.g = bundle.getInt(v2.h0_2.Z, defaults.q);
                    builder.h = bundle.getString(v2.h0_2.a0_3, defaults.s);
                    q3.a_2 metadata = (q3.a_2) bundle.getParcelable(v2.h0_2.b0);
                    builder.i = metadata == null ? defaults.t : metadata;
                    builder.j = bundle.getString(v2.h0_2.c0, defaults.u);
                    builder.k = bundle.getString(v2.h0_2.d0, defaults.v);
                    builder.l = bundle.getInt(v2.h0_2.e0, defaults.w);
                    ArrayList byteArrays = new ArrayList<>();
                    int i = 0;
                    // reads indexed byte arrays until the first missing key
                    while (true) {
                        // Indexes are read from 0 upward, and the first missing index ends the
                        // list. Arrays stored after a gap are not read.
                        byte[] byteArray = bundle.getByteArray(v2.h0_2.e(i));
                        if (byteArray == null) {
                            builder.m = byteArrays;
                            // This field has no default; an absent key leaves it null.
                            builder.n = (a3.d) bundle.getParcelable(v2.h0_2.g0);
                            builder.o = bundle.getLong(v2.h0_2.h0, defaults.z);
                            builder.p = bundle.getInt(v2.h0_2.i0, defaults.A);
                            builder.q = bundle.getInt(v2.h0_2.j0, defaults.B);
                            builder.r = bundle.getFloat(v2.h0_2.k0, defaults.C);
                            builder.s = bundle.getInt(v2.h0_2.l0, defaults.D);
                            builder.t = bundle.getFloat(v2.h0_2.m0, defaults.E);
                            builder.u = bundle.getByteArray(v2.h0_2.n0);
                            builder.v = bundle.getInt(v2.h0_2.o0, defaults.G);
                            Bundle extraBundle = bundle.getBundle(v2.h0_2.p0);
                            // Without a nested bundle, builder.w keeps whatever value the builder
                            // already held.
                            if (extraBundle != null) {
                                builder.w = (w4.c_2) w4.c_2.t.f(extraBundle);
                            }
                            builder.x = bundle.getInt(v2.h0_2.q0, defaults.I);
                            builder.y = bundle.getInt(v2.h0_2.r0, defaults.J);
                            builder.z = bundle.getInt(v2.h0_2.s0, defaults.K);
                            builder.A = bundle.getInt(v2.h0_2.t0, defaults.L);
                            builder.B = bundle.getInt(v2.h0_2.u0, defaults.M);
                            builder.C = bundle.getInt(v2.h0_2.v0, defaults.N);
                            builder.D = bundle.getInt(v2.h0_2.x0, defaults.O);
                            builder.E = bundle.getInt(v2.h0_2.y0, defaults.P);
                            builder.F = bundle.getInt(v2.h0_2.w0, defaults.Q);
                            return new v2.h0_2(builder);
                        }
                        byteArrays.add(byteArray);
                        i++;
                    }
                case 8:
                    // Each of the five values falls back to the matching field of v2.m0_2.f_2.p.
                    return new v2.m0_2.f_2(bundle.getLong(v2.m0_2.f_2.q, v2.m0_2.f_2.p.k), bundle.getLong(v2.m0_2.f_2.r, v2.m0_2.f_2.p.l), bundle.getLong(v2.m0_2.f_2.s, v2.m0_2.f_2.p.m), bundle.getFloat(v2.m0_2.f_2.t, v2.m0_2.f_2.p.n), bundle.getFloat(v2.m0_2.f_2.u, v2.m0_2.f_2.p.o));
                case 9:
                    return new v2.c1_2(bundle);
                case 10:
                    Bundle adBundle = bundle.getBundle(v2.r1_2.b_2.v);
                    // A missing nested bundle falls back to b4.a_2.q.
                    b4.a_2 adState = adBundle != null ? (b4.a_2) b4.a_2.w.f(adBundle) : b4.a_2.q;
                    v2.r1_2.b_2 result = new v2.r1_2.b_2();
                    // -9223372036854775807L equals Long.MIN_VALUE + 1 and is the value used when
                    // key s is absent.
                    result.i(null, null, bundle.getInt(v2.r1_2.b_2.r, 0), bundle.getLong(v2.r1_2.b_2.s, -9223372036854775807L), bundle.getLong(v2.r1_2.b_2.t, 0L), adState, bundle.getBoolean(v2.r1_2.b_2.u, false));
                    return result;
                case 11:
                    String groupKey = v2.s1_2.a_2.p;
                    MultiTypeDispatcher groupCreator = a4.m0_2.r;
                    Bundle groupBundle = bundle.getBundle(v2.s1_2.a_2.p);
                    // The group bundle is required here; if it is missing, this throws
                    // NullPointerException, unlike the optional fields below.
                    Objects.requireNonNull(groupBundle);
                    a4.m0_2 group = (a4.m0_2) groupCreator.f(groupBundle);
                    // The second argument is an array of length group.k.
                    int[] intValues = (int[]) l8.s_2.s(bundle.getIntArray(v2.s1_2.a_2.q), new int[group.k]);
                    boolean[] boolValues = (boolean[]) l8.s_2.s(bundle.getBooleanArray(v2.s1_2.a_2.r), new boolean[group.k]);
                    boolean flag = bundle.getBoolean(v2.s1_2.a_2.s, false);
                    return new v2.s1_2.a_2(group, flag, intValues, boolValues);
                case 18:
                    ArrayList formatList = bundle.getParcelableArrayList(a4.m0_2.p);
                    y6.q_2 formats;
                    // An absent list yields y6.h0_2.o.
                    if (formatList == null) {
                        y6.s_2.b_2 ignored = y6.s_2.l;
                        formats = y6.h0_2.o;
                    } else {
                        formats = v4.b_2.a(v2.h0_2.z0, formatList);
                    }
                    // A missing id becomes the empty string.
                    String id = bundle.getString(a4.m0_2.q, "");
                    return new a4.m0_2(id, (v2.h0_2[]) formats.toArray(new v2.h0_2[0]));
                case 19:
                    ArrayList adGroupList = bundle.getParcelableArrayList(b4.a_2.s);
                    b4.a_2.a_3[] adGroups;
                    // An absent list gives zero groups. Otherwise each bundle is converted in
                    // order into an array of the same length.
                    if (adGroupList == null) {
                        adGroups = new b4.a_2.a_3[0];
                    } else {
                        adGroups = new b4.a_2.a_3[adGroupList.size()];
                        for (int j = 0; j < adGroupList.size(); j++) {
                            adGroups[j] = (b4.a_2.a_3) b4.a_2.a_3.A.f((Bundle) adGroupList.get(j));
                        }
                    }
                    // Uses the same Long.MIN_VALUE + 1 default as the period state above.
                    return new b4.a_2(null, adGroups, bundle.getLong(b4.a_2.t, 0L), bundle.getLong(b4.a_2.u, -9223372036854775807L), bundle.getInt(b4.a_2.v, 0));
                case 21:
                    ArrayList cueList = bundle.getParcelableArrayList(h4.c_2.n);
                    y6.s_2 cues = cueList == null ? y6.h0_2.o : v4.b_2.a(h4.a_2.T, cueList);
                    // No default is given, so an absent key reads as 0.
                    long time = bundle.getLong(h4.c_2.o);
                    return new h4.c_2(cues, time);
                case 22:
                    r4.e_2.c_2 defaultParameters = r4.e_2.c_2.A0;
                    r4.e_2.c_2.a_2 parametersBuilder = new r4.e_2.c_2.a_2(bundle);
                    return new r4.e_2.c_2(parametersBuilder);
                default:
                    r4.l_2 defaultSelection = r4.l_2.K;
                    r4.l_2.a_2 selectionBuilder = new r4.l_2.a_2(bundle);
                    return new r4.l_2(selectionBuilder);
            }
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        boolean ignored = DebugFlags.enabled;
        realm.n();
    }

    @Override
    public final d3.h_2[] h(Uri uri, Map map) {
        // Every kind delegates to i(); the uri and map are ignored.
        switch (this.kind) {
            default:
                int ignored = d3.k_2.a;
                return i();
        }
    }

    public final d3.h_2[] i() {
        switch (this.kind) {
            // Kind 14 yields a single n3.c_2. Every other kind yields a single n3.c0_2 built from
            // 1, an adjuster created with 0L, and an empty list.
            case 14:
                return new d3.h_2[]{new n3.c_2()};
            default:
                d3.h_2[] extractors = new d3.h_2[1];
                v4.d0_2 adjuster = new v4.d0_2(0L);
                y6.s_2.b_2 ignored = y6.s_2.l;
                y6.h0_2 emptyList = y6.h0_2.o;
                n3.g_2 readerFactory = new n3.g_2(0, emptyList);
                extractors[0] = new n3.c0_2(1, adjuster, readerFactory);
                return extractors;
        }
    }

    @Override
    public final void invoke(Object listener) {
        v2.f1_2.c_2 playerListener = (v2.f1_2.c_2) listener;
        int ignored = v2.b0_2.m0;
        playerListener.d0(v2.n_2.c(new g9.b_2(1), 1003));
    }


    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The error is not handled; only a static field read happens.
        int ignored = SeriesInfoActivity.requestCode;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable th) throws T {
        // The cast to T is unchecked and erased, so checked exceptions pass through unwrapped. The
        // method never returns; its return type only lets callers write throw.
        throw (T) th;
    }
}
