/*
 * Reads a channel name stored as JSON inside the APK signing block, which sits just before the ZIP
 * central directory. read locates the central directory from the end-of-central-directory record,
 * checks the block's trailing size and magic, then walks its length-prefixed ID-value pairs until
 * the channel ID matches. A missing or malformed structure, and any exception, ends in null.
 */
package com.brilatra.sdk.util.channel;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 从 APK 的 v2 签名块(APK Signing Block)中读取渠道信息 (Walle 格式: ID 0x71777777, 值为 JSON, 键 "channel")
 */
public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    /**
     * @return 渠道信息, 没有或读取出错时返回 null
     */
    public static ChannelInfo read(File apk) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, "r");
            long cdOffset = findCentralDirOffset(raf);
            // A signing block needs at least 32 bytes before the central directory (two 8-byte
            // size fields plus 16 magic bytes), so smaller offsets, including -1 when no EOCD was
            // found, mean no block.
            if (cdOffset < 32) {
                return null;
            }
            // 签名块尾部: 块大小(8) + 魔数(16)
            ByteBuffer footer = readBytes(raf, cdOffset - 24, 24);
            long blockSize = footer.getLong(0);
            // blockSize counts everything after the leading size field, so it must cover the
            // 24-byte footer and leave room for that 8-byte field before cdOffset.
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            // 整个签名块: 块大小(8) + ID-值对 + 块大小(8) + 魔数(16)
            ByteBuffer block = readBytes(raf, cdOffset - blockSize - 8, (int) (blockSize - 16));
            block.position(8);
            // Each pair needs at least an 8-byte length and a 4-byte ID.
            while (block.remaining() >= 12) {
                long pairLen = block.getLong();
                // pairLen covers the 4-byte ID plus the value; a length running past the block
                // aborts the scan rather than reading beyond it.
                if (pairLen < 4 || pairLen > block.remaining()) {
                    return null;
                }
                int id = block.getInt();
                int valueLen = (int) (pairLen - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLen];
                    block.get(value);
                    JSONObject json = new JSONObject(new String(value, "UTF-8"));
                    // Only the first pair with the channel ID is used; a missing channel key
                    // throws JSONException and ends in null.
                    return new ChannelInfo(json.getString("channel"));
                }
                block.position(block.position() + valueLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 从文件尾部查找中央目录结束记录(EOCD), 返回中央目录的起始偏移
    private static long findCentralDirOffset(RandomAccessFile raf) throws Exception {
        long fileSize = raf.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        // A ZIP comment is at most 0xffff bytes, so the EOCD starts within the last 22 + 65535
        // bytes, clamped to the file size.
        int maxCommentSize = (int) Math.min(0xffff, fileSize - EOCD_MIN_SIZE);
        ByteBuffer tail = readBytes(raf, fileSize - EOCD_MIN_SIZE - maxCommentSize, EOCD_MIN_SIZE + maxCommentSize);
        // Scans from the end backwards and accepts a signature only when its recorded comment
        // length equals the bytes after the record; commentSize 0 checks the last 22 bytes.
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            int pos = maxCommentSize - commentSize;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == commentSize) {
                // The EOCD field at offset 16 is the central directory start, read as unsigned 32
                // bits.
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer readBytes(RandomAccessFile raf, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        // ZIP and signing-block fields are little-endian.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
