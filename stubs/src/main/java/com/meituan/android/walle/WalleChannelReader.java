// Stand-in for Meituan Walle's com.meituan.android.walle.WalleChannelReader (the channel reader
// the app calls is not served). It reads the channel that Walle writes into the APK Signing Block
// (id 0x71777777, a JSON object with a "channel" entry); an APK without one gives null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            if (apk == null) {
                return null;
            }
            RandomAccessFile file = new RandomAccessFile(apk, "r");
            try {
                String json = readChannelBlock(file);
                return json == null ? null : new JSONObject(json).optString("channel", null);
            } finally {
                file.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile file) throws Exception {
        // End of central directory: 22 bytes plus a comment of at most 65535 bytes.
        long length = file.length();
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer end = read(file, length - tail, tail);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == 0x06054b50 && (end.getShort(i + 20) & 0xffff) == tail - 22 - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDir = end.getInt(eocd + 16) & 0xffffffffL;
        if (centralDir < 32) {
            return null;
        }
        // The signing block ends right before the central directory with its size and magic.
        ByteBuffer footer = read(file, centralDir - 24, 24);
        if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) {
            return null;
        }
        long blockSize = footer.getLong(0);
        ByteBuffer pairs = read(file, centralDir - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) (pairLength - 4)];
                pairs.get(value);
                return new String(value, "UTF-8");
            }
            pairs.position(pairs.position() + (int) (pairLength - 4));
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
