package unnamed;

import java.nio.charset.Charset;

// A byte buffer read from a position up to a limit (TaggedHolder's unreached WebVTT and
// stream-seek roles).
public class ByteReader {

    public byte[] data = new byte[0];
    public int position;
    public int limit;

    /** Resets to an empty buffer of at least limit bytes. */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        position = 0;
        this.limit = limit;
    }

    /** Reads data up to limit from the start. */
    public void reset(int limit, byte[] data) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    /** Bytes left to read. */
    public int bytesLeft() {
        return limit - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 255;
    }

    public int readUnsignedShort() {
        int value = (data[position] & 255) << 8 | (data[position + 1] & 255);
        position += 2;
        return value;
    }

    public String readString(int length, Charset charset) {
        String s = new String(data, position, length, charset);
        position += length;
        return s;
    }

    /** The next line without its terminator (\n, \r or \r\n), or null at the limit. */
    public String readLine(Charset charset) {
        if (bytesLeft() == 0) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != '\n' && data[end] != '\r') {
            end++;
        }
        String line = new String(data, position, end - position, charset);
        position = end;
        if (position < limit && data[position] == '\r') {
            position++;
        }
        if (position < limit && data[position] == '\n') {
            position++;
        }
        return line;
    }
}
