package app.listeners;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.SearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Shared instances that differ only by code. Each interface method switches on code, and any code
 * without its own case takes that method's default branch.
 */
public final class ComponentFactory implements p2.DataLoadListener, app.settings.HideCategoriesFragment2.CategoryListener, io.realm.d0_2.a_2, v2.g_2.a_2, v4.q_2.a_2, v4.q_2.b_2, v4.e_2, d3.l_2, v3.g_2.a_2 {
    public static final ComponentFactory VARIANT_0 = new ComponentFactory(0);
    public static final ComponentFactory VARIANT_1 = new ComponentFactory(1);
    public static final ComponentFactory VARIANT_2 = new ComponentFactory(2);
    public static final ComponentFactory VARIANT_3 = new ComponentFactory(3);
    public static final ComponentFactory VARIANT_4 = new ComponentFactory(4);
    public static final ComponentFactory VARIANT_5 = new ComponentFactory(5);
    public static final ComponentFactory VARIANT_6 = new ComponentFactory(6);
    public static final ComponentFactory VARIANT_7 = new ComponentFactory(7);
    public static final ComponentFactory VARIANT_8 = new ComponentFactory(8);
    public static final ComponentFactory VARIANT_9 = new ComponentFactory(9);
    public static final ComponentFactory VARIANT_10 = new ComponentFactory(10);
    public static final ComponentFactory VARIANT_12 = new ComponentFactory(12);
    public static final ComponentFactory VARIANT_13 = new ComponentFactory(13);
    public static final ComponentFactory VARIANT_16 = new ComponentFactory(16);
    public static final ComponentFactory VARIANT_20 = new ComponentFactory(20);
    public static final ComponentFactory VARIANT_22 = new ComponentFactory(22);
    public static final ComponentFactory VARIANT_23 = new ComponentFactory(23);
    public static final ComponentFactory VARIANT_24 = new ComponentFactory(24);
    public static final ComponentFactory VARIANT_25 = new ComponentFactory(25);
    public static final ComponentFactory VARIANT_26 = new ComponentFactory(26);
    public static final ComponentFactory VARIANT_27 = new ComponentFactory(27);
    public static final ComponentFactory VARIANT_28 = new ComponentFactory(28);
    public static final ComponentFactory VARIANT_29 = new ComponentFactory(29);

    public final int code;

    public ComponentFactory(int code) {
        this.code = code;
    }

    /**
     * Codes 17 and 18 cast the listener to a3.h_2.a_2. Every other code casts it to a4.e0_2.b_2,
     * so the listener type must match the code.
     */
    @Override
    public final void a(final Object listener) {
        switch (code) {
            case 17:
                ((a3.h_2.a_2) listener).a();
                break;
            case 18:
                ((a3.h_2.a_2) listener).c();
                break;
            default:
                ((a4.e0_2.b_2) listener).b.a();
                break;
        }
    }

