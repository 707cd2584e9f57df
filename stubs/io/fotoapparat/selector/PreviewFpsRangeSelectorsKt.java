// Stand-in for the Fotoapparat camera library (not served; the camera is a device): picks the fastest preview range.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FpsRange;
import kotlin.jvm.functions.Function1;

public final class PreviewFpsRangeSelectorsKt {
    private PreviewFpsRangeSelectorsKt() {
    }

    public static Function1<Iterable<? extends FpsRange>, FpsRange> highestFps() {
        return SelectorsKt.highest((a, b) -> a.max != b.max ? Integer.compare(a.max, b.max) : Integer.compare(a.min, b.min));
    }
}
