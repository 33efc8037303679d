// Stand-in internals (the Firebase services are not served by the registry): turns app objects
// into plain stored values (maps, lists, strings, longs, doubles, booleans, timestamps) and back,
// the way the Firebase SDKs map classes: properties from public getters and public fields, read
// back through setters or fields, with the SDK's @Exclude, @PropertyName and @ServerTimestamp
// annotations honoured.
package com.google.firebase.localstore;

import com.google.firebase.Timestamp;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps app objects to stored values and back in the manner of the Firebase SDKs' class mapping,
 * caching the properties found for each class; it accepts more than Firestore does in the places
 * noted below.
 */
public final class BeanMapper {

    private final Class<? extends Annotation> exclude;
    private final Class<? extends Annotation> propertyName;
    private final Class<? extends Annotation> serverTimestamp;
    private final Object serverTimestampValue;
    private final Class<?> passThrough;
    private final boolean datesAsTimestamps;
    private final Map<Class<?>, Props> cache = new ConcurrentHashMap<>();

    /**
     * @param passThrough          values of this type (the SDK's write sentinels) are kept as they are
     * @param datesAsTimestamps    true: Date is stored as a Timestamp (Firestore); false: as epoch millis
     */
    public BeanMapper(Class<? extends Annotation> exclude, Class<? extends Annotation> propertyName,
                      Class<? extends Annotation> serverTimestamp, Object serverTimestampValue,
                      Class<?> passThrough, boolean datesAsTimestamps) {
        this.exclude = exclude;
        this.propertyName = propertyName;
        this.serverTimestamp = serverTimestamp;
        this.serverTimestampValue = serverTimestampValue;
        this.passThrough = passThrough;
        this.datesAsTimestamps = datesAsTimestamps;
    }

