// Stand-in for the Fotoapparat camera library (not served; the camera is a device): selectors pick one of the
// values a camera offers, or null.
package io.fotoapparat.selector;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class SelectorsKt {
    private SelectorsKt() {
    }

    @SafeVarargs
    public static <T> Function1<Iterable<? extends T>, T> firstAvailable(Function1<Iterable<? extends T>, T>... selectors) {
        return available -> {
            for (Function1<Iterable<? extends T>, T> selector : selectors) {
                T choice = selector.invoke(available);
                if (choice != null) {
                    return choice;
                }
            }
            return null;
        };
    }

    static <T> Function1<Iterable<? extends T>, T> single(T value) {
        return available -> {
            for (T candidate : available) {
                if (candidate.equals(value)) {
                    return candidate;
                }
            }
            return null;
        };
    }

    static <T> Function1<Iterable<? extends T>, T> highest(Comparator<T> order) {
        return available -> {
            T best = null;
            for (T candidate : available) {
                if (best == null || order.compare(candidate, best) > 0) {
                    best = candidate;
                }
            }
            return best;
        };
    }
}
