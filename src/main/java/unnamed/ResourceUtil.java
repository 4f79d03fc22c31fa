/*
 * Static helpers shared by the game. One Random and one small system font, measured once at class
 * load, back the random, width and text helpers. readResource turns a classpath resource into
 * bytes, and loadImage decodes those bytes into an Image. The rest are integer helpers for
 * wrapping an index, resizing an array of rows and testing rectangle overlap. Read failures are
 * printed and reported as null rather than thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ResourceUtil {
    private static final Random random;
    private static final Font font;
    public static final int fontHeight;
    public static final int wideCharWidth;
    public static final int narrowCharWidth;
    public static byte[] pngSignature;
    public static byte[] pngTrailer;

    static {
        random = new Random();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = font.getHeight();
        // Widths are measured once, on a CJK character and on 'a', and charWidth chooses between
        // these two instead of measuring each character.
        wideCharWidth = font.charWidth('你');
        narrowCharWidth = font.charWidth('a');
        pngSignature = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
        pngTrailer = new byte[]{0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
    }

    public static final Font getFont() {
        return font;
    }

    public static final int randomBelow(int maxValue) {
        // Returns 0 through maxValue inclusive, so randomBelow(100) has 101 possible results.
        return randomRange(0, maxValue);
    }

    public static final int randomRange(int min, int max) {
        // Both ends are inclusive: randomRange(0, 4) takes the absolute value modulo 5, giving 0
        // to 4. max must be at least min, since max = min - 1 makes the modulus zero and throws
        // ArithmeticException.
        return Math.abs(random.nextInt()) % (max + 1 - min) + min;
    }

    public static final byte[] readResource(String path) {
        return readResource(path, true);
    }


    public static final byte[] readResource(String path, boolean flag) {
        try {
            InputStream stream;
            // The absolute path resolves through the game's own classes. A missing resource is logged
            // and null is returned.
            if ((stream = ResourceUtil.class.getResourceAsStream(path)) == null) {
                throw new IOException(path + "\ufffd\u013c\ufffd\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\ufffd");
            } else {
                // Reads to the end: available() and one read() may give less than the whole resource.
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int n;
                while ((n = stream.read(chunk)) != -1)
                    data.write(chunk, 0, n);
                stream.close();
                return data.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final DataInputStream toDataInput(byte[] bytes) {
        // A null array, as returned when a read fails, passes through as null, so callers can
        // chain readResource straight into this.
        if (bytes == null) {
            return null;
        }
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        return new DataInputStream(stream);
    }


    public static final int wrapIndex(int value, int limit, int type) {
        switch (type) {
            case 0:
                // Type 0 steps back one and wraps 0 to limit - 1, so wrapIndex(0, 5, 0) is 4. Type
                // 1 steps forward modulo limit, so wrapIndex(4, 5, 1) is 0. Any other type gives
                // 0. A limit of 0 makes type 1 divide by zero.
                if (value - 1 < 0 && limit > 0) {
                    return limit - 1;
                } else {
                    return value - 1;
                }
            case 1:
                return (value + 1) % limit;
            default:
                return 0;
        }
    }

    public static final int[][] resizeRows(int[][] source, int delta) {
        // Copies every row, or all but the last when delta is -1, and any added slots stay null: 3
        // rows with delta 2 gives 5 slots, the last two null. A delta of -2 or less throws
        // ArrayIndexOutOfBoundsException, because the copy still covers length - 1 rows.
        int[][] result = new int[source.length + delta][];
        System.arraycopy(source, 0, result, 0, delta == -1 ? source.length - 1 : source.length);
        return result;
    }

    public static final boolean rectsOverlap(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        // All tests are strict, so rectangles that only share an edge do not overlap: x1 0 with
        // width1 10 and x2 10 fails x2 < x1 + width1.
        if (y2 + height2 > y1 && y2 < y1 + height1 && x2 + width2 > x1 && x2 < x1 + width1) {
            return true;
        }

        return false;

    }

    public static final int stringWidth(String value) {
        return font.stringWidth(value);
    }

    public static final int charWidth(char ch) {
        int width = 0;
        if (isWideChar(ch)) {
            width = wideCharWidth;
        } else {
            width = narrowCharWidth;
        }

        return width;
    }

    private static final boolean isWideChar(char ch) {
        // Any char code of 256 or more counts as wide.
        if (ch < 256 && ch >= 0) {
            return false;
        } else {
            return true;
        }
    }

    public static final Image loadImage(String path) {
        // Decodes without PNG wrapping. It returns null when the resource is missing or reading
        // fails; an IllegalArgumentException from Image.createImage on undecodable bytes is not
        // caught here.
        return loadImageRaw(path, true);
    }

    public static final Image loadImageRaw(String path, boolean flag) {
        return decodeImage(path, false, flag);
    }

    // wrapPng restores the PNG signature and IEND chunk around the stored bytes
    private static final Image decodeImage(String path, boolean wrapPng, boolean flag) {
        try {
            byte[] data;
            if ((data = readResource(path, flag)) == null) {
                return null;
            } else {
                if (wrapPng) {
                    DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(buffer);
                    output.write(pngSignature);
                    output.write(data);
                    input.close();
                    output.write(pngTrailer);
                    data = buffer.toByteArray();
                    buffer.close();
                }

                return Image.createImage(data, 0, data.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
