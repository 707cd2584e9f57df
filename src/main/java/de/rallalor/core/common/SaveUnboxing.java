/*
 * Unboxes Double and Integer values, turning null into 0 instead of throwing.
 */
package de.rallalor.core.common;

public class SaveUnboxing {

    public static double unboxDouble(Double d){
        return d == null?0:d;
    }

    public static int unboxInt(Integer i){
        return i == null?0:i;
    }

}
