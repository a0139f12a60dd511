/*
 * Describes what a camera supports. Public mutable sets and flags are filled in, and callers query
 * them through read-only views. getSupportedValues maps a control class to its allowed values.
 * Controls that do not depend on the device (Audio, Grid, Mode, the two codecs, Engine and
 * Preview) return every enum constant. Facing, Flash, Hdr, WhiteBalance and PictureFormat return
 * the matching set. isSupported builds on that lookup using the option's own class, and zoom and
 * exposure are each given as a flag plus a float range.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.AudioCodec;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.VideoCodec;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class CameraOptions {
    /**
     * The initial capacities are only sizing hints, and the sets grow as values are added.
     */
    public Set<WhiteBalance> supportedWhiteBalances = new HashSet<>(5);
    public Set<Facing> supportedFacings = new HashSet<>(2);
    public Set<Flash> supportedFlashModes = new HashSet<>(4);
    public Set<Hdr> supportedHdrModes = new HashSet<>(2);

    /**
     * getSupportedValues has no branch for Size, so sizes can be read only through their own
     * getters.
     */
    public Set<Size> supportedPictureSizes = new HashSet<>(15);
    public Set<Size> supportedPreviewSizes = new HashSet<>(5);
    public Set<StringUtils> supportedVideoQualities = new HashSet<>(4);
    public Set<StringUtils> supportedVideoFormats = new HashSet<>(3);
    public Set<PictureFormat> supportedPictureFormats = new HashSet<>(2);

    public Set<Integer> supportedIsoValues = new HashSet<>(2);

    /**
     * These fields default to false or 0.0f until assigned.
     */
    public boolean autoFocusSupported;
    public boolean zoomSupported;
    public boolean exposureSupported;
    public float minZoom;
    public float maxZoom;
    public float minExposure;
    public float maxExposure;

    // Enum controls report all their values; device-dependent ones report the supported subset.
    @NonNull
    public final <T extends ControlOption> Collection<T> getSupportedValues(
            @NonNull Class<T> controlClass) {
        // Classes are matched with equals, so any class not listed falls through to an empty
        // immutable list.
        if (controlClass.equals(Audio.class)) {
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove values.
            return (Collection<T>) Arrays.asList(Audio.values());
        } else if (controlClass.equals(Facing.class)) {
            return (Collection<T>) getSupportedFacings();
        } else if (controlClass.equals(Flash.class)) {
            return (Collection<T>) getSupportedFlashModes();
        } else if (controlClass.equals(Grid.class)) {
            return (Collection<T>) Arrays.asList(Grid.values());
        } else if (controlClass.equals(Hdr.class)) {
            return (Collection<T>) getSupportedHdrModes();
        } else if (controlClass.equals(Mode.class)) {
            return (Collection<T>) Arrays.asList(Mode.values());
        } else if (controlClass.equals(VideoCodec.class)) {
            return (Collection<T>) Arrays.asList(VideoCodec.values());
        } else if (controlClass.equals(AudioCodec.class)) {
            return (Collection<T>) Arrays.asList(AudioCodec.values());
        } else if (controlClass.equals(WhiteBalance.class)) {
            return (Collection<T>) getSupportedWhiteBalances();
        } else if (controlClass.equals(Engine.class)) {
            return (Collection<T>) Arrays.asList(Engine.values());
        } else if (controlClass.equals(Preview.class)) {
            return (Collection<T>) Arrays.asList(Preview.values());
        } else if (controlClass.equals(PictureFormat.class)) {
            return (Collection<T>) getSupportedPictureFormats();
        }
        return Collections.emptyList();
    }

    @NonNull
    public final Collection<Facing> getSupportedFacings() {
        // The getter returns an unmodifiable view. Later changes to the backing set show through
        // it, but callers cannot change the set.
        return Collections.unmodifiableSet(supportedFacings);
    }

    @NonNull
    public final Collection<Flash> getSupportedFlashModes() {
        return Collections.unmodifiableSet(supportedFlashModes);
    }

    @NonNull
    public final Collection<Hdr> getSupportedHdrModes() {
        return Collections.unmodifiableSet(supportedHdrModes);
    }

    @NonNull
    public final Collection<PictureFormat> getSupportedPictureFormats() {
        return Collections.unmodifiableSet(supportedPictureFormats);
    }

    @NonNull
    public final Collection<Size> getSupportedPictureSizes() {
        return Collections.unmodifiableSet(supportedPictureSizes);
    }

    @NonNull
    public final Collection<Size> getSupportedPreviewSizes() {
        return Collections.unmodifiableSet(supportedPreviewSizes);
    }

    @NonNull
    public final Collection<WhiteBalance> getSupportedWhiteBalances() {
        return Collections.unmodifiableSet(supportedWhiteBalances);
    }

    public final boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    public final boolean isExposureSupported() {
        return exposureSupported;
    }

    public final boolean isZoomSupported() {
        return zoomSupported;
    }

    public final float getMaxExposure() {
        return maxExposure;
    }

    public final float getMinExposure() {
        return minExposure;
    }

    public final float getMaxZoom() {
        return maxZoom;
    }

    public final float getMinZoom() {
        return minZoom;
    }

    /**
     * A Flash value counts as supported only if supportedFlashModes holds it. Every Grid value
     * returns true, because Grid maps to all its constants. An option of an unmapped class returns
     * false.
     */
    public final boolean isSupported(@NonNull ControlOption option) {
        return getSupportedValues(option.getClass()).contains(option);
    }
}
