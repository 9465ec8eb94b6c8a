/*
 * Keeps its own copy of a byte array and writes it as lower-case hex, two digits per byte, high
 * half first.
 */
package com.github.ignition.support.http.cache;

/**
 * Bytes shown as lower-case hex, for cache keys.
 */
class ByteString {

    private final byte[] data;

    private ByteString(byte[] data) {
        this.data = data;
    }

    static ByteString of(byte[] data) {
        return new ByteString(data.clone());
    }

    String hex() {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking after the shift drops the sign bits: byte 0xA5 is -91, so -91 >> 4 is -6,
            // and & 0xf gives 10, which prints 'a'; then 5 prints '5'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
