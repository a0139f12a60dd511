package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Helper class that locates and reads the ZIP end of central directory record.
 */
public abstract class ZipEndRecordReader {

    /**
     * End of central directory record signature.
     */
    private static final long END_RECORD_SIGNATURE = 0x6054b50L;
    /**
     * The end of central directory record length without comment.
     */
    static final int END_RECORD_LENGTH = 22;
    /**
     * The offset of the central directory start in the end of central directory record.
     */
    private static final int END_CENTRAL_DIR_OFFSET = 16;
    /**
     * The offset of the central directory size in the end of central directory record.
     */
    private static final int END_FILE_SIZE = 12;
    /**
     * The maximum comment length.
     */
    private static final int MAX_COMMENT_LENGTH = 65535;
    /**
     * Zip64 end of central directory locator signature, as read big-endian.
     */
    private static final int END_LOCATOR_ZIP64_SIGNATURE = 0x504b0607;
    /**
     * Zip64 end locator length.
     */
    static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Reads an unsigned 16-bit value at the given offset.
     */
    public static int readUnsignedShort(final ByteBuffer b, final int offset) {
        // Masking maps a negative short into 0..65535.
        return b.getShort(offset) & 0xffff;
    }

    /**
     * Checks if the zip has a ZIP64 end locator data structure
     * directly before the end of central directory record.
     */
    public static final boolean hasZip64Locator(final RandomAccessFile raf, final long endMarkerOffset) throws IOException {
        // The locator is 20 bytes directly before the end record, so a record starting earlier
        // than byte 20 cannot have one.
        long offset = endMarkerOffset - ZIP64_LOCATOR_SIZE;
        if (offset < 0) return false;
        raf.seek(offset);
        return raf.readInt() == END_LOCATOR_ZIP64_SIGNATURE;
    }

    /**
     * From the ByteBuffer of EndOfCentralDirectory, gets the size of the central directory.
     */
    public static long readCentralDirSize(final ByteBuffer eocdBuf) {
        // The field offset is added to position(), so position() must point at the record start.
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position() + END_FILE_SIZE);
    }

    /** Reads unsigned int. Used to read offsets and sizes. */
    public static long readUnsignedInt(final ByteBuffer b, final int offset) {
        // The long mask keeps values above 2^31-1 positive; 0xFFFFFFFF reads as 4294967295.
        return b.getInt(offset) & 0xffffffffL;
    }

    /**
     * From the ByteBuffer of EndOfCentralDirectory, gets the offset of the first
     * central directory record.
     */
    public static long readCentralDirOffset(final ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position() + END_CENTRAL_DIR_OFFSET);
    }

    /**
     * Searches backwards for EOCD signature field.
     * Returns the start position of the EOCD Record in the buffer.
     * -1 if not found.
     */
    public static int findEocdOffset(final ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        int cap = eocdBuf.capacity();
        if (cap < END_RECORD_LENGTH) {
            // Buffer is too small to be an EOCD.
            return -1;
        }
        // A record with no comment starts here. With an n-byte comment it starts n bytes earlier.
        int lowerBoundForEocdOffset = cap - END_RECORD_LENGTH;
        // Search backwards
        int startSearchingAt = Math.min(lowerBoundForEocdOffset, MAX_COMMENT_LENGTH);
        // A candidate at distance i is accepted only if its comment-length field equals i. The
        // record plus its comment must end exactly at the buffer end. With cap 122, offset 100
        // needs length 0 and offset 90 needs length 10.
        for (int i = 0; i <= startSearchingAt; ++i) {
            // Walk back from the end so the comment length can be checked against the distance.
            // This is not perfect (doesn't prevent false positive).
            int eocdOffset = lowerBoundForEocdOffset - i;
            int val = eocdBuf.getInt(eocdOffset);
            if (val == (int) END_RECORD_SIGNATURE) {
                // The comment-length field is the record's last two bytes, at offset 20.
                int commentLength = readUnsignedShort(eocdBuf, eocdOffset + END_RECORD_LENGTH - 2);
                if (commentLength == i) {
                    // The comment length matches the distance to the end of the buffer.
                    return eocdOffset;
                }
            }
        }
        return -1;
    }

    /**
     * Reads end of central directory data structure.
     * @param raf RandomAccessFile of the ZIP file
     * @return The record, or null if none is found.
     */
    public static EndOfCentralDirectory readEndRecord(final RandomAccessFile raf) throws IOException {
        // Maximum offset of eocd relative to the (file length - END_RECORD_LENGTH).
        int maxCommentLength = 0;
        // The comment-free search reads only the last 22 bytes. Only when it fails are up to 65557
        // bytes read.
        long fileLen = raf.length();
        if (fileLen < END_RECORD_LENGTH) {
            return null;
        }
        // First look for a record without a comment.
        EndOfCentralDirectory record = findEndRecord(raf, maxCommentLength);
        if (record != null) {
            return record;
        }
        // Otherwise search within the largest possible comment.
        maxCommentLength = MAX_COMMENT_LENGTH;
        return findEndRecord(raf, maxCommentLength);
    }

    /**
     * Helper method of {@link #readEndRecord(RandomAccessFile)}.
     * @param commentLength The comment length of the zip, used to determine the position of the buffer.
     */
    public static EndOfCentralDirectory findEndRecord(final RandomAccessFile file, final int commentLength) throws IOException {
        // Sanity check.
        if (commentLength < 0 || commentLength > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException("maxCommentSize: " + commentLength);
        }

        final long fileLen = file.length();
        if (fileLen < END_RECORD_LENGTH) {
            return null;
        }

        // The min keeps this within int range, since it is at most 65535. For a 100-byte file with
        // commentLength 65535 it gives 78, so the whole file is read from offset 0.
        final int recordOffsetRelative = (int) Math.min(commentLength, fileLen - END_RECORD_LENGTH);
        final ByteBuffer eocdBuf = ByteBuffer.allocate(recordOffsetRelative + END_RECORD_LENGTH);
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);

        final long fileOffset = fileLen - eocdBuf.capacity();
        file.seek(fileOffset);
        // Read
        file.readFully(eocdBuf.array(), eocdBuf.arrayOffset(), eocdBuf.capacity());
        int eocdOffset = findEocdOffset(eocdBuf);
        if (eocdOffset == -1) {
            // No EOCD found. The archive may not be a ZIP, or it has a long comment.
            return null;
        }
        ((Buffer) eocdBuf).position(eocdOffset);
        // The slice begins at the found record. Setting position through Buffer avoids the
        // ByteBuffer.position(int) override added in Java 9, which older runtimes lack.
        ByteBuffer eocdBuffer = eocdBuf.slice();
        eocdBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // fileOffset + eocdOffset is the record's absolute position in the file.
        return EndOfCentralDirectory.create(eocdBuffer, fileOffset + eocdOffset);
    }

    /**
     * All end-record fields are little-endian, so any other buffer order would read wrong values.
     */
    public static void checkLittleEndian(final ByteBuffer buf) {
        if (buf.order() != ByteOrder.LITTLE_ENDIAN)
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
    }
}
