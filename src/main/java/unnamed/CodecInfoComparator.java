package unnamed;

import android.media.MediaCodecInfo;

import java.util.Comparator;

/**
 * Comparator type for ordering MediaCodecInfo instances.
 */
public class CodecInfoComparator implements Comparator<MediaCodecInfo> {
}
