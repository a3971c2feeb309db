/*
 * Stand-in for fastjson's JSON facade. Text is read with gson's JsonReader (served) into JSONObject
 * (insertion-ordered map) / JSONArray trees with fastjson's number types (Integer, Long, BigInteger,
 * BigDecimal); trees are bound to the app's beans the fastjson way (setters and public fields, keys
 * matched also ignoring case, '_', '-' and an "is" prefix, lenient number/string/boolean conversion, generic types
 * resolved), and objects are written back through their getters and public fields (nulls skipped,
 * fields sorted by name, enums by name, dates as milliseconds).
 */
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Parsing goes through parse, where read and toNumber turn the text into JSONObject, JSONArray and
 * plain-value trees. cast then walks such a tree against a target Type, recursing through arrays,
 * collections and maps and ending in toBean, which writes each key into a setter or field that
 * newInstance prepared. Writing runs the other way: toJSON first turns any object into a tree, and
 * write then prints that tree through writeString, calling toJSON again on each member.
 */
public abstract class JSON {

    // ---------------------------------------------------------------- parsing

    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setStrictness(com.google.gson.Strictness.LENIENT);
            Object value = read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("syntax error, unexpected text after the value");
            }
            return value;
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(String.valueOf(e.getMessage()), e);
        }
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    /**
     * The Feature arguments are ignored in this stub, and the TypeReference and byte[] overloads
     * pass theirs through unused, whereas fastjson applies each given feature while parsing.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Type type, Feature... features) {
        Object value = parse(text);
        return value == null ? null : (T) cast(value, type, null);
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        return parseObject(text, type.getType(), features);
    }

    public static <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        return bytes == null ? null : parseObject(new String(bytes, StandardCharsets.UTF_8), type, features);
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.size());
        for (Object item : array) {
            list.add((T) cast(item, clazz, null));
        }
        return list;
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return clazz.cast(cast(json, clazz, null));
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return toJavaObject(this, clazz);
    }

    private static Object read(JsonReader reader) throws java.io.IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    object.put(name, read(reader));
                }
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(read(reader));
                }
                reader.endArray();
                return array;
            case STRING:
                return reader.nextString();
            case NUMBER:
                return toNumber(reader.nextString());
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new JSONException("syntax error at " + reader.getPath());
        }
    }

    private static Number toNumber(String text) {
        if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
            return new BigDecimal(text);
        }
        BigInteger big = new BigInteger(text);
        if (big.bitLength() < 32) {
            return big.intValue();
        }
        if (big.bitLength() < 64) {
            return big.longValue();
        }
        return big;
    }

    // ---------------------------------------------------------------- writing

    public static String toJSONString(Object object) {
        StringBuilder out = new StringBuilder();
        write(out, toJSON(object));
        return out.toString();
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    /** Turns any object into the tree fastjson would write: JSONObject, JSONArray or a plain value. */
    public static Object toJSON(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum || value instanceof CharSequence) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(toJSON(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                array.add(toJSON(Array.get(value, i)));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        Map<String, Object> sorted = new TreeMap<>();
        try {
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                        || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property = null;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    property = name.substring(2);
                }
                if (property != null) {
                    property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                    sorted.put(property, m.invoke(value));
                }
            }
            for (Field f : value.getClass().getFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !sorted.containsKey(f.getName())) {
                    sorted.put(f.getName(), f.get(value));
                }
            }
        } catch (Exception e) {
            throw new JSONException("write " + value.getClass().getName() + " error", e);
        }
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (entry.getValue() != null) {
                object.put(entry.getKey(), toJSON(entry.getValue()));
            }
        }
        return object;
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (!first) {
                    out.append(',');
                }
                first = false;
                writeString(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, toJSON(entry.getValue()));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                write(out, toJSON(list.get(i)));
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            String text = value.toString();
            out.append("NaN".equals(text) || text.contains("Infinity") ? "null" : text);
        } else {
            writeString(out, value.toString());
        }
    }

    private static void writeString(StringBuilder out, String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    // ---------------------------------------------------------------- conversions

    static String castToString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Map || value instanceof Collection) {
            return toJSONString(value);
        }
        return value.toString();
    }

    private static boolean isEmptyText(Object value) {
        if (!(value instanceof String)) {
            return false;
        }
        String s = ((String) value).trim();
        return s.isEmpty() || "null".equalsIgnoreCase(s);
    }

    static BigDecimal castToBigDecimal(Object value) {
        if (value == null || isEmptyText(value)) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to number, value : " + value, e);
        }
    }

    static Integer castToInt(Object value) {
        BigDecimal d = value instanceof Integer ? null : castToBigDecimal(value);
        return value instanceof Integer ? (Integer) value : d == null ? null : d.intValue();
    }

    static Long castToLong(Object value) {
        if (value instanceof String && !isEmptyText(value)) {
            String s = ((String) value).trim();
            if (s.length() >= 8 && s.charAt(4) == '-') {
                Date date = castToDate(s);
                if (date != null) {
                    return date.getTime();
                }
            }
        }
        BigDecimal d = castToBigDecimal(value);
        return d == null ? null : d.longValue();
    }

    static Double castToDouble(Object value) {
        BigDecimal d = castToBigDecimal(value);
        return d == null ? null : d.doubleValue();
    }

    static Float castToFloat(Object value) {
        BigDecimal d = castToBigDecimal(value);
        return d == null ? null : d.floatValue();
    }

    static Boolean castToBoolean(Object value) {
        if (value == null || isEmptyText(value)) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s) || "T".equals(s)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s) || "N".equalsIgnoreCase(s) || "F".equals(s)) {
            return Boolean.FALSE;
        }
        throw new JSONException("can not cast to boolean, value : " + value);
    }

    static Date castToDate(Object value) {
        if (value == null || isEmptyText(value)) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String s = value.toString().trim();
        if (s.matches("-?\\d+")) {
            return new Date(Long.parseLong(s));
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(s);
            } catch (Exception ignored) {
                // next pattern
            }
        }
        throw new JSONException("can not cast to Date, value : " + s);
    }

    static JSONObject castToJSONObject(Object value) {
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            return isEmptyText(value) ? null : parseObject((String) value);
        }
        Object json = toJSON(value);
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        throw new JSONException("can not cast to JSONObject, value : " + value);
    }

    static JSONArray castToJSONArray(Object value) {
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            return isEmptyText(value) ? null : parseArray((String) value);
        }
        Object json = toJSON(value);
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        throw new JSONException("can not cast to JSONArray, value : " + value);
    }

    /** Converts a parsed value into the given type the way fastjson's TypeUtils.cast does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object cast(Object value, Type type, Object outer) {
        if (type == null || type == Object.class || type instanceof TypeVariable) {
            return value;
        }
        if (type instanceof WildcardType) {
            return cast(value, ((WildcardType) type).getUpperBounds()[0], outer);
        }
        Class<?> raw = $Gson$Types.getRawType(type);
        if (value == null) {
            return defaultValue(raw);
        }
        if (raw == String.class) {
            return castToString(value);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class || raw == Character.class) {
            if (isEmptyText(value)) {
                return defaultValue(raw);
            }
            if (raw == int.class || raw == Integer.class) return castToInt(value);
            if (raw == long.class || raw == Long.class) return castToLong(value);
            if (raw == double.class || raw == Double.class) return castToDouble(value);
            if (raw == float.class || raw == Float.class) return castToFloat(value);
            if (raw == boolean.class || raw == Boolean.class) return castToBoolean(value);
            if (raw == short.class || raw == Short.class) return castToBigDecimal(value).shortValue();
            if (raw == byte.class || raw == Byte.class) return castToBigDecimal(value).byteValue();
            if (raw == char.class || raw == Character.class) return value.toString().charAt(0);
            if (raw == BigInteger.class) return castToBigDecimal(value).toBigInteger();
            return castToBigDecimal(value);
        }
        if (raw.isEnum()) {
            if (value instanceof Number) {
                return raw.getEnumConstants()[((Number) value).intValue()];
            }
            return Enum.valueOf((Class<Enum>) raw, value.toString());
        }
        if (Date.class.isAssignableFrom(raw)) {
            return castToDate(value);
        }
        if (raw == JSONObject.class) {
            return castToJSONObject(value);
        }
        if (raw == JSONArray.class) {
            return castToJSONArray(value);
        }
        if (value instanceof String && !raw.isInstance(value)) {
            if (isEmptyText(value)) {
                return null;
            }
            value = parse((String) value);
            if (value == null) {
                return null;
            }
        }
        if (raw.isArray() || type instanceof GenericArrayType) {
            Type component = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            if (raw == byte[].class && value instanceof String) {
                return Base64.getDecoder().decode((String) value);
            }
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : castToJSONArray(value);
            Object array = Array.newInstance($Gson$Types.getRawType(component), items.size());
            int i = 0;
            for (Object item : items) {
                Array.set(array, i++, cast(item, component, null));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type element = $Gson$Types.getCollectionElementType(type, raw);
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : castToJSONArray(value);
            Collection<Object> out = newCollection(raw);
            for (Object item : items) {
                out.add(cast(item, element, null));
            }
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type[] kv = $Gson$Types.getMapKeyAndValueTypes(type, raw);
            Map<?, ?> in = value instanceof Map ? (Map<?, ?>) value : castToJSONObject(value);
            if (raw.isInstance(in) && kv[1] == Object.class) {
                return in;
            }
            Map<Object, Object> out = newMap(raw);
            for (Map.Entry<?, ?> entry : in.entrySet()) {
                out.put(cast(entry.getKey(), kv[0], null), cast(entry.getValue(), kv[1], null));
            }
            return out;
        }
        if (raw.isInstance(value)) {
            return value;
        }
        if (!(value instanceof Map)) {
            throw new JSONException("can not cast to " + raw.getName() + ", value : " + value);
        }
        return toBean((Map<?, ?>) value, type, raw, outer);
    }

    private static Object defaultValue(Class<?> raw) {
        if (!raw.isPrimitive()) {
            return null;
        }
        if (raw == boolean.class) return Boolean.FALSE;
        if (raw == char.class) return '\0';
        if (raw == long.class) return 0L;
        if (raw == double.class) return 0d;
        if (raw == float.class) return 0f;
        if (raw == short.class) return (short) 0;
        if (raw == byte.class) return (byte) 0;
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> raw) {
        if (raw.isAssignableFrom(ArrayList.class)) return new ArrayList<>();
        if (raw.isAssignableFrom(JSONArray.class)) return new JSONArray();
        if (raw.isAssignableFrom(LinkedHashSet.class)) return new LinkedHashSet<>();
        if (raw.isAssignableFrom(TreeSet.class)) return new TreeSet<>();
        // An EnumSet target gets a plain HashSet in this stub, whereas fastjson builds an EnumSet
        // for it with EnumSet.noneOf over the element type.
        if (raw == EnumSet.class) return new HashSet<>();
        return (Collection<Object>) newInstance(raw, null);
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> raw) {
        if (raw == Map.class || raw == JSONObject.class) {
            return raw == Map.class ? new LinkedHashMap<>() : (Map<Object, Object>) (Map<?, ?>) new JSONObject();
        }
        if (raw.isAssignableFrom(HashMap.class)) return new HashMap<>();
        if (raw.isAssignableFrom(LinkedHashMap.class)) return new LinkedHashMap<>();
        if (raw == SortedMap.class || raw.isAssignableFrom(TreeMap.class)) return new TreeMap<>();
        return (Map<Object, Object>) newInstance(raw, null);
    }

    private static Object newInstance(Class<?> raw, Object outer) {
        try {
            for (Constructor<?> c : raw.getDeclaredConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 0) {
                    c.setAccessible(true);
                    return c.newInstance();
                }
            }
            for (Constructor<?> c : raw.getDeclaredConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 1 && params[0] == raw.getEnclosingClass()) {
                    c.setAccessible(true);
                    return c.newInstance(params[0].isInstance(outer) ? outer : null);
                }
            }
        } catch (Exception e) {
            throw new JSONException("create instance error, class " + raw.getName(), e);
        }
        throw new JSONException("default constructor not found. class " + raw.getName());
    }

    private static String normalize(String name) {
        return name.replace("_", "").replace("-", "").toLowerCase(java.util.Locale.ENGLISH);
    }

    private static Object toBean(Map<?, ?> map, Type type, Class<?> raw, Object outer) {
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            throw new JSONException("can not create an instance of " + raw.getName());
        }
        Object bean = newInstance(raw, outer);
        // property name -> setter or public field, also under a name ignoring case, '_' and '-'
        Map<String, Object> props = new HashMap<>();
        Map<String, Object> loose = new HashMap<>();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                String n = m.getName();
                if (n.length() > 3 && n.startsWith("set") && m.getParameterTypes().length == 1
                        && Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers())) {
                    String p = Character.toLowerCase(n.charAt(3)) + n.substring(4);
                    props.putIfAbsent(p, m);
                    loose.putIfAbsent(normalize(p), m);
                }
            }
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    props.putIfAbsent(f.getName(), f);
                    loose.putIfAbsent(normalize(f.getName()), f);
                }
            }
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object target = props.get(key);
            if (target == null) {
                target = loose.get(normalize(key));
            }
            if (target == null && key.startsWith("is") && key.length() > 2) {
                target = loose.get(normalize(key.substring(2)));
            }
            if (target == null) {
                continue;
            }
            try {
                if (target instanceof Method) {
                    Method m = (Method) target;
                    Type t = $Gson$Types.resolve(type, raw, m.getGenericParameterTypes()[0]);
                    Object v = cast(entry.getValue(), t, bean);
                    if (v != null || !m.getParameterTypes()[0].isPrimitive()) {
                        m.invoke(bean, v);
                    }
                } else {
                    Field f = (Field) target;
                    Type t = $Gson$Types.resolve(type, raw, f.getGenericType());
                    Object v = cast(entry.getValue(), t, bean);
                    if (v != null || !f.getType().isPrimitive()) {
                        f.set(bean, v);
                    }
                }
            } catch (JSONException e) {
                throw e;
            } catch (Exception e) {
                throw new JSONException("set property error, " + raw.getName() + "." + key, e);
            }
        }
        return bean;
    }
}
