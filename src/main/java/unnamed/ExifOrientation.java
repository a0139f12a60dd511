package unnamed;

public class ExifOrientation {
    /**
     * Maps a rotation in degrees to the EXIF orientation value.
     */
    public static int degreesToExif(int degrees) {
        // Adding 360 maps -90 to 270, giving 8; inputs below -360 stay negative and throw.
        switch ((degrees + 360) % 360) {
            case 0:
                return 1;
            case 90:
                return 6;
            case 180:
                return 3;
            case 270:
                return 8;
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
            case 3:
            case 4:
                return 180;
            case 5:
            case 6:
                return 90;
            case 7:
            case 8:
                return 270;
            default:
                return 0;
        }
    }
}
