/*
 * Maps a formation code to a hard-coded table of eleven relative player positions, and offers two
 * helpers that size one grid unit from a width or height. getFormationPositions switches on the
 * code and calls one private builder; each builder allocates a new eleven-slot array of new
 * Position objects, so callers may change the result without affecting later calls. Every table
 * puts index 0 at (0.4, 1.0), x values lie between 0.0 and 0.8, and y values lie between about
 * 0.18 and 1.0. The fractions match multiples of the unit sizes, since 0.8 × 5 = 4 and 0.90909094
 * × 5.5 = 5. No state is shared between calls.
 */
package de.rallalor.core.utils.formation;

public class PositionUtils
{
    /**
     * The division is done in int arithmetic and only then widened to float, so the remainder is
     * lost: width 1003 gives 200.0, not 200.6, and a width of 0 gives 0.0.
     */
    public static float getUnitWidth(int width)
    {
        return width / 5;
    }

    /**
     * Divides by 5.5 in float, keeping the fraction: height 1100 gives 200.0 and 1003 gives about
     * 182.36. Five and a half units span the full 0 to 1.0 y range of the tables, so 0.90909094 is
     * exactly five units.
     */
    public static float getUnitHeight(int height)
    {
        return height / 5.5f;
    }

    // Relative positions of the eleven players for the given formation, or null for an unknown formation
    public static Position[] getFormationPositions(int formation)
    {
        // The code is the count of players per line written as decimal digits from defence
        // forward, so 442 and 4222 are separate cases. Any code not listed, including 0 or a
        // negative value, falls through to the null return.
        switch (formation)
        {
            case 4411:
                return get4411Positions();
            case 442:
                return get442Positions();
            case 451:
                return get451Positions();
            case 4231:
                return get4231Positions();
            case 4321:
                return get4321Positions();
            case 4141:
                return get4141Positions();
            case 3511:
                return get3511Positions();
            case 3412:
                return get3412Positions();
            case 532:
                return get532Positions();
            case 541:
                return get541Positions();
            case 433:
                return get433Positions();
            case 4312:
                return get4312Positions();
            case 3421:
                return get3421Positions();
            case 4132:
                return get4132Positions();
            case 352:
                return get352Positions();
            case 343:
                return get343Positions();
            case 4222:
                return get4222Positions();
            case 3142:
                return get3142Positions();
            case 4240:
                return get4240Positions();
            case 31213:
                return get31213Positions();
            case 31312:
                return get31312Positions();
            case 41212:
                return get41212Positions();
        }

        // No exception is thrown for an unknown code, so callers must check for null before
        // reading the array.
        return null;
    }

