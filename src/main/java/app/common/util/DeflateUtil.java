/*
 * Compresses the UTF-8 bytes of a string in one pass. All input is given at once and finish marks
 * its end. deflate is then drained in 4 KB steps until finished, and end frees the native
 * compressor.
 */
package app.common.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

/**
 * 压缩问题上报的请求体（Content-Encoding: deflate，zlib 格式）
 */
public class DeflateUtil {

    public static byte[] compress(String text) {
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }
}
