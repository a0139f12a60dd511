/*
 * Rotates an NV21 frame clockwise by 90, 180 or 270 degrees. Every pixel's luma byte and its
 * shared chroma pair are copied to the rotated position in a new buffer of the same length. For 90
 * and 270, width and height swap.
 */
package unnamed;

import androidx.annotation.NonNull;

@Deprecated
public class YuvRotator {

    // Rotates an NV21 frame: a full-size Y plane followed by an interleaved half-size VU plane.
    public static byte[] rotateNv21(
            @NonNull byte[] input,
            @NonNull Size size,
            int rotation) {
        if (rotation == 0) {
            return input;
        }
        // Since 0 has already returned, only 90, 180 and 270 pass this check.
        if (rotation < 0 || rotation > 270 || rotation % 90 != 0) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }

        final int width = size.getWidth();
        final int height = size.getHeight();
        byte[] output = new byte[input.length];
        int frameSize = width * height;
        // At 90 the axes swap and x flips, at 180 both axes flip, and at 270 the axes swap and
        // only y flips, since 270 % 270 == 0. Example: at 90 on a 4x2 frame, pixel (0,0) lands at
        // (1,0) of the 2x4 output.
        final boolean swap = rotation % 180 != 0;
        final boolean xFlip = rotation % 270 != 0;
        final boolean yFlip = rotation >= 180;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int yIn = j * width + i;
                // Each 2x2 block of Y shares one chroma pair. i & ~1 snaps to the pair's even
                // offset and j >> 1 picks the chroma row, so both bytes of the pair are moved
                // together.
                int uIn = frameSize + (j >> 1) * width + (i & ~1);
                int vIn = uIn + 1;

                int wOut = swap ? height : width;
                int hOut = swap ? width : height;
                int iSwapped = swap ? j : i;
                int jSwapped = swap ? i : j;
                int iOut = xFlip ? wOut - iSwapped - 1 : iSwapped;
                int jOut = yFlip ? hOut - jSwapped - 1 : jSwapped;
                int yOut = jOut * wOut + iOut;
                int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                int vOut = uOut + 1;
                output[yOut] = (byte) (0xFF & input[yIn]);
                output[uOut] = (byte) (0xFF & input[uIn]);
                output[vOut] = (byte) (0xFF & input[vIn]);
            }
        }
        return output;
    }
}
