/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS7 padding, and carries the
 * ciphertext as Base64 without line breaks. The key comes from a seed string. The string methods
 * derive that key through createKey, pass the shared iv array to the byte methods, and convert
 * between text, bytes and Base64 around those calls. decrypt only reverses encrypt when it gets
 * the same seed, because both string methods use the one iv.
 */
package com.sysadex.sevennujoom.android.helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypto
{
    /**
     * One 16-byte array, the AES block size, used as the IV by both string methods. The byte
     * methods use whatever iv their caller passes.
     */
    private static final byte[] iv = new byte[] { 0,
                                                  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    
    public static String encrypt(String seed, String cleartext) throws GeneralSecurityException
    {
        try
        {
            SecretKeySpec rawKey = createKey(seed);
            byte[] result = encryptBytes(rawKey, iv, cleartext.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        }
        catch (UnsupportedEncodingException e)
        {
            // Wraps the encoding failure so that callers only need to handle
            // GeneralSecurityException.
            throw new GeneralSecurityException(e);
        }
    }
    
    /**
     * The key is the SHA-256 digest of the seed's UTF-8 bytes, so it is always 32 bytes, which
     * selects AES-256. The same seed always gives the same key.
     */
    private static SecretKeySpec createKey(String seed) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] inBytes = seed.getBytes("UTF-8");
        digest.update(inBytes, 0, inBytes.length);
        byte[] outBytes = digest.digest();
        return new SecretKeySpec(outBytes, "AES");
    }
    
    public static byte[] encryptBytes(SecretKeySpec skeySpec, byte[] iv, byte[] clearBytes)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        
        // A new Cipher is made on each call, so no cipher state is shared between calls.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(clearBytes);
        
    }
    
    
    public static String decrypt(String seed, String encryptedStr) throws GeneralSecurityException
    {
        try
        {
            SecretKeySpec rawKey = createKey(seed);
            // The input must be Base64 as produced by encrypt. A wrong seed or changed text
            // normally fails in doFinal with BadPaddingException.
            byte[] encrypted = Base64.decode(encryptedStr, Base64.NO_WRAP);
            byte[] result = decryptBytes(rawKey, iv, encrypted);
            String decrypted = new String(result, "UTF-8");
            return decrypted;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new GeneralSecurityException(e);
        }
    }
    
    public static byte[] decryptBytes(SecretKeySpec skeySpec, byte[] iv, byte[] encrypted)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }
    
}
