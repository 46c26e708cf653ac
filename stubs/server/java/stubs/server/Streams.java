// Stand-in for the app's backend (which cannot be had): the streams behind the addresses it hands out. Every *.m3u8
// is a short, ended HLS playlist of *.ts segments, and every *.ts (a segment, or a film the P2P engine relays) is a few
// seconds of MPEG-TS written here: PAT, PMT and one AAC (ADTS) audio stream of silent frames. No media file is fetched.
package stubs.server;

import java.io.ByteArrayOutputStream;

import stubs.server.MockServer.Res;

final class Streams {
    static final int SEGMENTS = 3, SECONDS = 4;
    private static final int PMT = 0x1000, AUDIO = 0x100, CLOCK = 90000, FRAMES_PER_PES = 8;
    /** A silent AAC-LC mono frame (raw data block). */
    private static final byte[] SILENCE = {0x01, 0x40, 0x20, 0x07};

    private Streams() {
    }

    /** "/live/1.m3u8": segments "1/0.ts", "1/1.ts", ... (relative to the playlist). */
    static Res playlist(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".m3u8".length());
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i < SEGMENTS; i++) sb.append("#EXTINF:").append(SECONDS).append(".0,\n").append(name).append('/').append(i).append(".ts\n");
        return Res.text(200, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString());
    }

    /** One segment; a segment named by its number starts where the one before it ends. */
    static Res segment(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".ts".length());
        long start = CLOCK + (name.matches("\\d{1,4}") ? Integer.parseInt(name) * (long) SECONDS * CLOCK : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] counters = new int[0x2000];
        section(out, counters, 0, new byte[]{0x00, (byte) 0xB0, 13, 0x00, 0x01, (byte) 0xC1, 0, 0, 0x00, 0x01,
                (byte) (0xE0 | PMT >> 8), (byte) PMT});
        section(out, counters, PMT, new byte[]{0x02, (byte) 0xB0, 18, 0x00, 0x01, (byte) 0xC1, 0, 0,
                (byte) (0xE0 | AUDIO >> 8), (byte) AUDIO, (byte) 0xF0, 0, 0x0F, (byte) (0xE0 | AUDIO >> 8), (byte) AUDIO, (byte) 0xF0, 0});
        int frames = SECONDS * 48000 / 1024;
        for (int f = 0; f < frames; f += FRAMES_PER_PES) {
            long pts = start + f * 1024L * CLOCK / 48000;
            ByteArrayOutputStream pes = new ByteArrayOutputStream();
            pes.write(0);
            pes.write(0);
            pes.write(1);
            pes.write(0xC0);
            int n = Math.min(FRAMES_PER_PES, frames - f), length = 7 + SILENCE.length;
            int pesLength = 3 + 5 + n * length;
            pes.write(pesLength >> 8);
            pes.write(pesLength);
            pes.write(0x80);
            pes.write(0x80);
            pes.write(5);
            pes.write((int) (0x21 | (pts >> 29) & 0x0E));
            pes.write((int) (pts >> 22));
            pes.write((int) (0x01 | (pts >> 14) & 0xFE));
            pes.write((int) (pts >> 7));
            pes.write((int) (0x01 | (pts << 1) & 0xFE));
            for (int i = 0; i < n; i++) {
                // ADTS: MPEG-4, no CRC, AAC LC, 48 kHz, one channel, frame length
                pes.write(0xFF);
                pes.write(0xF1);
                pes.write(0x4C);
                pes.write(0x40 | length >> 11 & 3);
                pes.write(length >> 3);
                pes.write((length & 7) << 5 | 0x1F);
                pes.write(0xFC);
                pes.write(SILENCE, 0, SILENCE.length);
            }
            byte[] data = pes.toByteArray();
            for (int off = 0; off < data.length; ) off = packet(out, counters, AUDIO, off == 0 ? pts - CLOCK / 10 : -1, data, off);
        }
        return new Res(200, "video/mp2t", out.toByteArray());
    }

    /** A PSI section (pointer field, section, its CRC) in one packet. */
    private static void section(ByteArrayOutputStream out, int[] counters, int pid, byte[] section) {
        byte[] data = new byte[section.length + 5];
        System.arraycopy(section, 0, data, 1, section.length);
        int crc = 0xFFFFFFFF;
        for (byte b : section) {
            crc ^= (b & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) data[section.length + 1 + i] = (byte) (crc >> (24 - 8 * i));
        packet(out, counters, pid, -1, data, 0);
    }

    /** One 188-byte packet of data from off (with a PCR when pcr >= 0, stuffed at the end); returns the next offset. */
    private static int packet(ByteArrayOutputStream out, int[] counters, int pid, long pcr, byte[] data, int off) {
        int left = data.length - off, field = pcr >= 0 ? 8 : 0;
        if (left < 184 - field) field = 184 - left;
        out.write(0x47);
        out.write((off == 0 ? 0x40 : 0) | pid >> 8);
        out.write(pid);
        out.write((field > 0 ? 0x30 : 0x10) | counters[pid]++ & 0x0F);
        if (field > 0) {
            out.write(field - 1);
            if (field > 1) out.write(pcr >= 0 ? 0x10 : 0);
            int used = 2;
            if (pcr >= 0) {
                out.write((int) (pcr >> 25));
                out.write((int) (pcr >> 17));
                out.write((int) (pcr >> 9));
                out.write((int) (pcr >> 1));
                out.write((int) ((pcr & 1) << 7 | 0x7E));
                out.write(0);
                used += 6;
            }
            for (int i = used; i < field; i++) out.write(0xFF);
        }
        int n = Math.min(left, 184 - field);
        out.write(data, off, n);
        return off + n;
    }
}