    /**
     * The four defenders share y 0.90909094 at x 0.8, 0.0, 0.6 and 0.2 in indices 1, 2, 4 and 5,
     * so slots are ordered neither by line nor by side. Every four-back table uses indices 1, 2, 4
     * and 5 for its defence.
     */
    private static Position[] get4411Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.52000004f, 0.7045455f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);
        // Midfield
        positions[6] = new Position(0.76f, 0.7045455f);
        positions[7] = new Position(0.28f, 0.7045455f);
        // Offence
        positions[8] = new Position(0.4f, 0.22727273f);

        // Midfield
        positions[9] = new Position(0.4f, 0.45454547f);

        // This fourth midfielder at x 0.04 completes a flat band at 0.7045455 with indices 3, 6
        // and 7, while index 9 sits alone between that band and the striker.
        positions[10] = new Position(0.04f, 0.7045455f);

        return positions;
    }

    /**
     * Uses the same back four as the 4411 table, with the midfield band raised to 0.5909091 and
     * two strikers at x 0.3 and 0.5, symmetric about the centre x of 0.4.
     */
    private static Position[] get442Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.52000004f, 0.5909091f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);
        // Midfield
        positions[6] = new Position(0.76f, 0.5909091f);
        positions[7] = new Position(0.28f, 0.5909091f);
        // Offence
        positions[8] = new Position(0.3f, 0.3181818f);
        positions[9] = new Position(0.5f, 0.3181818f);
        // Midfield
        positions[10] = new Position(0.04f, 0.5909091f);

        return positions;
    }

    /**
     * The five-man midfield is staggered: inner midfielders 3 and 7 sit at 0.6363636, the wide
     * ones 6 and 10 further up at 0.54545456, and index 9 ahead at 0.45454547, behind the lone
     * striker.
     */
    private static Position[] get451Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.52000004f, 0.6363636f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);
        // Midfield
        positions[6] = new Position(0.76f, 0.54545456f);
        positions[7] = new Position(0.28f, 0.6363636f);
        // Offence
        positions[8] = new Position(0.4f, 0.22727273f);

        // Midfield
        positions[9] = new Position(0.4f, 0.45454547f);

        positions[10] = new Position(0.04f, 0.54545456f);

        return positions;
    }

    /**
     * Two holding midfielders (3, 7) sit at 0.6818182, two advanced ones (6, 10) at 0.45454547 and
     * two strikers (8, 9) at the top, each pair at x 0.28 and 0.52000004, so all three pairs line
     * up in the same two columns.
     */
    private static Position[] get4222Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.52000004f, 0.6818182f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);
        // Midfield
        positions[6] = new Position(0.52000004f, 0.45454547f);
        positions[7] = new Position(0.28f, 0.6818182f);
        // Offence
        positions[8] = new Position(0.28f, 0.22727273f);

        positions[9] = new Position(0.52000004f, 0.22727273f);

        // Midfield
        positions[10] = new Position(0.28f, 0.45454547f);

        return positions;
    }

    /**
     * Indices 3 and 7 form the deep pair at 0.6363636, and indices 10, 9 and 6 form a line of
     * three at 0.45454547 spanning x 0.08 to 0.72. Index 8 is the single striker.
     */
    private static Position[] get4231Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.2f, 0.6363636f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);
        // Midfield
        positions[6] = new Position(0.72f, 0.45454547f);
        positions[7] = new Position(0.6f, 0.6363636f);
        // Offence
        positions[8] = new Position(0.4f, 0.22727273f);
        // Midfield
        positions[9] = new Position(0.4f, 0.45454547f);
        positions[10] = new Position(0.08f, 0.45454547f);

        return positions;
    }

    /**
     * The midfield three (6, 3, 7) at 0.6818182 sit on the same x columns as the centre-backs and
     * the goalie, 0.2, 0.4 and 0.6. Indices 10 and 9 play between them and the striker.
     */
    private static Position[] get4321Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.4f, 0.6818182f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);
        // Midfield
        positions[6] = new Position(0.2f, 0.6818182f);
        positions[7] = new Position(0.6f, 0.6818182f);
        // Offence
        positions[8] = new Position(0.4f, 0.22727273f);
        // Midfield
        positions[9] = new Position(0.52000004f, 0.45454547f);
        positions[10] = new Position(0.28f, 0.45454547f);

        return positions;
    }

    /**
     * This back line sits at 0.8181818 rather than 0.90909094, and its sides are mirrored: index 1
     * is at x 0.08 and index 2 at 0.72, where the 4411 table puts index 1 at 0.8 and index 2 at
     * 0.0. An index therefore does not denote the same side in every table; the 4132 and 4240
     * tables mirror the same way.
     */
    private static Position[] get4312Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.08f, 0.8181818f);
        positions[2] = new Position(0.72f, 0.8181818f);
        // Midfield
        positions[3] = new Position(0.4f, 0.6363636f);
        // Defense
        positions[4] = new Position(0.28f, 0.8181818f);
        positions[5] = new Position(0.52000004f, 0.8181818f);
        // Midfield
        positions[6] = new Position(0.2f, 0.6363636f);
        positions[7] = new Position(0.4f, 0.45454544f);
        // Offense
        positions[8] = new Position(0.24000001f, 0.27272725f);
        positions[9] = new Position(0.56f, 0.27272725f);
        // Midfield
        positions[10] = new Position(0.6f, 0.6363636f);

        return positions;
    }

    /**
     * Shares its defence and strikers with the 4312 table; only the midfield differs, with index 3
     * alone at 0.6363636 and indices 6, 7 and 10 in a row at 0.45454544.
     */
    private static Position[] get4132Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.08f, 0.8181818f);
        positions[2] = new Position(0.72f, 0.8181818f);
        // Midfield
        positions[3] = new Position(0.4f, 0.6363636f);
        // Defense
        positions[4] = new Position(0.28f, 0.8181818f);
        positions[5] = new Position(0.52000004f, 0.8181818f);
        // Midfield
        positions[6] = new Position(0.2f, 0.45454544f);
        positions[7] = new Position(0.4f, 0.45454544f);
        // Offense
        positions[8] = new Position(0.24000001f, 0.27272725f);
        positions[9] = new Position(0.56f, 0.27272725f);
        // Midfield
        positions[10] = new Position(0.6f, 0.45454544f);

        return positions;
    }

    /**
     * A single holding midfielder (index 3) at 0.72727275 screens a flat line of four at y 0.5.
     * That line's x values 0.08, 0.24, 0.56 and 0.72 are spaced 0.16 apart, except for a 0.32 gap
     * in the centre.
     */
    private static Position[] get4141Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.4f, 0.72727275f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);
        // Midfield
        positions[6] = new Position(0.72f, 0.5f);
        positions[7] = new Position(0.56f, 0.5f);
        // Offense
        positions[8] = new Position(0.4f, 0.22727273f);
        // Midfield
        positions[9] = new Position(0.24000001f, 0.5f);
        positions[10] = new Position(0.08f, 0.5f);

        return positions;
    }

    /**
     * In three-back tables the defence moves to indices 3, 4 and 5, and indices 1 and 2 become
     * wide midfielders, so the role of a slot depends on the formation.
     */
    private static Position[] get3421Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Midfield
        positions[1] = new Position(0.72f, 0.5909091f);
        positions[2] = new Position(0.08f, 0.5909091f);
        // Defense
        positions[3] = new Position(0.2f, 0.8181819f);
        positions[4] = new Position(0.4f, 0.8181819f);
        positions[5] = new Position(0.6f, 0.8181819f);
        // Midfield
        positions[6] = new Position(0.52000004f, 0.5909091f);
        positions[7] = new Position(0.28f, 0.5909091f);
        // Offense
        positions[8] = new Position(0.4f, 0.22727273f);
        // Midfield
        positions[9] = new Position(0.52000004f, 0.40909094f);
        positions[10] = new Position(0.28f, 0.40909094f);

        return positions;
    }

    /**
     * The first eight slots (0 to 7) are identical to the 3421 table; only indices 8 to 10 differ,
     * with one attacking midfielder at 0.40909094 and two strikers.
     */
    private static Position[] get3412Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Midfield
        positions[1] = new Position(0.72f, 0.5909091f);
        positions[2] = new Position(0.08f, 0.5909091f);
        // Defense
        positions[3] = new Position(0.2f, 0.8181819f);
        positions[4] = new Position(0.4f, 0.8181819f);
        positions[5] = new Position(0.6f, 0.8181819f);
        // Midfield
        positions[6] = new Position(0.52000004f, 0.5909091f);
        positions[7] = new Position(0.28f, 0.5909091f);
        positions[8] = new Position(0.4f, 0.40909094f);
        // Offense
        positions[9] = new Position(0.52000004f, 0.22727273f);
        positions[10] = new Position(0.28f, 0.22727273f);

        return positions;
    }

    /**
     * The three outfield lines are evenly spaced, each step about 0.227 (0.7727273, 0.54545456,
     * 0.3181818). Midfield and attack use the same x columns: 0.16, 0.4 and 0.64000005.
     */
    private static Position[] get433Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.76f, 0.7727273f);
        positions[2] = new Position(0.04f, 0.7727273f);
        // Midfield
        positions[3] = new Position(0.4f, 0.54545456f);
        // Defense
        positions[4] = new Position(0.52000004f, 0.7727273f);
        positions[5] = new Position(0.28f, 0.7727273f);
        // Midfield
        positions[6] = new Position(0.64000005f, 0.54545456f);
        positions[7] = new Position(0.16f, 0.54545456f);
        // Offense
        positions[8] = new Position(0.4f, 0.3181818f);
        positions[9] = new Position(0.64000005f, 0.3181818f);
        positions[10] = new Position(0.16f, 0.3181818f);

        return positions;
    }

    /**
     * Wide midfielders 1 and 2 and central ones 6 and 7 share y 0.5, and index 10 plays just ahead
     * of them at 0.40909094. The two strikers stand on the same 0.24000001 and 0.56 columns as the
     * central pair.
     */
    private static Position[] get352Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Midfield
        positions[1] = new Position(0.72f, 0.5f);
        positions[2] = new Position(0.08f, 0.5f);
        // Defense
        positions[3] = new Position(0.2f, 0.7727273f);
        positions[4] = new Position(0.4f, 0.7727273f);
        positions[5] = new Position(0.6f, 0.7727273f);
        // Midfield
        positions[6] = new Position(0.56f, 0.5f);
        positions[7] = new Position(0.24000001f, 0.5f);
        // Offense
        positions[8] = new Position(0.24000001f, 0.22727273f);
        positions[9] = new Position(0.56f, 0.22727273f);
        // Midfield
        positions[10] = new Position(0.4f, 0.40909094f);

        return positions;
    }

    /**
     * Uses the same back three and wide midfielders as the 352 table; the central pair narrows to
     * 0.28 and 0.52000004, and three forwards share y 0.22727273.
     */
    private static Position[] get343Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Midfield
        positions[1] = new Position(0.72f, 0.5f);
        positions[2] = new Position(0.08f, 0.5f);
        // Defense
        positions[3] = new Position(0.2f, 0.7727273f);
        positions[4] = new Position(0.4f, 0.7727273f);
        positions[5] = new Position(0.6f, 0.7727273f);
        // Midfield
        positions[6] = new Position(0.52000004f, 0.5f);
        positions[7] = new Position(0.28f, 0.5f);
        // Offense
        positions[8] = new Position(0.4f, 0.22727273f);
        positions[9] = new Position(0.6f, 0.22727273f);
        positions[10] = new Position(0.2f, 0.22727273f);

        return positions;
    }

    /**
     * No y value here is smaller than 0.45454544, so this table has no striker row. Indices 6, 8,
     * 9 and 10 form the front four from x 0.08 to 0.72, and indices 3 and 7 form the midfield pair
     * at 0.6363636.
     */
    private static Position[] get4240Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Defense
        positions[1] = new Position(0.08f, 0.8181818f);
        positions[2] = new Position(0.72f, 0.8181818f);
        // Midfield
        positions[3] = new Position(0.24000001f, 0.6363636f);
        // Defense
        positions[4] = new Position(0.28f, 0.8181818f);
        positions[5] = new Position(0.52000004f, 0.8181818f);
        // Midfield
        positions[6] = new Position(0.08f, 0.45454544f);
        positions[7] = new Position(0.56f, 0.6363636f);
        positions[8] = new Position(0.28f, 0.45454544f);
        positions[9] = new Position(0.52000004f, 0.45454544f);
        positions[10] = new Position(0.72f, 0.45454544f);

        return positions;
    }

    /**
     * The five defenders fill indices 1 to 5 in one row at 0.77272725, whereas in four-back tables
     * index 3 is a midfielder. The midfield four takes indices 6, 7, 9 and 10.
     */
    private static Position[] get541Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1f);
        // Defense
        positions[1] = new Position(0.8f, 0.77272725f);
        positions[2] = new Position(0.0f, 0.77272725f);
        positions[3] = new Position(0.2f, 0.77272725f);
        positions[4] = new Position(0.4f, 0.77272725f);
        positions[5] = new Position(0.6f, 0.77272725f);
        // Midfield
        positions[6] = new Position(0.72f, 0.45454547f);
        positions[7] = new Position(0.52000004f, 0.45454547f);
        // Offense
        positions[8] = new Position(0.4f, 0.18181819f);
        // Midfield
        positions[9] = new Position(0.28f, 0.45454547f);

        positions[10] = new Position(0.08f, 0.45454547f);

        return positions;
    }

    /**
     * Indices 1, 2, 6, 7 and 10 form the midfield five along y 0.5909091. Indices 10, 9 and 8
     * stack on the centre column x 0.4 at y 0.5909091, 0.36363637 and 0.18181819.
     */
    private static Position[] get3511Positions()
    {
        Position[] positions = new Position[11];

        positions[0] = new Position(0.4f, 1.0f);
        positions[1] = new Position(0.76f, 0.5909091f);
        positions[2] = new Position(0.04f, 0.5909091f);
        positions[3] = new Position(0.16f, 0.8181819f);
        positions[4] = new Position(0.4f, 0.8181819f);
        positions[5] = new Position(0.64000005f, 0.8181819f);
        positions[6] = new Position(0.6f, 0.5909091f);
        positions[7] = new Position(0.2f, 0.5909091f);
        positions[8] = new Position(0.4f, 0.18181819f);
        positions[9] = new Position(0.4f, 0.36363637f);
        positions[10] = new Position(0.4f, 0.5909091f);

        return positions;
    }

    /**
     * The back three run x 0.4, 0.6, 0.2 across indices 3, 4 and 5, unlike the 0.2, 0.4, 0.6 order
     * of the 3421 table. Index 7 is the lone holding midfielder, at 0.6363636.
     */
    private static Position[] get3142Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Midfield
        positions[1] = new Position(0.72f, 0.45454544f);
        positions[2] = new Position(0.08f, 0.45454544f);
        // Defense
        positions[3] = new Position(0.4f, 0.8181818f);
        positions[4] = new Position(0.6f, 0.8181818f);
        positions[5] = new Position(0.2f, 0.8181818f);
        // Midfield
        positions[6] = new Position(0.52000004f, 0.45454544f);
        positions[7] = new Position(0.4f, 0.6363636f);
        // Offense
        positions[8] = new Position(0.56f, 0.27272725f);
        positions[9] = new Position(0.24000001f, 0.27272725f);
        // Midfield
        positions[10] = new Position(0.28f, 0.45454544f);

        return positions;
    }

    /**
     * Has five defenders as in the 541 table, but only three midfielders (indices 10, 7 and 6 at x
     * 0.08, 0.4 and 0.72), so index 9 moves up as the second striker.
     */
    private static Position[] get532Positions()
    {
        Position[] positions = new Position[11];

        // Goalie
        positions[0] = new Position(0.4f, 1f);
        // Defense
        positions[1] = new Position(0.8f, 0.77272725f);
        positions[2] = new Position(0.0f, 0.77272725f);
        positions[3] = new Position(0.2f, 0.77272725f);
        positions[4] = new Position(0.4f, 0.77272725f);
        positions[5] = new Position(0.6f, 0.77272725f);
        // Midfield
        positions[6] = new Position(0.72f, 0.45454547f);
        positions[7] = new Position(0.4f, 0.45454547f);
        // Offense
        positions[8] = new Position(0.28f, 0.18181819f);
        positions[9] = new Position(0.52000004f, 0.18181819f);
        // Midfield
        positions[10] = new Position(0.08f, 0.45454547f);

        return positions;
    }

    /**
     * Indices 7 and 6 both sit on the centre column, one deep at 0.6363636 and one advanced at
     * 0.36363634, between the wide midfielders 1 and 2. The back three run x 0.6, 0.4, 0.2 across
     * indices 3 to 5.
     */
    private static Position[] get31213Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Midfield
        positions[1] = new Position(0.16f, 0.45454544f);
        positions[2] = new Position(0.64000005f, 0.45454544f);
        // Defense
        positions[3] = new Position(0.6f, 0.8181818f);
        positions[4] = new Position(0.4f, 0.8181818f);
        positions[5] = new Position(0.2f, 0.8181818f);

        // Midfield
        positions[6] = new Position(0.4f, 0.36363634f);
        positions[7] = new Position(0.4f, 0.6363636f);

        // Offense
        positions[8] = new Position(0.4f, 0.18181819f);
        positions[9] = new Position(0.2f, 0.18181819f);
        positions[10] = new Position(0.6f, 0.18181819f);

        return positions;
    }

    /**
     * The x values 0.15 and 0.65000004 appear in no other table, which makes this back three wider
     * than the others. Indices 6, 7 and 8 stack on x 0.4 at evenly spaced y values 0.6363636,
     * 0.45454544 and 0.27272725, behind the two strikers.
     */
    private static Position[] get31312Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1.0f);
        // Midfield
        positions[1] = new Position(0.70000005f, 0.54545456f);
        positions[2] = new Position(0.1f, 0.54545456f);
        // Defense
        positions[3] = new Position(0.15f, 0.8181818f);
        positions[4] = new Position(0.4f, 0.8181818f);
        positions[5] = new Position(0.65000004f, 0.8181818f);

        // Midfield
        positions[6] = new Position(0.4f, 0.6363636f);
        positions[7] = new Position(0.4f, 0.45454544f);

        // Offense
        positions[8] = new Position(0.4f, 0.27272725f);
        positions[9] = new Position(0.2f, 0.18181819f);
        positions[10] = new Position(0.6f, 0.18181819f);

        return positions;
    }

    /**
     * The midfield forms a diamond: index 3 at the base (0.4, 0.72727275), indices 10 and 6 on the
     * sides at 0.54545456, and index 7 at the tip at 0.36363637. It sits in front of the same back
     * four as the 4411 table.
     */
    private static Position[] get41212Positions()
    {
        Position[] positions = new Position[11];
        // Goalie
        positions[0] = new Position(0.4f, 1f);
        // Defense
        positions[1] = new Position(0.8f, 0.90909094f);
        positions[2] = new Position(0.0f, 0.90909094f);
        // Midfield
        positions[3] = new Position(0.4f, 0.72727275f);
        // Defense
        positions[4] = new Position(0.6f, 0.90909094f);
        positions[5] = new Position(0.2f, 0.90909094f);

        // Midfield
        positions[6] = new Position(0.70000005f, 0.54545456f);
        positions[7] = new Position(0.4f, 0.36363637f);

        // Offense
        positions[8] = new Position(0.2f, 0.18181819f);
        positions[9] = new Position(0.6f, 0.18181819f);
        // Midfield
        positions[10] = new Position(0.1f, 0.54545456f);

        return positions;
    }
}
