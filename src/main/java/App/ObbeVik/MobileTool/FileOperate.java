/*
 * Small file helpers: a byte-for-byte copy of one file onto another, the last segment of a path,
 * and creating a directory together with its missing parents.
 */
package App.ObbeVik.MobileTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOperate
{
	public void copyFile(File source, File target) throws IOException
	{
		InputStream in = new FileInputStream(source);
		try
		{
			// Opened inside the outer try, so the input still closes if the target can't be
			// opened.
			OutputStream out = new FileOutputStream(target);
			try
			{
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	public static String getFileName(String path)
	{
		return new File(path).getName();
	}

	public boolean CreateMultiDir(String path)
	{
		File dir = new File(path);
		return dir.exists() || dir.mkdirs();
	}
}
