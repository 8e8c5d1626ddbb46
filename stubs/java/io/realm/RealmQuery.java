// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Conditions over one model class, all of which a row must meet, plus an optional sort. Fields are
 * read by name from the model's declared fields (superclasses included), as Realm names them.
 */
public class RealmQuery<E> {

    private interface Condition {
        boolean matches(Object row);
    }

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions;
    private String[] sortFields = new String[0];
    private Sort[] sortOrders = new Sort[0];

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = new ArrayList<>();
    }

    private RealmQuery(RealmQuery<E> other) {
        this.realm = other.realm;
        this.clazz = other.clazz;
        this.conditions = new ArrayList<>(other.conditions);
        this.sortFields = other.sortFields;
        this.sortOrders = other.sortOrders;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        conditions.add(equal(fieldName, String.class, value, casing));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(equal(fieldName, Boolean.class, value, Case.SENSITIVE));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(equal(fieldName, Long.class, value, Case.SENSITIVE));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.add(equal(fieldName, Long.class, value, Case.SENSITIVE));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        conditions.add(not(equal(fieldName, String.class, value, casing)));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        conditions.add(not(equal(fieldName, Boolean.class, value, Case.SENSITIVE)));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        conditions.add(not(equal(fieldName, Long.class, value, Case.SENSITIVE)));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        conditions.add(not(equal(fieldName, Long.class, value, Case.SENSITIVE)));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    // An empty or null list matches nothing.
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        field(fieldName, String.class);
        final List<Condition> any = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                any.add(equal(fieldName, String.class, value, casing));
            }
        }
        conditions.add(any(any));
        return this;
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        field(fieldName, Long.class);
        final List<Condition> any = new ArrayList<>();
        if (values != null) {
            for (Integer value : values) {
                any.add(equal(fieldName, Long.class, value, Case.SENSITIVE));
            }
        }
        conditions.add(any(any));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        final Field field = field(fieldName, String.class);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                String text = (String) read(field, row);
                if (text == null || value == null) {
                    return false;
                }
                return casing == Case.INSENSITIVE
                        ? text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                        : text.contains(value);
            }
        });
        return this;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, final String value, final Case casing) {
        final Field field = field(fieldName, String.class);
        conditions.add(new Condition() {
            @Override
            public boolean matches(Object row) {
                String text = (String) read(field, row);
                return text != null && value != null
                        && text.regionMatches(casing == Case.INSENSITIVE, 0, value, 0, value.length());
            }
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length == 0) {
            throw new IllegalArgumentException("You must provide at least one field name and sort order.");
        }
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (String fieldName : fieldNames) {
            field(fieldName, null);
        }
        this.sortFields = fieldNames.clone();
        this.sortOrders = sortOrders.clone();
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, new RealmQuery<>(this));
    }

    // Loads at once: the result is already loaded when returned.
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    // ---- used by RealmResults ----

    RealmQuery<E> copy() {
        return new RealmQuery<>(this);
    }

    Class<E> getModelClass() {
        return clazz;
    }

    // The rows of the class that meet every condition, sorted when asked.
    List<E> run() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.LOCK) {
            realm.checkIfValid();
            for (Object row : realm.rows(clazz)) {
                if (matches(row)) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        if (sortFields.length > 0) {
            final Field[] fields = new Field[sortFields.length];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = field(sortFields[i], null);
            }
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < fields.length; i++) {
                        int order = compareValues(read(fields[i], a), read(fields[i], b));
                        if (order != 0) {
                            return sortOrders[i] == Sort.DESCENDING ? -order : order;
                        }
                    }
                    return 0;
                }
            });
        }
        return rows;
    }

    private boolean matches(Object row) {
        for (Condition condition : conditions) {
            if (!condition.matches(row)) {
                return false;
            }
        }
        return true;
    }

    private Condition equal(String fieldName, Class<?> kind, final Object value, final Case casing) {
        final Field field = field(fieldName, kind);
        return new Condition() {
            @Override
            public boolean matches(Object row) {
                Object current = read(field, row);
                if (current == null || value == null) {
                    return current == value;
                }
                if (current instanceof String) {
                    return casing == Case.INSENSITIVE
                            ? ((String) current).equalsIgnoreCase((String) value)
                            : current.equals(value);
                }
                if (current instanceof Number && value instanceof Number) {
                    return ((Number) current).longValue() == ((Number) value).longValue();
                }
                return current.equals(value);
            }
        };
    }

    private static Condition not(final Condition condition) {
        return new Condition() {
            @Override
            public boolean matches(Object row) {
                return !condition.matches(row);
            }
        };
    }

    private static Condition any(final List<Condition> conditions) {
        return new Condition() {
            @Override
            public boolean matches(Object row) {
                for (Condition condition : conditions) {
                    if (condition.matches(row)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    // Nulls first, then by value.
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number && !(a instanceof Double || a instanceof Float)) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }

    private static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // The stored field of the model class with this name; kind is String, Boolean or Long
    // (any integer type), or null for any type.
    private Field field(String fieldName, Class<?> kind) {
        Field field;
        synchronized (FIELDS) {
            Map<String, Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new HashMap<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        int modifiers = f.getModifiers();
                        // Only static and transient fields are left out, so a field that Realm
                        // skips through @Ignore is still found and queried here, whereas Realm
                        // rejects it as not part of the schema.
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !fields.containsKey(f.getName())) {
                            f.setAccessible(true);
                            fields.put(f.getName(), f);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            field = fields.get(fieldName);
        }
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        Class<?> actual = kindOf(field.getType());
        if (kind != null && actual != kind) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + actual.getSimpleName() + ", expected " + kind.getSimpleName() + ".");
        }
        return field;
    }

    private static Class<?> kindOf(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.class;
        }
        if (type == byte.class || type == short.class || type == int.class || type == long.class
                || type == Byte.class || type == Short.class || type == Integer.class || type == Long.class) {
            return Long.class;
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return Double.class;
        }
        return type;
    }
}
