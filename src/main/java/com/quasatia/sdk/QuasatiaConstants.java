/*
 * Declares an empty final class with no fields or methods.
 */
package com.quasatia.sdk;

public final class QuasatiaConstants {
}
