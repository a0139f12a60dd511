package unnamed;

import android.media.MediaCodecInfo;

import java.util.Comparator;

/**
 * Comparator type for ordering MediaCodecInfo instances; each subclass gives its own order.
 */
public abstract class CodecInfoComparator implements Comparator<MediaCodecInfo> {
}
