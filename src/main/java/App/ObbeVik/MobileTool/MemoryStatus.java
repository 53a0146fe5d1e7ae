/*
 * Storage helpers: whether an external card is present, and byte counts formatted in units from B
 * to TB.
 */
package App.ObbeVik.MobileTool;

import java.math.BigDecimal;

public class MemoryStatus
{
	public static boolean externalMemoryAvailable()
	{
		return Setting.HasExternalCard();
	}

	/**
	 * Bytes in the largest unit that keeps the number at 1 or more, rounded to the given number of
	 * decimals: formatSize(1536, 3) is "1.5KB".
	 */
	public static String formatSize(long size, int decimals)
	{
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = size;
		int unit = 0;
		// Stops at TB, so larger sizes stay in TB: 2048 TB shows as "2048TB".
		while (value >= 1024 && unit < units.length - 1)
		{
			value /= 1024;
			unit++;
		}
		return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
	}
}
