// Stand-in for the Fotoapparat camera library (not served; the camera is a device): resolution transformers.
package io.fotoapparat.result.transformer;

import io.fotoapparat.parameter.Resolution;
import kotlin.jvm.functions.Function1;

public final class ResolutionTransformersKt {
    private ResolutionTransformersKt() {
    }

    public static Function1<Resolution, Resolution> scaled(float scaleFactor) {
        return r -> new Resolution((int) (r.width * scaleFactor), (int) (r.height * scaleFactor));
    }
}
