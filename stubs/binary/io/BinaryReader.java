// Stand-in for binary.io.BinaryReader (Alkitab app sources, not a published artifact): the reads
// that yes1.ParallelBlock and yes1.Yes1Reader make. See README "Stand-ins".
package binary.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Big-endian reader. Strings: V1 is a one-byte length and ISO-8859-1 bytes, V2 a one-byte length
 * and UTF-8 bytes, V3 a four-byte length and UTF-8 bytes; a short string is a one-byte count of
 * UTF-16 chars and the chars, a long string a four-byte count and the chars.
 */
public class BinaryReader {
    private final DataInputStream in;

    public BinaryReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public int readUint8() throws IOException {
        return in.readUnsignedByte();
    }

    public String readShortString() throws IOException {
        return readString(2 * in.readUnsignedByte(), "UTF-16BE");
    }

    public String readLongString() throws IOException {
        int count = in.readInt();
        if (count < 0 || count > Integer.MAX_VALUE / 2) throw new IOException("Invalid string length: " + count);
        return readString(2 * count, "UTF-16BE");
    }

    public String readStringV1() throws IOException {
        return readString(in.readUnsignedByte(), "ISO-8859-1");
    }

    public String readStringV2() throws IOException {
        return readString(in.readUnsignedByte(), "UTF-8");
    }

    public String readStringV3() throws IOException {
        int length = in.readInt();
        if (length < 0) throw new IOException("Invalid string length: " + length);
        return readString(length, "UTF-8");
    }

    private String readString(int length, String charset) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, Charset.forName(charset));
    }
}
