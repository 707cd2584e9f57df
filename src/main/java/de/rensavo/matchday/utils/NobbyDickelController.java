/*
 * Looks up a drawable and a stored height for each of three enum constants, both addressed by an
 * int ordinal.
 */
package de.rensavo.matchday.utils;

import de.bvb.android.R;

import java.util.HashMap;
import java.util.Map;

public class NobbyDickelController {
    /**
     * Filled by the instance initializer, which runs before the constructor body; the array is
     * indexed by enum ordinal.
     */
    final int[] iconResources = new int[Nobby.values().length];
    {
        iconResources[Nobby.NOBBY_STADIUM.ordinal()] = R.drawable.unbeschnitten_nobby_stadion;
        iconResources[Nobby.NOBBY_TV.ordinal()] = R.drawable.unbeschnitten_nobby_tv;
        iconResources[Nobby.NOBBY_ON_THE_WAY.ordinal()] = R.drawable.unbeschnitten_nobby_unterwegs;
    }

    public enum Nobby {
        NOBBY_STADIUM, NOBBY_TV, NOBBY_ON_THE_WAY
    }

    public static class NobbyDickelGeometry {
        public final int height;

        public NobbyDickelGeometry(int width, int height) {
            this.height = height;
        }
    }

    private Map<Nobby, NobbyDickelGeometry> geometries = new HashMap<>();

    public NobbyDickelController() {
        geometries.put(Nobby.NOBBY_ON_THE_WAY, new NobbyDickelGeometry(667, 687));
        geometries.put(Nobby.NOBBY_STADIUM, new NobbyDickelGeometry(732, 327));
        geometries.put(Nobby.NOBBY_TV, new NobbyDickelGeometry(592, 514));
    }

    public int getIconResource(int pAudienceOrdinal) {
        // pAudienceOrdinal is used as a position in the enum order: 0 is stadium, 1 is TV and 2 is
        // on the way. Any other value throws ArrayIndexOutOfBoundsException.
        return iconResources[pAudienceOrdinal];
    }

    public NobbyDickelGeometry getGeometry(int pAudienceOrdinal) {
        // Follows the same index rule as getIconResource.
        return geometries.get(Nobby.values()[pAudienceOrdinal]);
    }
}
