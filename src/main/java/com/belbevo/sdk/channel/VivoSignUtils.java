/*
 * Builds an MD5 signature over the sorted key=value pairs and the hashed app key, returning 32
 * lowercase hex characters.
 */
package com.belbevo.sdk.channel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {

    /**
     * vivo 签名：除 signature、signMethod 和空值外的参数按 key 排序拼成 k=v&...，
     * 后接 "&" + MD5(appKey)，再取 MD5（小写十六进制）。
     */
    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the keys, so the caller's map order does not matter, and a null key
        // throws here. For example, {b=2, a=1, signature=x} yields "a=1&b=2&" followed by
        // md5(appKey).
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            if ("signature".equals(key) || "signMethod".equals(key) || StringUtil.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(key).append('=').append(entry.getValue()).append('&');
        }
        // Each kept pair already ends with '&'. If no pair is kept, only md5(appKey) is hashed.
        sb.append(md5(appKey));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0–255 and %02x pads it, so 0x0a prints as 0a
                // and the 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
