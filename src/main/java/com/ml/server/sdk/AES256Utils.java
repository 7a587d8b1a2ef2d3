/*
 * Decrypts a Base64 license with a Base64 AES key in CBC mode with PKCS5 padding, taking the first
 * 16 decoded license bytes as the IV and the rest as ciphertext.
 */
package com.ml.server.sdk;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @ClassName: AES256Utils
 * @Description: 授权码解密。服务器以登录返回的私钥（Base64，32字节）做AES-256/CBC加密，
 * 授权码为Base64(16字节IV + 密文)
 */
public class AES256Utils {

	public byte[] decrypt(String license, String privateKey) throws Exception {
		byte[] key = Base64.decode(privateKey, Base64.DEFAULT);
		byte[] data = Base64.decode(license, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
				new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
		// Only bytes from offset 16 onward are decrypted; a decoded license shorter than 16 bytes
		// gives a negative length, and this call throws.
		return cipher.doFinal(data, 16, data.length - 16);
	}
}
