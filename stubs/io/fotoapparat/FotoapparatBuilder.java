// Stand-in for the Fotoapparat camera library (not served; the camera is a device): sets up a camera.
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.view.CameraView;
import kotlin.jvm.functions.Function1;

public class FotoapparatBuilder {
    final Context context;
    CameraView view;
    ScaleType scaleType = ScaleType.CenterCrop;
    Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition = LensPositionSelectorsKt.back();
    final CameraConfiguration.Builder configuration = CameraConfiguration.builder();
    Logger logger = message -> { };
    CameraErrorListener errorListener = e -> { };

    FotoapparatBuilder(Context context) {
        this.context = context;
    }

    /**
     * The view and the preview scale type are stored but never read by this stub, so nothing is
     * drawn in the view, unlike Fotoapparat, which shows the camera preview there.
     */
    public FotoapparatBuilder into(CameraView view) {
        this.view = view;
        return this;
    }

    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public FotoapparatBuilder lensPosition(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
        lensPosition = selector;
        return this;
    }

    public FotoapparatBuilder frameProcessor(FrameProcessor processor) {
        configuration.frameProcessor(processor);
        return this;
    }

    public FotoapparatBuilder logger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public FotoapparatBuilder cameraErrorCallback(CameraErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public Fotoapparat build() {
        return new Fotoapparat(this);
    }
}
