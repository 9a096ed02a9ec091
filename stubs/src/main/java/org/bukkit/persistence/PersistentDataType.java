// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.persistence;

import java.util.List;

/**
 * Each primitive type hands a value through unchanged, and BOOLEAN stores true as 1 and false as
 * 0, reading any nonzero byte back as true. A list type converts element by element with its
 * element type and returns an unmodifiable list. Each LIST call builds a new list type object.
 */
public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new Primitive<>(Byte.class);
    PersistentDataType<Short, Short> SHORT = new Primitive<>(Short.class);
    PersistentDataType<Integer, Integer> INTEGER = new Primitive<>(Integer.class);
    PersistentDataType<Long, Long> LONG = new Primitive<>(Long.class);
    PersistentDataType<Float, Float> FLOAT = new Primitive<>(Float.class);
    PersistentDataType<Double, Double> DOUBLE = new Primitive<>(Double.class);
    PersistentDataType<String, String> STRING = new Primitive<>(String.class);
    PersistentDataType<byte[], byte[]> BYTE_ARRAY = new Primitive<>(byte[].class);
    PersistentDataType<int[], int[]> INTEGER_ARRAY = new Primitive<>(int[].class);
    PersistentDataType<long[], long[]> LONG_ARRAY = new Primitive<>(long[].class);
    PersistentDataType<Byte, Boolean> BOOLEAN = new PersistentDataType<>() {
        public Class<Byte> getPrimitiveType() { return Byte.class; }
        public Class<Boolean> getComplexType() { return Boolean.class; }
        public Byte toPrimitive(Boolean complex, PersistentDataAdapterContext context) { return (byte) (complex ? 1 : 0); }
        public Boolean fromPrimitive(Byte primitive, PersistentDataAdapterContext context) { return primitive != 0; }
    };
    ListTypes LIST = new ListTypes();

    Class<P> getPrimitiveType();

    Class<C> getComplexType();

    P toPrimitive(C complex, PersistentDataAdapterContext context);

    C fromPrimitive(P primitive, PersistentDataAdapterContext context);

    final class Primitive<T> implements PersistentDataType<T, T> {
        private final Class<T> type;

        Primitive(Class<T> type) { this.type = type; }

        public Class<T> getPrimitiveType() { return type; }
        public Class<T> getComplexType() { return type; }
        public T toPrimitive(T complex, PersistentDataAdapterContext context) { return complex; }
        public T fromPrimitive(T primitive, PersistentDataAdapterContext context) { return primitive; }
    }

    /** The list types; lists are stored as lists of their elements' primitives. */
    final class ListTypes {
        ListTypes() {}

        public PersistentDataType<List<String>, List<String>> strings() { return listTypeFrom(STRING); }
        public PersistentDataType<List<Integer>, List<Integer>> integers() { return listTypeFrom(INTEGER); }
        public PersistentDataType<List<Long>, List<Long>> longs() { return listTypeFrom(LONG); }
        public PersistentDataType<List<Double>, List<Double>> doubles() { return listTypeFrom(DOUBLE); }
        public PersistentDataType<List<Float>, List<Float>> floats() { return listTypeFrom(FLOAT); }
        public PersistentDataType<List<Short>, List<Short>> shorts() { return listTypeFrom(SHORT); }
        public PersistentDataType<List<Byte>, List<Byte>> bytes() { return listTypeFrom(BYTE); }
        public PersistentDataType<List<Byte>, List<Boolean>> booleans() { return listTypeFrom(BOOLEAN); }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private <P, C> PersistentDataType<List<P>, List<C>> listTypeFrom(PersistentDataType<P, C> element) {
            return new PersistentDataType<>() {
                public Class<List<P>> getPrimitiveType() { return (Class) List.class; }
                public Class<List<C>> getComplexType() { return (Class) List.class; }
                public List<P> toPrimitive(List<C> complex, PersistentDataAdapterContext context) {
                    return complex.stream().map(c -> element.toPrimitive(c, context)).toList();
                }
                public List<C> fromPrimitive(List<P> primitive, PersistentDataAdapterContext context) {
                    return primitive.stream().map(p -> element.fromPrimitive(p, context)).toList();
                }
            };
        }
    }
}
