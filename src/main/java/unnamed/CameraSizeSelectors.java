/*
 * Turns CameraView layout attributes into two size selectors, one for pictures and one for videos,
 * built once in the constructor and returned by the getters. For each selector, every given
 * attribute among minimum and maximum width, height and area, and aspect ratio, adds one
 * constraint, as does each smallest or biggest flag set to true. The collected constraints are
 * joined with SizeFactory.and, and with none the selector is SizeFactory.biggest().
 */
package unnamed;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.R;

import java.util.ArrayList;
import java.util.List;

public class CameraSizeSelectors {
    public CameraSize pictureSize;
    public CameraSize videoSize;

    public CameraSizeSelectors(@NonNull TypedArray typedArray) {
        // Holds the picture constraints in attribute order; 3 is only an initial capacity, and the
        // list grows past it.
        List constraints = new ArrayList(3);
        int attr = R.styleable.CameraView_cameraPictureSizeMinWidth;
        // hasValue skips attributes the layout did not set, so they add no constraint; the 0
        // passed to getInteger is only a fallback for a value that is present.
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.minWidth(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraPictureSizeMaxWidth;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.maxWidth(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraPictureSizeMinHeight;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.minHeight(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraPictureSizeMaxHeight;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.maxHeight(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraPictureSizeMinArea;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.minArea(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraPictureSizeMaxArea;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.maxArea(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraPictureSizeAspectRatio;
        if (typedArray.hasValue(attr)) {
            // The aspect ratio attribute is a string, parsed by StringUtils.parseAspectRatio
            // before it is wrapped.
            constraints.add(SizeFactory.aspectRatio(StringUtils.parseAspectRatio(typedArray.getString(attr)), 0.0f));
        }
        // Both flags default to false; if both are true, smallest and biggest are both added to
        // the same combination.
        if (typedArray.getBoolean(R.styleable.CameraView_cameraPictureSizeSmallest, false)) {
            constraints.add(SizeFactory.smallest());
        }
        if (typedArray.getBoolean(R.styleable.CameraView_cameraPictureSizeBiggest, false)) {
            constraints.add(SizeFactory.biggest());
        }
        // Example: with only minimum width 640 and an aspect ratio set, the list holds two
        // constraints and pictureSize is their and; with nothing set, pictureSize is biggest().
        if (!constraints.isEmpty()) {
            this.pictureSize = SizeFactory.and((CameraSize[]) constraints.toArray(new CameraSize[0]));
        } else {
            this.pictureSize = SizeFactory.biggest();
        }
        // A fresh list keeps the picture constraints out of the video selector.
        constraints = new ArrayList(3);
        attr = R.styleable.CameraView_cameraVideoSizeMinWidth;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.minWidth(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraVideoSizeMaxWidth;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.maxWidth(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraVideoSizeMinHeight;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.minHeight(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraVideoSizeMaxHeight;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.maxHeight(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraVideoSizeMinArea;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.minArea(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraVideoSizeMaxArea;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.maxArea(typedArray.getInteger(attr, 0)));
        }
        attr = R.styleable.CameraView_cameraVideoSizeAspectRatio;
        if (typedArray.hasValue(attr)) {
            constraints.add(SizeFactory.aspectRatio(StringUtils.parseAspectRatio(typedArray.getString(attr)), 0.0f));
        }
        if (typedArray.getBoolean(R.styleable.CameraView_cameraVideoSizeSmallest, false)) {
            constraints.add(SizeFactory.smallest());
        }
        if (typedArray.getBoolean(R.styleable.CameraView_cameraVideoSizeBiggest, false)) {
            constraints.add(SizeFactory.biggest());
        }
        // Same rule as for pictures, with the branches written the other way round.
        if (constraints.isEmpty()) {
            this.videoSize = SizeFactory.biggest();
        } else {
            this.videoSize = SizeFactory.and((CameraSize[]) constraints.toArray(new CameraSize[0]));
        }
    }

    /**
     * Never null once constructed, since both branches of the constructor assign each field.
     */
    @NonNull
    public CameraSize getPictureSize() {
        return this.pictureSize;
    }

    @NonNull
    public CameraSize getVideoSize() {
        return this.videoSize;
    }
}
