package ro.telnera.inventory.core;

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

/**
 * Wraps one prebuilt SQLite file shipped in assets; the schema is never created or migrated here,
 * so onCreate and onUpgrade stay empty.
 */
public class Database extends SQLiteOpenHelper {

	// Database fields

	//path catre baza de date (de obicei este /data/data/nume_pachet/databases/
	private static String DB_PATH = C.DB_PATH;

	private static String DB_NAME = C.DB_NAME;

	private static final int DATABASE_VERSION = 1;

	private final Context myContext;

	private static SQLiteDatabase database;

	private static Database instance;

	/**
	 * initializeaza obiectul (daca nu exista deja) si il intoarce
	 */
	public static synchronized Database getInstance(Context context) {

		if (instance == null) {
			instance = new Database(context);
			// The handle opened here is static and shared by every caller; openDataBase replaces
			// it and close releases it for all of them.
			database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING);
		}

		return instance;
	}
	/**
	 * constructor
	 * iau un obiect Context ca parametru pentru a ma putea folosi de resursele din aplicatie
	 */
	public Database(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);

		// The SDK_INT int is compared with a double, so any level from 5 up takes the dataDir
		// path.
		if (Build.VERSION.SDK_INT >= 4.2) {
			// This assignment overwrites the static DB_PATH, so the path depends on the first
			// Context passed in.
			DB_PATH = context.getApplicationInfo().dataDir+"/databases/";
		}
		else {
			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}

		this.myContext = context;
	}
	/**
	 * Creeaza o baza de date goala in sistemul de operare si rescrie baza de date default
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if(!dbExist){

			//By calling this method and empty database will be created into the default system path
			//of your application so we are gonna be able to overwrite that database with our database.
			database = this.getReadableDatabase();
			database.close();

			try {

				// The path is still readable after close; the copy overwrites the empty file byte
				// for byte.
				copyDataBase(database.getPath());

			} catch (IOException e) {

				// The IOException is turned into an Error, which ordinary catch (Exception) blocks
				// do not catch.
				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * verifica daca baza de date a fost deja generata
	 * @return true daca exista, false daca nu
	 */
	public boolean checkDataBase(){

		SQLiteDatabase checkDB = null;

		try{
			String myPath = DB_PATH + DB_NAME;
			File file = new File(myPath);

			// A missing file or a directory counts as "no database" without trying to open it.
			if (file.exists() && !file.isDirectory()) {
				checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			}

		}catch(SQLiteException e){

			Log.e(C.T, "Eroare la deschiderea bazei de date !");

		}

		if(checkDB != null){

			checkDB.close();

		}

		// True only if a read-only open succeeded; a file that exists but cannot be opened counts
		// as absent, so createDataBase will copy over it.
		return checkDB == null ? false : true;
	}

	/**
	 * sterge baza de date veche din sistemul de operare si rescrie cu una noua din package-ul tau
	 * @param currentEmptyDatabasePath calea bazei de date
	 * @throws IOException daca copierea esueaza
	 */
	private void copyDataBase(String currentEmptyDatabasePath) throws IOException{

		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		try {

		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(currentEmptyDatabasePath);
		try {

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at end of stream, which ends the loop; the 1024-byte buffer only sets
		// the chunk size.
		while ((length = myInput.read(buffer))>0){

			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		// The closes run in finally blocks, so both streams are closed even if read or write throws.
		} finally {
			myOutput.close();
		}
		} finally {
			myInput.close();
		}

		Log.d(C.T, "Am copiat baza de date!");
	}
	/**
	 * Deschide baza de date
	 */
	public void openDataBase(){

		//Open the database
		String myPath = DB_PATH + DB_NAME;

		try {

			database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING);

		}catch(SQLiteDatabaseLockedException e) {

			// A locked database only gets a stack trace, and the previous static handle is kept.
			e.printStackTrace();

		}
	}
    /**
     * executa sql nativ
     *
     * @param sql query sql
     */
    public void execute(String sql) {
        database.execSQL(sql);
    }

	/**
	 * insereaza date in baza de date
	 *
	 * @param contentValues "coloana" => "valoare"
	 * @return returneaza numarul liniei unde a fost inserat, -1 daca a esuat, 0 daca baza de date nu este deschisa
	 */
	public long insert(String tabela, ContentValues contentValues) {

		// 0 means the database was never opened, which differs from the -1 that insert returns on
		// failure.
		long toReturn = 0;

		if (database != null) {
			toReturn = database.insert(tabela, null, contentValues);
		}

		return toReturn;
	}

	/**
	 * modifica date in baza de date
	 *
	 * @return numarul de linii modificate
	 */
	public int update(String table, ContentValues contentValues,
			String whereKey, String whereValue) {
		// whereValue is joined into the clause unquoted, so text values must already carry their
		// own quotes.
		return database.update(table, contentValues,
				whereKey + "=" + whereValue, null);
	}

    /**
     * orice alta interogare sql (select)
     *
     * @param sql Query sql
     */
    public Cursor select(String sql) {
        return database.rawQuery(sql, null);
    }

    /**
     * Values in args are bound to ? placeholders in sql in order, with no manual escaping.
     */
    public Cursor selectEscaped(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

	/**
	 * Need to override onCreate, onUpgrade, but we leave them empty because we won't create new database
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	@Override
	public synchronized void close() {

	    if(instance != null && database != null) {

	        database.close();

	    }

	    super.close();

	}

}
