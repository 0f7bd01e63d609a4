/*
 * Computes a file's MD5 by streaming its bytes through a digest, so the whole file is never held
 * in memory.
 */
package com.tordarix.fileutils.diverse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class HashUtils {

    /**
     * Lower-case hex MD5 of the file's bytes.
     */
    public static String getMd5FromFile(String path) throws IOException, NoSuchAlgorithmException {
        // Throws NoSuchAlgorithmException if the runtime has no MD5 provider.
        MessageDigest md = MessageDigest.getInstance("MD5");
        // Every byte read through the DigestInputStream updates md, and try-with-resources closes
        // the file even when reading fails.
        try (InputStream in = new DigestInputStream(Files.newInputStream(Paths.get(path)), md)) {
            in.transferTo(OutputStream.nullOutputStream());
        }
        return HexFormat.of().formatHex(md.digest());
    }
}
