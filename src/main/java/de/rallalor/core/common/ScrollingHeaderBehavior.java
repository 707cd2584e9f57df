/*
 * Takes a header scroll offset; ScrollingHeaderFragment passes the latest dy, or 0 to reset.
 */
package de.rallalor.core.common;

public interface ScrollingHeaderBehavior  {

    void setScrollOffset(int top);

}
