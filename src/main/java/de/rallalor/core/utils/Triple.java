package de.rallalor.core.utils;

/**
 * Three-value tuple. Callers read the values as first/second/third or as a/b/c.
 */
public class Triple<A, B, C> {

    public final A first;
    public final B second;
    public final C third;
    public final A a;
    public final B b;
    public final C c;

    public Triple(A first, B second, C third) {
        this.first = a = first;
        this.second = b = second;
        this.third = c = third;
    }

    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }
}
