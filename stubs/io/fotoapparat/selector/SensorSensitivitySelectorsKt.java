// Stand-in for the Fotoapparat camera library (not served; the camera is a device): picks the highest ISO value.
package io.fotoapparat.selector;

import kotlin.jvm.functions.Function1;

public final class SensorSensitivitySelectorsKt {
    private SensorSensitivitySelectorsKt() {
    }

    public static Function1<Iterable<? extends Integer>, Integer> highestSensorSensitivity() {
        return SelectorsKt.highest(Integer::compare);
    }
}
