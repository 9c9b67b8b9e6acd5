package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipUtil {

    static class ZipLocation {
        long size;
        long offset;
    }

    /**
     * CRC32 of exactly size bytes starting at offset, read in 16 KiB (0x4000) chunks. A zero size
     * gives the CRC of no input.
     */
    static long computeCrc(RandomAccessFile zipLibFile, ZipLocation zipLocation) throws IOException {

        CRC32 crc = new CRC32();
        long bytesRemaining = zipLocation.size;
        zipLibFile.seek(zipLocation.offset);

        final int BUFF_SIZE = 0x4000;
        int len = (int) Math.min(BUFF_SIZE, bytesRemaining);
        byte[] buf = new byte[BUFF_SIZE];
        // Reading also stops at end of file, so a size reaching past the end covers only the bytes
        // present.
        while ((len = zipLibFile.read(buf, 0, len)) != -1) {
            crc.update(buf, 0, len);
            bytesRemaining -= len;
            if (bytesRemaining == 0)
                break;
            len = (int) Math.min(BUFF_SIZE, bytesRemaining);
        }
        return crc.getValue();
    }

    /**
     * Locates the end of central directory record and reads the size and offset
     * of the central directory.
     */
    static ZipLocation findEndOfCentralDir(RandomAccessFile zipLibFile) throws IOException {

        ZipLocation zipLocation = new ZipLocation();

        // It must be big enough to contain the minimum size of the "End of central directory record".
        long fileSize = zipLibFile.length();
        // 22 is the record length with an empty comment, so this is the last position where the
        // signature can start.
        long temp = fileSize - 22;
        if (temp < 0) {
            throw new ZipException("File too short to be a zip file: " + zipLibFile.length());
        }

        // The maximum block size is the maximum size of the comment
        long topScan = fileSize - 65558;
        // 65558 is 22 plus 65535, the longest comment a 2-byte length allows. Shorter files are
        // scanned from offset 0.
        if (topScan < 0) {
            topScan = 0;
        }

        // Scan from the bottom since the "End of central directory record" is at the end.
        int endSig = Integer.reverseBytes(0x06054b50);
        while (temp >= topScan) {
            zipLibFile.seek(temp);
            // Zip fields are little-endian while readInt reads big-endian, hence the byte-reversed
            // signature.
            if (zipLibFile.readInt() == endSig) {
                // The file pointer is past the "End of central directory record" signature now.

                // Skip disk number of the "End of central directory record" (2 bytes)
                zipLibFile.skipBytes(2);

                // Skip disk number of the start of central directory (2 bytes)
                zipLibFile.skipBytes(2);

                // Skip total number of central directory entries on this disk (2 bytes)
                zipLibFile.skipBytes(2);

                // Skip total number of central directory entries (2 bytes)
                zipLibFile.skipBytes(2);

                // Read the central directory size and offset
                zipLocation.size = Integer.reverseBytes(zipLibFile.readInt()) & 0xFFFFFFFFL;

                // Both fields are unsigned 32-bit values. The mask keeps values of 2^31 and above
                // from turning negative.
                zipLocation.offset = Integer.reverseBytes(zipLibFile.readInt()) & 0xFFFFFFFFL;

                return zipLocation;
            }
            temp--;
        }

        throw new ZipException("End Of Central Directory signature not found");
    }

    static long computeFileCrc(File file) {

        try {

            RandomAccessFile apkFile = new RandomAccessFile(file, "r");

            try {

                ZipLocation zipLocation = findEndOfCentralDir(apkFile);

                // Only the central directory bytes are checksummed, not the whole file.
                return computeCrc(apkFile, zipLocation);

            } finally {

                apkFile.close();
            }

        } catch (IOException e) {
            // The IOException escapes unchecked, so callers receive it without a throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
