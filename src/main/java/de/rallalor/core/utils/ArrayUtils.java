/*
 * Null-tolerant membership tests over arrays. One uses a caller-supplied equality rule and the
 * other compares strings ignoring case; both return false for a null array and stop at the first
 * match.
 */
package de.rallalor.core.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArrayUtils {

    private ArrayUtils() {
    }

    public static <T> boolean arrayContains(@Nullable T[] array, @Nullable T obj, @NonNull IArrayElementEqualsCheck<T> equalsCheck) {
        if (array == null) {
            return false;
        }
        for (T e : array) {
            if (equalsCheck.matches(e, obj)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsIgnoreCase(@Nullable String[] arr, @Nullable String value) {
        if (arr == null) {
            return false;
        }
        for (String string : arr) {
            // Null entries are skipped, and equalsIgnoreCase is false for a null argument, so a
            // null value never matches.
            if (string != null && string.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public interface IArrayElementEqualsCheck<T> {
        boolean matches(@Nullable T element, @Nullable T other);
    }
}
