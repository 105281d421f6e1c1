/*
 * Uses the raw file path; androidx maps it through the provider's configured paths and rejects
 * other files.
 */
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Stand-in for androidx.core's FileProvider (not served here): content://authority/path. */
public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getPath()).build();
    }
}
