/*
 * Reports whether external storage is mounted. A read-only mount reports false.
 */
package storage;

import android.os.Environment;

public final class StorageState {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
