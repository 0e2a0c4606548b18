package unnamed;

import java.nio.charset.Charset;

// A byte buffer read line by line: a the data, b the read position, c the limit (TaggedHolder's
// unreached WebVTT role).
public class uv3 {

    public byte[] a = new byte[0];
    public int b;
    public int c;

    /** Reads data up to limit from the start. */
    public void D(int limit, byte[] data) {
        this.a = data;
        this.c = limit;
        this.b = 0;
    }

    public void F(int position) {
        this.b = position;
    }

    /** Bytes left to read. */
    public int a() {
        return c - b;
    }

    public String r(int length, Charset charset) {
        String s = new String(a, b, length, charset);
        b += length;
        return s;
    }

    /** The next line without its terminator (\n, \r or \r\n), or null at the limit. */
    public String h(Charset charset) {
        if (a() == 0) {
            return null;
        }
        int end = b;
        while (end < c && a[end] != '\n' && a[end] != '\r') {
            end++;
        }
        String line = new String(a, b, end - b, charset);
        b = end;
        if (b < c && a[b] == '\r') {
            b++;
        }
        if (b < c && a[b] == '\n') {
            b++;
        }
        return line;
    }
}
