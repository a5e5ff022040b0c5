/*
 * Byte-wise XOR transform shared by the frame codec and the string helpers.
 */
package com.belsanex.cn.ganga.base;

public final class IBH {

    /**
     * 逐字节异或 key，异或两次还原，所以加密和解密都用这一个方法
     */
    public static byte[] decodeXorVB1(byte[] data, int key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Only the key's low 8 bits matter because of the byte cast. The input array is left
            // unchanged.
            out[i] = (byte) (data[i] ^ key);
        }
        return out;
    }
}
