// Stand-in for the Fotoapparat camera library (not served; the camera is a device): a plain stand-in camera
// with a back and a front lens, no flash, and 4:3 and 16:9 photo sizes. A photo is a solid bitmap
// (grey for the back lens, blue for the front one) of the size the configuration selects.
package io.fotoapparat;

import android.content.Context;
import android.graphics.Color;

import io.fotoapparat.capability.Capabilities;
import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.result.PendingResult;
import io.fotoapparat.result.PhotoResult;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fotoapparat {
    private static final List<LensPosition> LENSES = Arrays.asList(LensPosition.BACK, LensPosition.FRONT);
    private static final List<Flash> FLASH_MODES = Collections.singletonList(Flash.Off.INSTANCE);
    private static final List<Resolution> PHOTO_SIZES = Arrays.asList(new Resolution(1600, 1200), new Resolution(1920, 1080));

    private final Logger logger;
    private final CameraErrorListener errorListener;
    private LensPosition lens;
    private CameraConfiguration configuration;
    private Function1<Iterable<? extends Flash>, Flash> flashMode;
    private boolean started;

    Fotoapparat(FotoapparatBuilder builder) {
        logger = builder.logger;
        errorListener = builder.errorListener;
        lens = builder.lensPosition.invoke(LENSES);
        configuration = builder.configuration.build();
        flashMode = configuration.flashMode;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder(context);
    }

    /**
     * Only sets a flag and logs, unlike Fotoapparat, which opens the device camera and starts its
     * preview; no frame ever reaches a frame processor here.
     */
    public void start() {
        if (lens == null) {
            errorListener.onError(new CameraException("No camera for the selected lens position"));
            return;
        }
        started = true;
        logger.log("camera started: " + lens);
    }

    public void stop() {
        started = false;
        logger.log("camera stopped");
    }

    public boolean isAvailable(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
        return selector.invoke(LENSES) != null;
    }

    public PendingResult<Capabilities> getCapabilities() {
        return new PendingResult<>(() -> new Capabilities(new java.util.HashSet<>(FLASH_MODES)));
    }

    public void switchTo(Function1<Iterable<? extends LensPosition>, LensPosition> selector, CameraConfiguration configuration) {
        lens = selector.invoke(LENSES);
        this.configuration = configuration;
        flashMode = configuration.flashMode;
        if (started) {
            start();
        }
    }

    /**
     * Only logs the chosen flash, unlike Fotoapparat, which applies the new setting to the running
     * camera.
     */
    public void updateConfiguration(UpdateConfiguration update) {
        if (update.flashMode != null) {
            flashMode = update.flashMode;
        }
        logger.log("flash: " + flashMode.invoke(FLASH_MODES));
    }

    /**
     * Returns a solid-colour bitmap, not an image captured by the device camera as Fotoapparat
     * does.
     */
    public PhotoResult takePicture() {
        Resolution size = configuration.photoResolution.invoke(PHOTO_SIZES);
        if (size == null) {
            size = PHOTO_SIZES.get(0);
        }
        logger.log("picture taken: " + size.width + "x" + size.height);
        return new PhotoResult(size, lens == LensPosition.FRONT ? Color.BLUE : Color.DKGRAY);
    }
}
