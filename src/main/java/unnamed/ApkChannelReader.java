/*
 * Extracts a channel string from an APK by locating its signing block, parsing it into id-keyed
 * buffers and decoding one block's bytes as UTF-8. Missing files, absent blocks, empty data and
 * decode errors all give null, while a file with no signing block raises b with the file path.
 */
package unnamed;

import com.xiaomi.gamecenter.channel.st.qw.b;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

public final class ApkChannelReader {
    public static String readChannelString(File file, int blockId) throws b {
        byte[] channelBytes = null;
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        if (file != null && file.exists() && file.isFile()) {
            Map<Integer, ByteBuffer> signatureBlocks = getSignatureBlocks(file);
            ByteBuffer byteBuffer = null;
            if (signatureBlocks != null) {
                // ID of the block that holds the channel data
                byteBuffer = signatureBlocks.get(1296648281);
            }
            if (byteBuffer != null) {
                // Copies only the bytes between position and limit, offset by arrayOffset, so a
                // buffer sliced from a larger array yields just its own contents.
                channelBytes = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.arrayOffset() + byteBuffer.limit());
            }
        }
        try {
            if (channelBytes != null) {
                if (channelBytes.length > 0) {
                    // Any exception from decoding is printed and the method falls through to
                    // return null.
                    return new String(ChannelDecoder.decode(channelBytes), "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<Integer, ByteBuffer> getSignatureBlocks(File file) throws b {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        try {
            // IOException is swallowed to null, but a parse failure of type b is rethrown with the
            // APK path in the message.
            return ApkSigningBlockParser.parseBlocks(ApkSigningBlockParser.findSigningBlock(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (b e2) {
            throw new b("APK : " + file.getAbsolutePath() + " not have apk signature block");
        }
    }
}