    @Override
    public final boolean b(final int version, final int id0, final int id1, final int id2, final int id3) {
        ComponentFactory predicate = k3.d.u;
        // accepts "COMM" and "MLLT" frames; with version 2 only the first three characters count
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2));
    }

    @Override
    public final void c(final Object o, final v4.j_2 flags) {
        final w2.b_2 listener = (w2.b_2) o;
    }

    /**
     * Returns a new one-element array on every call. Codes 22, 26 and all other unlisted codes
     * yield o3.a_2.
     */
    public final d3.h_2[] d() {
        switch (code) {
            case 19:
                return new d3.h_2[]{new e3.a_2()};
            case 20:
                return new d3.h_2[]{new h3.b_2()};
            case 21:
                return new d3.h_2[]{new j3.d(0)};
            case 23:
                return new d3.h_2[]{new l3.g_2(0)};
            case 24:
                return new d3.h_2[]{new m3.c_2()};
            case 25:
                return new d3.h_2[]{new n3.a_2()};
            default:
                return new d3.h_2[]{new o3.a_2()};
        }
    }

    @Override
    public final void loadConstants() {
        switch (code) {
            case 0:
                final int state = AddGroupActivity.state;
                break;
            case 1:
                final int searchState = SearchActivity.state;
                break;
            default:
                final int flag = app.settings.HideCategoriesFragment.DEFAULT_FLAG;
                break;
        }
    }

    /**
     * The code decides which type is rebuilt from the bundle.
     */
    @Override
    public final v2.g_2 f(final Bundle bundle) {
        switch (code) {
            case 5: {
                // Missing keys read as 0.
                return new v2.m_2(bundle.getInt(v2.m_2.n, 0), bundle.getInt(v2.m_2.o, 0), bundle.getInt(v2.m_2.p, 0));
            }
            case 7: {
                final String o = v2.i0_2.o;
                // The rating type stored under v2.i1_2.k must be 0 here. Cases 10 and 13 expect 1
                // and 2, the same numbers case 12 switches on.
                s4.a_2.b(bundle.getInt(v2.i1_2.k, -1) == 0);
                // The one-argument constructor is used only when the flag under o is present and
                // true. p is not read otherwise.
                if (bundle.getBoolean(v2.i0_2.o, false)) {
                    return new v2.i0_2(bundle.getBoolean(v2.i0_2.p, false));
                }
                return new v2.i0_2();
            }
            case 8: {
                final v2.m0_2.d unsetDefaults = v2.m0_2.c_2.p;
                final v2.m0_2.c_2.a_2 builder = new v2.m0_2.c_2.a_2();
                final String key = v2.m0_2.c_2.q;
                final v2.m0_2.c_2 defaults = v2.m0_2.c_2.p;
                final long start = bundle.getLong(key, defaults.k);
                // Start must be non-negative. A missing key falls back to defaults.k.
                s4.a_2.b(start >= 0L);
                builder.a = start;
                final long end = bundle.getLong(v2.m0_2.c_2.r, defaults.l);
                // End may be Long.MIN_VALUE or non-negative, so Long.MIN_VALUE passes but -1 does
                // not.
                s4.a_2.b(end == Long.MIN_VALUE || end >= 0L);
                builder.b = end;
                builder.c = bundle.getBoolean(v2.m0_2.c_2.s, defaults.m);
                builder.d = bundle.getBoolean(v2.m0_2.c_2.t, defaults.n);
                builder.e = bundle.getBoolean(v2.m0_2.c_2.u, defaults.o);
                return new v2.m0_2.d(builder);
            }
            case 9: {
                final v2.n0_2.a_2 builder = new v2.n0_2.a_2();
                builder.a = bundle.getCharSequence(v2.n0_2.T);
                builder.b = bundle.getCharSequence(v2.n0_2.U);
                builder.c = bundle.getCharSequence(v2.n0_2.V);
                builder.d = bundle.getCharSequence(v2.n0_2.W);
                builder.e = bundle.getCharSequence(v2.n0_2.X);
                builder.f = bundle.getCharSequence(v2.n0_2.Y);
                builder.g = bundle.getCharSequence(v2.n0_2.Z);
                final byte[] byteArray = bundle.getByteArray(v2.n0_2.c0);
                Integer value;
                // An absent key leaves value null, so "not set" stays distinct from 0.
                if (bundle.containsKey(v2.n0_2.v0)) {
                    value = bundle.getInt(v2.n0_2.v0);
                } else {
                    value = null;
                }
                // Cloning keeps later writes to the bundle's array out of the builder.
                builder.j = ((byteArray == null) ? null : byteArray.clone());
                builder.k = value;
                builder.l = (Uri) bundle.getParcelable(v2.n0_2.d0);
                builder.x = bundle.getCharSequence(v2.n0_2.o0);
                builder.y = bundle.getCharSequence(v2.n0_2.p0);
                builder.z = bundle.getCharSequence(v2.n0_2.q0);
                builder.C = bundle.getCharSequence(v2.n0_2.t0);
                builder.D = bundle.getCharSequence(v2.n0_2.u0);
                builder.E = bundle.getCharSequence(v2.n0_2.w0);
                builder.G = bundle.getBundle(v2.n0_2.z0);
                String key = v2.n0_2.a0;
                // A nested rating is rebuilt only when its key is present and its bundle is
                // non-null. Otherwise h keeps the builder's own value.
                if (bundle.containsKey(key)) {
                    final Bundle ratingBundle = bundle.getBundle(key);
                    if (ratingBundle != null) {
                        builder.h = (v2.i1_2) v2.i1_2.l.f(ratingBundle);
                    }
                }
                key = v2.n0_2.b0;
                if (bundle.containsKey(key)) {
                    final Bundle ratingBundle = bundle.getBundle(key);
                    if (ratingBundle != null) {
                        builder.i = (v2.i1_2) v2.i1_2.l.f(ratingBundle);
                    }
                }
                // Each optional field below is set only when its key exists. Otherwise getInt or
                // getBoolean would turn a missing key into 0 or false.
                key = v2.n0_2.e0;
                if (bundle.containsKey(key)) {
                    builder.m = bundle.getInt(key);
                }
                key = v2.n0_2.f0;
                if (bundle.containsKey(key)) {
                    builder.n = bundle.getInt(key);
                }
                key = v2.n0_2.g0;
                if (bundle.containsKey(key)) {
                    builder.o = bundle.getInt(key);
                }
                key = v2.n0_2.y0;
                if (bundle.containsKey(key)) {
                    builder.p = bundle.getBoolean(key);
                }
                key = v2.n0_2.h0;
                if (bundle.containsKey(key)) {
                    builder.q = bundle.getBoolean(key);
                }
                key = v2.n0_2.i0;
                if (bundle.containsKey(key)) {
                    builder.r = bundle.getInt(key);
                }
                key = v2.n0_2.j0;
                if (bundle.containsKey(key)) {
                    builder.s = bundle.getInt(key);
                }
                key = v2.n0_2.k0;
                if (bundle.containsKey(key)) {
                    builder.t = bundle.getInt(key);
                }
                key = v2.n0_2.l0;
                if (bundle.containsKey(key)) {
                    builder.u = bundle.getInt(key);
                }
                key = v2.n0_2.m0;
                if (bundle.containsKey(key)) {
                    builder.v = bundle.getInt(key);
                }
                key = v2.n0_2.n0;
                if (bundle.containsKey(key)) {
                    builder.w = bundle.getInt(key);
                }
                key = v2.n0_2.r0;
                if (bundle.containsKey(key)) {
                    builder.A = bundle.getInt(key);
                }
                key = v2.n0_2.s0;
                if (bundle.containsKey(key)) {
                    builder.B = bundle.getInt(key);
                }
                key = v2.n0_2.x0;
                if (bundle.containsKey(key)) {
                    builder.F = bundle.getInt(key);
                }
                return new v2.n0_2(builder);
            }
            case 10: {
                final String key = v2.b1_2.n;
                s4.a_2.b(bundle.getInt(v2.i1_2.k, -1) == 1);
                final float value = bundle.getFloat(v2.b1_2.n, -1.0f);
                // -1.0f marks "no value" and selects the no-argument constructor. For example,
                // 3.5f builds new v2.b1_2(3.5f).
                if (value == -1.0f) {
                    return new v2.b1_2();
                }
                return new v2.b1_2(value);
            }
            case 11: {
                final ArrayList<Integer> integerArrayList = bundle.getIntegerArrayList(v2.f1_2.a_2.m);
                // A missing list returns the shared instance v2.f1_2.a_2.l.
                if (integerArrayList == null) {
                    return v2.f1_2.a_2.l;
                }
                final SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
                for (int index = 0; index < integerArrayList.size(); ++index) {
                    // Each listed integer becomes a key set to true, so [2, 5] gives {2: true, 5:
                    // true}.
                    sparseBooleanArray.append(integerArrayList.get(index).intValue(), true);
                }
                return new v2.f1_2.a_2(new v4.j_2(sparseBooleanArray));
            }
            case 12: {
                v2.g_2 rating;
                ComponentFactory factory;
                // A missing type reads as -1. Like any value outside 0 to 3, it throws
                // IllegalArgumentException.
                final int ratingType = bundle.getInt(v2.i1_2.k, -1);
                switch (ratingType) {
                    default: {
                        throw new IllegalArgumentException(a0.i_2.i("Unknown RatingType: ", ratingType));
                    }
                    case 3: {
                        rating = v2.q1_2.q.f(bundle);
                        break;
                    }
                    case 2: {
                        factory = v2.o1_2.q;
                        rating = factory.f(bundle);
                        break;
                    }
                    case 1: {
                        factory = v2.b1_2.o;
                        rating = factory.f(bundle);
                        break;
                    }
                    case 0: {
                        factory = v2.i0_2.q;
                        rating = factory.f(bundle);
                        break;
                    }
                }
                return (v2.i1_2) rating;
            }
            case 13: {
                final String key = v2.o1_2.o;
                s4.a_2.b(bundle.getInt(v2.i1_2.k, -1) == 2);
                // A missing maximum defaults to 5. A value of -1.0f builds v2.o1_2 from the
                // maximum alone.
                final int maxValue = bundle.getInt(v2.o1_2.o, 5);
                final float value = bundle.getFloat(v2.o1_2.p, -1.0f);
                if (value == -1.0f) {
                    return new v2.o1_2(maxValue);
                }
                return new v2.o1_2(maxValue, value);
            }
            case 14: {
                final v2.r1_2 emptyTimeline = v2.r1_2.k;
                final y6.s_2 firstList = v2.r1_2.b(v2.r1_2.d.R, l8.s_2.u(bundle, v2.r1_2.l));
                final y6.s_2 secondList = v2.r1_2.b(v2.r1_2.b_2.w, l8.s_2.u(bundle, v2.r1_2.m));
                int[] intArray = bundle.getIntArray(v2.r1_2.n);
                if (intArray == null) {
                    // default to the identity order
                    final int count = ((y6.h0_2) firstList).n;
                    // The length follows firstList's count n, so n = 3 gives {0, 1, 2}.
                    intArray = new int[count];
                    for (int i = 0; i < count; i++) {
                        intArray[i] = i;
                    }
                }
                return new v2.r1_2.c_2(firstList, secondList, intArray);
            }
            case 15: {
                final ArrayList parcelableArrayList = bundle.getParcelableArrayList(v2.s1_2.m);
                y6.s_2 list;
                // A missing list falls back to the shared y6.h0_2.o.
                if (parcelableArrayList == null) {
                    list = y6.h0_2.o;
                } else {
                    list = v4.b_2.a(v2.s1_2.a_2.t, parcelableArrayList);
                }
                return new v2.s1_2(list);
            }
            default: {
                final Bundle nestedBundle = bundle.getBundle(r4.k_2.m);
                // Both the nested bundle and the int array are required. Either one missing throws
                // NullPointerException.
                Objects.requireNonNull(nestedBundle);
                final a4.m0_2 element = (a4.m0_2) a4.m0_2.r.f(nestedBundle);
                final int[] intArray = bundle.getIntArray(r4.k_2.n);
                Objects.requireNonNull(intArray);
                // An empty array maps to Collections.emptyList().
                final List list = intArray.length == 0 ? Collections.emptyList() : new a7.a_2.a_3(intArray);
                return new r4.k_2(element, list);
            }
        }
    }

    @Override
    public final void g(final io.realm.d0_2 realm) {
        final boolean flag = app.db.update.DebugFlags.flag;
        realm.n();
    }

    /**
     * uri and map are ignored. The result is always d() for this code.
     */
    @Override
    public final d3.h_2[] h(final Uri uri, final Map map) {
        switch (code) {
            default: {
                final int value = d3.k_2.a;
                return d();
            }
        }
    }

    @Override
    public final void invoke(final Object o) {
        ((v2.f1_2.c_2) o).k();
    }
}
