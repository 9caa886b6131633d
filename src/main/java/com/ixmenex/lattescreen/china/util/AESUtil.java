/*
 * Encrypts a string with AES under a key returned by the native getEncKey, and returns the
 * ciphertext as "Value" and the IV as "IV" in a JSONObject. enc picks the key and the output form,
 * which is hex when enc is 3 and Base64 otherwise. A separate numeric code picks the mode and
 * padding through getTransformation.
 */
package com.ixmenex.lattescreen.china.util;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AESUtil
{
	static
	{
		System.loadLibrary("adlatte.sdk.0.5");
	}

	private static String ecbPkcs5Transform = "AES/ECB/PKCS5PADDING";
	private static String ecbPkcs7Transform = "AES/ECB/PKCS7PADDING";
	private static String ecbNoPaddingTransform = "AES/ECB/NoPadding";
	private static String cbcPkcs5Transform = "AES/CBC/PKCS5PADDING";
	private static String cbcPkcs7Transform = "AES/CBC/PKCS7PADDING";
	private static String cbcNoPaddingTransform = "AES/CBC/NoPadding";

	/**
	 * Codes 10, 20 and 30 select ECB, and 40, 50 and 60 select CBC, each with PKCS5, PKCS7 or no
	 * padding; any other code gives an empty name, which Cipher.getInstance rejects.
	 */
	private static String getTransformation(int transformation)
	{
		switch (transformation)
		{
			case 10:
				return ecbPkcs5Transform;

			case 20:
				return ecbPkcs7Transform;

			case 30:
				return ecbNoPaddingTransform;

			case 40:
				return cbcPkcs5Transform;

			case 50:
				return cbcPkcs7Transform;

			case 60:
				return cbcNoPaddingTransform;                
		}

		return "";
	}

	public static JSONObject encrypt(String toEncrypt, int enc, int transformation) throws InvalidKeyException, NoSuchAlgorithmException, InvalidParameterSpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException
	{					
		String encKey = getEncKey(enc);

		String transform = getTransformation(transformation);
		
		SecretKeySpec sks = new SecretKeySpec(encKey.getBytes(), "AES");
		
		Cipher cipher = Cipher.getInstance(transform);
		cipher.init(Cipher.ENCRYPT_MODE, sks);

		// Under CBC, init without an IV makes the cipher generate one, and it is read back here;
		// ECB has no parameters, so iv stays 16 zero bytes.
		AlgorithmParameters params = cipher.getParameters();

		byte[] iv = new byte[16];
		
		if(params != null)
		{			
			IvParameterSpec ivps = params.getParameterSpec(IvParameterSpec.class);

			iv = ivps.getIV();
		}

		byte[] cryptoDataBuffer;
		
		// Sixteen spaces go on each side of the CBC input. With NoPadding (30 or 60), the input's
		// byte length must be a multiple of 16, or doFinal throws IllegalBlockSizeException.
		if(transformation == 40 || transformation == 50 || transformation == 60)
		{
			//for CBC mode
			String dummyString = "                ";
			
			dummyString += toEncrypt + "                ";
			
			cryptoDataBuffer = cipher.doFinal(dummyString.getBytes());
		}
		else
			cryptoDataBuffer = cipher.doFinal(toEncrypt.getBytes());
		
		
		String encrypted;
		String ivString;

		JSONObject jEncrypted = new JSONObject();
        
		if (enc == 3)
		{            
			ivString = "";

			StringBuffer hex = new StringBuffer(cryptoDataBuffer.length * 2);
			
			for (int i = 0; i < cryptoDataBuffer.length; i++)
			{
				// Prefixing "0" and keeping the last two characters gives two digits per byte:
				// 0x0A becomes "0a", and 0xFF becomes "ff" from "0ff".
				String hexstring = "0" + 
						Integer.toHexString(cryptoDataBuffer[i] & 0xFF);
				
				hex.append(hexstring.substring(hexstring.length() - 2));
			}

			encrypted = hex.toString();
		}
		else
		{			
			encrypted = new String(Base64.encode(cryptoDataBuffer));
			ivString = new String(Base64.encode(iv));
		}

		jEncrypted.put("Value", encrypted);
		jEncrypted.put("IV", ivString);

		return jEncrypted;
	}
	
	static native String getEncKey(int enc);
}
