// Stand-in for the maker's cc.zuv digest helper: digests a string with a java.security algorithm
// (the app asks for "MD5") and renders the bytes as lower-case hex.
package cc.zuv.utility;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestCoder
{
	public static byte[] Digest(String algorithm, String data)
	{
		try
		{
			return MessageDigest.getInstance(algorithm).digest(data.getBytes(Charset.forName("UTF-8")));
		} catch (NoSuchAlgorithmException e)
		{
			throw new IllegalArgumentException(algorithm, e);
		}
	}

	public static String getHexString(byte[] data)
	{
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
		{
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
