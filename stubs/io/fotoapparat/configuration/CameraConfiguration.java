// Stand-in for the Fotoapparat camera library (not served; the camera is a device): the selectors a camera
// is opened with.
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.FpsRange;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.preview.FrameProcessor;
import io.fotoapparat.selector.FlashSelectorsKt;
import io.fotoapparat.selector.FocusModeSelectorsKt;
import io.fotoapparat.selector.PreviewFpsRangeSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.selector.SensorSensitivitySelectorsKt;
import kotlin.jvm.functions.Function1;

public class CameraConfiguration {
    public final Function1<Iterable<? extends Flash>, Flash> flashMode;
    public final Function1<Iterable<? extends FocusMode>, FocusMode> focusMode;
    public final Function1<Iterable<? extends Resolution>, Resolution> photoResolution;
    public final Function1<Iterable<? extends FpsRange>, FpsRange> previewFpsRange;
    public final Function1<Iterable<? extends Integer>, Integer> sensorSensitivity;
    /**
     * The stub Fotoapparat reads only flashMode and photoResolution; focusMode, previewFpsRange,
     * sensorSensitivity and frameProcessor are kept but never applied, unlike Fotoapparat, which
     * sets them on the device camera.
     */
    public final FrameProcessor frameProcessor;

    private CameraConfiguration(Builder b) {
        flashMode = b.flashMode;
        focusMode = b.focusMode;
        photoResolution = b.photoResolution;
        previewFpsRange = b.previewFpsRange;
        sensorSensitivity = b.sensorSensitivity;
        frameProcessor = b.frameProcessor;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Function1<Iterable<? extends Flash>, Flash> flashMode = FlashSelectorsKt.off();
        private Function1<Iterable<? extends FocusMode>, FocusMode> focusMode = FocusModeSelectorsKt.fixed();
        private Function1<Iterable<? extends Resolution>, Resolution> photoResolution = ResolutionSelectorsKt.highestResolution();
        private Function1<Iterable<? extends FpsRange>, FpsRange> previewFpsRange = PreviewFpsRangeSelectorsKt.highestFps();
        private Function1<Iterable<? extends Integer>, Integer> sensorSensitivity = SensorSensitivitySelectorsKt.highestSensorSensitivity();
        private FrameProcessor frameProcessor;

        public Builder flash(Function1<Iterable<? extends Flash>, Flash> selector) {
            flashMode = selector;
            return this;
        }

        public Builder focusMode(Function1<Iterable<? extends FocusMode>, FocusMode> selector) {
            focusMode = selector;
            return this;
        }

        public Builder photoResolution(Function1<Iterable<? extends Resolution>, Resolution> selector) {
            photoResolution = selector;
            return this;
        }

        public Builder previewFpsRange(Function1<Iterable<? extends FpsRange>, FpsRange> selector) {
            previewFpsRange = selector;
            return this;
        }

        public Builder sensorSensitivity(Function1<Iterable<? extends Integer>, Integer> selector) {
            sensorSensitivity = selector;
            return this;
        }

        public Builder frameProcessor(FrameProcessor processor) {
            frameProcessor = processor;
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration(this);
        }
    }
}
