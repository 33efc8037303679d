/*
 * Encrypts one file into another with AES in CBC mode with PKCS5 padding. The whole input is read
 * into memory and written out as ciphertext in one go. The key is the first 16 bytes of a SHA-256
 * digest of a constant string. Every exception goes to the caller.
 */
package ro.telnera.inventory.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileEncryptionHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ALGORITHM = "AES";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Padding adds 1 to 16 bytes, so a 100-byte file produces 112 bytes of output.
     */
    public static void encryptFile(File inputFile, File outputFile) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(SECRET_KEY.getBytes("UTF-8")); // Generate a 256-bit key

        SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(key, 16), ALGORITHM); // Use first 16 bytes for AES-128
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

        FileInputStream inputStream = new FileInputStream(inputFile);
        // The whole file goes into a single array, so its length must fit in an int.
        byte[] inputBytes = new byte[(int) inputFile.length()];
        inputStream.read(inputBytes);

        byte[] outputBytes = cipher.doFinal(inputBytes);

        FileOutputStream outputStream = new FileOutputStream(outputFile);
        outputStream.write(outputBytes);

        inputStream.close();
        outputStream.close();
    }
}
