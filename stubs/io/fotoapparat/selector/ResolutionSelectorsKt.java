// Stand-in for the Fotoapparat camera library (not served; the camera is a device): picks the largest resolution.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

public final class ResolutionSelectorsKt {
    private ResolutionSelectorsKt() {
    }

    public static Function1<Iterable<? extends Resolution>, Resolution> highestResolution() {
        return SelectorsKt.highest((a, b) -> Integer.compare(a.getArea(), b.getArea()));
    }
}
