// Stand-in for the Fotoapparat camera library (not served; the camera is a device): lens selectors.
package io.fotoapparat.selector;

import io.fotoapparat.characteristic.LensPosition;
import kotlin.jvm.functions.Function1;

public final class LensPositionSelectorsKt {
    private static final Function1<Iterable<? extends LensPosition>, LensPosition> BACK = SelectorsKt.single(LensPosition.BACK);
    private static final Function1<Iterable<? extends LensPosition>, LensPosition> FRONT = SelectorsKt.single(LensPosition.FRONT);

    private LensPositionSelectorsKt() {
    }

    public static Function1<Iterable<? extends LensPosition>, LensPosition> back() {
        return BACK;
    }

    public static Function1<Iterable<? extends LensPosition>, LensPosition> front() {
        return FRONT;
    }
}
