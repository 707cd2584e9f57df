// Stand-in for the Fotoapparat camera library (not served; the camera is a device): limits a resolution selector to
// the 4:3 sizes.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class AspectRatioSelectorsKt {
    private AspectRatioSelectorsKt() {
    }

    public static Function1<Iterable<? extends Resolution>, Resolution> standardRatio(
            Function1<Iterable<? extends Resolution>, Resolution> selector) {
        return available -> {
            List<Resolution> standard = new ArrayList<>();
            for (Resolution resolution : available) {
                if (Math.abs((float) resolution.width / resolution.height - 4f / 3f) < 0.01f) {
                    standard.add(resolution);
                }
            }
            return selector.invoke(standard);
        };
    }
}
