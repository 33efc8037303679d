/*
 * Copies the files listed under an asset folder into a folder of the same name at the root of
 * external storage, then renames each copy by swapping its last four characters for .xls. The
 * public method lists the assets, creates the target folder if it is missing, streams each file
 * through copyFile and releases both streams through closeQuietly in a finally block. Nothing is
 * copied unless external storage is mounted writable.
 */
package ro.telnera.inventory.other;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ro.telnera.inventory.core.C;

/**
 * copies asset folders to external storage
 */
public class FileHandler {
    /**
     * Supplies the AssetManager, so it must be a live Context when copying starts.
     */
    private Context context;
    public FileHandler (Context ctx) {
        this.context = ctx;
    }
    public void copyAndRenameAssetFolderToFilesystem(String assetFolder) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        String state = Environment.getExternalStorageState();
        // The read-only branch below is empty, so a read-only or absent external storage leaves
        // the filesystem untouched.
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                files = assetManager.list(assetFolder);
            } catch (IOException e) {
                Log.e("ERROR", "Failed to get asset file list.", e);
            }
            for (String filename : files) {
                // mkdir creates only the last path level, which works because the parent is the
                // external storage root itself.
                String folderName = Environment.getExternalStorageDirectory()+"/"+assetFolder;
                File folderToCreate = new File(folderName);
                boolean success = true;
                if (!folderToCreate.exists()) {
                    success = folderToCreate.mkdir();
                }
                if (success) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(assetFolder+"/"+filename);
                        // The copy keeps its asset name at first; the rename after closing gives
                        // it the .xls name.
                        out = new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+assetFolder+"/"+filename);
                        Log.i(C.T, Environment.getExternalStorageDirectory()+"/"+assetFolder+"/"+filename);
                        copyFile(in, out);
                        in.close();
                        out.flush();
                        out.close();
                        // replace the last four characters of the name with the .xls extension
                        File from = new File(Environment.getExternalStorageDirectory()+"/"+assetFolder+"/"+filename);
                        // Drops the last four characters, so "stock.csv" becomes "stock" and then
                        // "stock.xls"; a name shorter than four characters makes substring throw.
                        String newFileName = filename.substring(0,filename.length()-4);
                        File to = new File(Environment.getExternalStorageDirectory()+"/"+assetFolder+"/"+newFileName+".xls");
                        from.renameTo(to);
                    } catch (IOException e) {
                        Log.e("ERROR", "Failed to copy asset file: " + filename, e);
                    } finally {
                        closeQuietly(in);
                        closeQuietly(out);
                    }
                }
            }
        } else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

        }
    }
    /**
     * Moves data in chunks of up to 1024 bytes until read returns -1; it leaves both streams open
     * because the caller owns them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Accepts null because open or the FileOutputStream constructor can fail before a stream is
     * assigned.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            Log.e("ERROR", "Failed to close stream.", e);
        }
    }
}
