/*
 * Mutable width and height pair, printed as "GEOM [WxH]".
 */
package de.rallalor.core.utils.ui;

public class ImageGeometry {

    public float width;

    public float height;

    @Override
    public String toString() {
        return "GEOM ["+width+"x"+height+"]";
    }
}
