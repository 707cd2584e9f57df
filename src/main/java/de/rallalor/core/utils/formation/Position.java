/*
 * Immutable x/y pair for a formation spot; the constructor does no range check, so callers keep
 * both values in bounds.
 */
package de.rallalor.core.utils.formation;

/**
 * Relative pitch coordinate, both axes in 0..1.
 */
public class Position
{
    private final float x;
    private final float y;

    public Position(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }
}