    public Object serialize(Object o) {
        return serialize(o, 0);
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialize(Object value, Type type) {
        return (T) convert(value, type);
    }

    private Object serialize(Object o, int depth) {
        if (depth > 100) {
            throw new IllegalArgumentException("Exceeded maximum depth of 100, which likely indicates a self-referencing object");
        }
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (passThrough != null && passThrough.isInstance(o)) {
            return o;
        }
        if (o instanceof Double || o instanceof Float) {
            return ((Number) o).doubleValue();
        }
        // Short and Byte are stored as longs and other Number types such as BigDecimal as doubles,
        // while Firestore rejects numbers that are not int, long, float or double.
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        // Characters become one-character strings, while Firestore rejects them.
        if (o instanceof Character) {
            return String.valueOf(o);
        }
        if (o instanceof Timestamp) {
            return datesAsTimestamps ? o : ((Timestamp) o).toDate().getTime();
        }
        if (o instanceof Date) {
            return datesAsTimestamps ? new Timestamp((Date) o) : ((Date) o).getTime();
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Keys of any type are turned into strings, while Firestore rejects maps whose
                // keys are not strings.
                out.put(String.valueOf(e.getKey()), serialize(e.getValue(), depth + 1));
            }
            return out;
        }
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) o) {
                out.add(serialize(item, depth + 1));
            }
            return out;
        }
        // Arrays are stored as lists, while Firestore rejects arrays and asks for lists.
        if (o.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) {
                out.add(serialize(Array.get(o, i), depth + 1));
            }
            return out;
        }
        Props props = props(o.getClass());
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Method> e : props.getters.entrySet()) {
                e.getValue().setAccessible(true);
                out.put(e.getKey(), property(e.getKey(), e.getValue().invoke(o), props, depth));
            }
            for (Map.Entry<String, Field> e : props.publicFields.entrySet()) {
                if (!out.containsKey(e.getKey())) {
                    out.put(e.getKey(), property(e.getKey(), e.getValue().get(o), props, depth));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
        return out;
    }

    private Object property(String name, Object value, Props props, int depth) {
        if (value == null && props.serverTimestamps.contains(name)) {
            return serverTimestampValue;
        }
        return serialize(value, depth + 1);
    }

    private Object convert(Object value, Type type) {
        Class<?> raw;
        Type[] args = null;
        if (type instanceof ParameterizedType) {
            raw = (Class<?>) ((ParameterizedType) type).getRawType();
            args = ((ParameterizedType) type).getActualTypeArguments();
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
        } else if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0]);
        } else {
            raw = Object.class;
        }
        if (value == null) {
            return null;
        }
        if (raw == Object.class || raw.isInstance(value) && !(value instanceof Map) && !(value instanceof Collection)) {
            return value;
        }
        if (raw == String.class) {
            throw mismatch(value, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (value instanceof Boolean) return value;
            throw mismatch(value, raw);
        }
        if (value instanceof Number && (raw.isPrimitive() || Number.class.isAssignableFrom(raw))) {
            Number n = (Number) value;
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
            if (raw == byte.class || raw == Byte.class) return n.byteValue();
            return n;
        }
        if (raw == Date.class) {
            if (value instanceof Timestamp) return ((Timestamp) value).toDate();
            if (value instanceof Number) return new Date(((Number) value).longValue());
            throw mismatch(value, raw);
        }
        if (raw == Timestamp.class) {
            if (value instanceof Date) return new Timestamp((Date) value);
            if (value instanceof Number) return new Timestamp(new Date(((Number) value).longValue()));
            throw mismatch(value, raw);
        }
        if (raw.isEnum()) {
            if (!(value instanceof String)) throw mismatch(value, raw);
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) return constant;
            }
            throw new IllegalArgumentException("Could not find enum value of " + raw.getName() + " for value \"" + value + "\"");
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) throw mismatch(value, raw);
            @SuppressWarnings("unchecked")
            Map<Object, Object> out = raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                    ? new HashMap<>() : (Map<Object, Object>) instantiate(raw);
            Type valueType = args != null && args.length == 2 ? args[1] : Object.class;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(e.getKey(), convert(e.getValue(), valueType));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof Collection)) throw mismatch(value, raw);
            @SuppressWarnings("unchecked")
            Collection<Object> out = !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())
                    ? (Collection<Object>) instantiate(raw)
                    : Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
            Type itemType = args != null && args.length == 1 ? args[0] : Object.class;
            for (Object item : (Collection<?>) value) {
                out.add(convert(item, itemType));
            }
            return out;
        }
        if (!(value instanceof Map)) {
            throw mismatch(value, raw);
        }
        return toBean((Map<?, ?>) value, raw);
    }

    private Object toBean(Map<?, ?> map, Class<?> cls) {
        Props props = props(cls);
        Object bean = instantiate(cls);
        try {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = String.valueOf(e.getKey());
                Method setter = props.setters.get(key);
                if (setter != null) {
                    Type t = setter.getGenericParameterTypes()[0];
                    Object v = convert(e.getValue(), t);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.setAccessible(true);
                        setter.invoke(bean, v);
                    }
                    continue;
                }
                Field field = props.publicFields.get(key);
                if (field == null && props.getters.containsKey(key)) {
                    field = props.fields.get(key);
                }
                // A key with neither a setter nor a usable field is dropped silently, while
                // Firestore logs a warning for it.
                if (field != null) {
                    Object v = convert(e.getValue(), field.getGenericType());
                    if (v != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(bean, v);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
        return bean;
    }

    private static Object instantiate(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + cls.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static IllegalArgumentException mismatch(Object value, Class<?> target) {
        return new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName()
                + " to " + target.getName());
    }

    private static final class Props {
        final Map<String, Method> getters = new LinkedHashMap<>();
        final Map<String, Field> publicFields = new LinkedHashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new HashMap<>();
        final Set<String> serverTimestamps = new HashSet<>();
    }

    private Props props(Class<?> cls) {
        Props cached = cache.get(cls);
        if (cached != null) {
            return cached;
        }
        Props p = new Props();
        Set<String> excluded = new HashSet<>();
        for (Method m : cls.getMethods()) {
            String n = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.isBridge() || m.isSynthetic()
                    || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class
                    || !(n.startsWith("get") && n.length() > 3 || n.startsWith("is") && n.length() > 2)) {
                continue;
            }
            String name = name(m, serializedName(n));
            note(m, name, excluded, p);
            p.getters.putIfAbsent(name, m);
        }
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                String name = name(f, f.getName());
                note(f, name, excluded, p);
                p.publicFields.putIfAbsent(name, f);
            }
        }
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                String n = m.getName();
                if (!Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && !m.isBridge()
                        && !m.isSynthetic() && n.startsWith("set") && n.length() > 3) {
                    String name = name(m, serializedName(n));
                    note(m, name, excluded, p);
                    p.setters.putIfAbsent(name, m);
                }
            }
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    String name = name(f, f.getName());
                    note(f, name, excluded, p);
                    p.fields.putIfAbsent(name, f);
                }
            }
        }
        for (String name : excluded) {
            p.getters.remove(name);
            p.publicFields.remove(name);
            p.setters.remove(name);
            p.fields.remove(name);
        }
        cache.put(cls, p);
        return p;
    }

    private void note(AnnotatedElement element, String name, Set<String> excluded, Props p) {
        if (exclude != null && element.isAnnotationPresent(exclude)) {
            excluded.add(name);
        }
        if (serverTimestamp != null && element.isAnnotationPresent(serverTimestamp)) {
            p.serverTimestamps.add(name);
        }
    }

    private String name(AnnotatedElement element, String fallback) {
        if (propertyName != null) {
            Annotation a = element.getAnnotation(propertyName);
            if (a != null) {
                try {
                    return (String) propertyName.getMethod("value").invoke(a);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fallback;
    }

    private static String serializedName(String methodName) {
        String rest = methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3);
        char[] chars = rest.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
