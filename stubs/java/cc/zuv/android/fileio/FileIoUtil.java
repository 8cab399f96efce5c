// Stand-in for the maker's cc.zuv file helpers: only the members this app calls.
package cc.zuv.android.fileio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileIoUtil
{
	private static final Logger logger = LoggerFactory.getLogger(FileIoUtil.class);

	/** Makes the folder and its parents; true when it exists afterwards. */
	public static boolean makeFolder(String path)
	{
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Writes data to the file (its folder made first); false when it could not be written. */
	public static boolean writeFile(byte[] data, String path)
	{
		File file = new File(path);
		if (file.getParentFile() != null)
		{
			makeFolder(file.getParent());
		}
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e)
		{
			logger.error("write " + path, e);
			return false;
		} finally
		{
			close(out);
		}
	}

	public static byte[] readFile(String path) throws IOException
	{
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try
		{
			int off = 0;
			while (off < data.length)
			{
				int n = in.read(data, off, data.length - off);
				if (n < 0)
				{
					throw new IOException("short read " + path);
				}
				off += n;
			}
			return data;
		} finally
		{
			close(in);
		}
	}

	private static void close(java.io.Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			} catch (IOException e)
			{
				logger.warn("close", e);
			}
		}
	}
}
