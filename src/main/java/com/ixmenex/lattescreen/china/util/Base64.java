/*
 * Encodes bytes as standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet and '='
 * padding. The static block builds the alphabet and a reverse table, and encode packs each group
 * of three bytes into four characters.
 */
package com.ixmenex.lattescreen.china.util;

public class Base64
{
	private static final String lineSeparator;
	private static final char[] alphabet;
	private static final byte[] decodeTable;
	static
	{
		lineSeparator = System.getProperty("line.separator");

		// to translate a value to a character is quite easy.
		alphabet = new char[64];

		char c;
		int i = 0;
		for (c = 'A'; c <= 'Z'; c++)
			alphabet[i++] = c;
		for (c = 'a'; c <= 'z'; c++)
			alphabet[i++] = c;
		for (c = '0'; c <= '9'; c++)
			alphabet[i++] = c;
		alphabet[i++] = '+';
		alphabet[i++] = '/';

		// Indexed by ASCII code: each alphabet character maps to its 6-bit value and every other
		// code maps to -1.
		decodeTable = new byte[128];
		for (i = 0; i < decodeTable.length; i++)
			decodeTable[i] = (byte)-1;

		// but to translate a character *code* to the corresponding 6 bits value
		// is nearly as easy.
		for (i = 0; i < 64; i++)
		{
			decodeTable[alphabet[i]] = (byte)i;
		}
	}

	public static String encodeString(String s)
	{
		return new String(encode(s.getBytes()));
	}
	
	public static char[] encode(byte[] data)
	{
		return encode(data, 0, data.length);
	}

	public static char[] encode(byte[] data, int start, int len)
	{
		// Four characters for each started group of three bytes, so 4 input bytes give (4+2)/3*4 =
		// 8 characters; no line separators are inserted.
		char[] out = new char[(len + 2) / 3 * 4];

		for (int i = start, index = 0; i < start + len; i += 3, index += 4)
		{
			boolean quad = false;
			boolean trip = false;

			// Up to three bytes fill a 24-bit value; absent bytes stay zero and their output
			// positions become '='. For "M" (0x4D) this yields "TQ==".
			int val = (0xFF & (int)data[i]);
			val <<= 8;
			if ((i + 1) < (start + len))
			{
				val |= (0xFF & (int)data[i + 1]);
				trip = true;
			}
			val <<= 8;
			if ((i + 2) < (start + len))
			{
				val |= (0xFF & (int)data[i + 2]);
				quad = true;
			}
			out[index + 3] = quad ? alphabet[val & 0x3F] : '=';
			val >>= 6;
			out[index + 2] = trip ? alphabet[val & 0x3F] : '=';
			val >>= 6;
			out[index + 1] = alphabet[val & 0x3F];
			val >>= 6;
			out[index] = alphabet[val & 0x3F];
		}

		return out;
	}
}
