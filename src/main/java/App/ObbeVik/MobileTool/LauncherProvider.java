/*
 * Wraps the SQLite helper for "launcher.db" at version 1. onCreate, onUpgrade and loadDefaultInfo
 * all do nothing, so this class creates no tables in a new database and changes nothing on an
 * upgrade.
 */
package App.ObbeVik.MobileTool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the app's database. Setting.createTables makes its tables.
 */
public class LauncherProvider
{
	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context)
		{
			super(context, "launcher.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}

		/**
		 * Called on the first run. The voice app has no default favourites or gestures to load,
		 * and its settings take their defaults from GetConfig.
		 */
		public void loadDefaultInfo(SQLiteDatabase db)
		{
		}
	}
}
