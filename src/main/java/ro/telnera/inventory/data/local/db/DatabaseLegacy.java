package ro.telnera.inventory.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ro.telnera.inventory.utils.C;
import ro.telnera.inventory.utils.ExceptionHelper;

/**
 * Opens a database file that is shipped in the app's assets and copied into the app's databases
 * folder on first use. The copy is made by createDataBase. All queries then go through the static
 * handle that openDataBase sets.
 */
public class DatabaseLegacy extends SQLiteOpenHelper
{
	//The Android's default system path of your application database.
	private static String DB_PATH;

	/**
	 * Shared across instances. close() and every query method act on whichever database was opened
	 * last.
	 */
	private static SQLiteDatabase database;

	private String dbName;

	private static final int DATABASE_VERSION = 1;

	private final Context myContext;

	public DatabaseLegacy(Context context, String dbName)
	{
		super(context, dbName, null, DATABASE_VERSION);
		this.dbName = dbName;
		if (Build.VERSION.SDK_INT >= 4.2)
		{
			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		}
		else
		{
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}
		this.myContext = context;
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
	 * Creates a empty database on the system and rewrites it with your own database.
	 */
	public void createDataBase() throws IOException
	{
		// The check opens the file read-only and closes it again. A file that exists but fails to
		// open counts as missing, so it gets copied over.
		boolean dbExist = checkDataBase();

		if(dbExist)
		{
			//do nothing - database already exist
		}
		else
		{

			//By calling this method and empty database will be created into the default system path
			//of your application so we are gonna be able to overwrite that database with our database.
			database = this.getReadableDatabase();
			database.close();

			try
			{
				// The helper's database has already been closed above. Only its path is still
				// used, and the asset is written over that file.
				copyDataBase(database.getPath());
			}
			catch (IOException e)
			{
				// A failed copy is rethrown as an Error rather than an IOException, so callers
				// that catch only IOException will not catch it.
				throw new Error("Error copying database");
			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 *
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase()
	{

		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = DB_PATH + dbName;
			File database = new File(myPath);

			if(database.exists() && !database.isDirectory())
			{
				// Any open failure is caught and logged below, and the method then returns false.
				checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			}
		}
		catch(SQLiteException e)
		{
			Log.e(C.T, "Eroare la deschiderea bazei de date !");
		}

		if(checkDB != null)
		{

			checkDB.close();

		}

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 */
	private void copyDataBase(String currentEmptyDatabasePath) throws IOException
	{

		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(dbName);

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(currentEmptyDatabasePath);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream. The loop also stops on a 0-length read.
		while ((length = myInput.read(buffer))>0)
		{
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

		Log.d(C.T3, "Am copiat baza de date!");

	}

	public boolean openDataBase() {

		boolean result = false;

		Log.d(C.T3, "DATABASE LOCATION: " + DB_PATH + dbName);

		try
		{
			//Open the database
			String myPath = DB_PATH + dbName;
			// This opens with write-ahead logging and replaces the shared handle. Only a locked
			// database is caught here; any other SQLiteException reaches the caller.
			database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING);

			result = true;

		}
		catch(SQLiteDatabaseLockedException e)
		{
			ExceptionHelper.logException(e);
		}

		return result;
	}

	@Override
	public synchronized void close()
	{
		// Closes the shared handle as well as the helper's own database.
		if(database != null)
			database.close();
		super.close();
	}

	/**
	 * Execute an SQL query which don't returns other data( insert, delete, update)
	 */
	public void execute(String query)
	{
		database.execSQL(query);
	}

	/**
	 * Inserts a new row in a table from your database
	 * @return the row ID
	 */
	public long insert(String tableName, ContentValues cv)
	{
		// If no database has been opened, this returns 0 and inserts nothing.
		// SQLiteDatabase.insert itself returns -1 on failure.
		long result = 0;

		if(database != null)
		{
			result = database.insert(tableName, null, cv);
		}

		return result;
	}

	/**
	 * Updates a row in a table from database
	 */
	public int update(String tableName, ContentValues cv, String pKey, String pKeyValue)
	{
		// The key value is joined into the WHERE clause as raw text with no quotes. A string key
		// value must therefore already carry its own quotes.
		return database.update(tableName, cv, pKey + "=" + pKeyValue, null);

	}

    /**
     * @return the result of the SQL query
     */
    public Cursor select(String query)
    {
        return database.rawQuery(query, null);
    }

	/**
	 * The values in cond bind, in order, to the ? placeholders in query.
	 */
	public Cursor selectEscaped(String query, String[] cond)
	{
		return database.rawQuery(query, cond);
	}

}
