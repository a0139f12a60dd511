package unnamed;

import android.media.ExifInterface;

public class ExifOrientation {
    /**
     * Maps a rotation in degrees to the EXIF orientation value.
     */
    public static int degreesToExif(int degrees) {
        // Adding 360 maps -90 to 270, giving ORIENTATION_ROTATE_270; inputs below -360 stay negative
        // and throw.
        switch ((degrees + 360) % 360) {
            case 0:
                return ExifInterface.ORIENTATION_NORMAL;
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                throw new IllegalArgumentException("Invalid orientation: " + degrees);
        }
    }

    /**
     * Maps an EXIF orientation value to a rotation in degrees.
     */
    public static int exifToDegrees(int orientation) {
        // Mirrored values share their pair's rotation, so mirroring is dropped; unknown values
        // give 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
