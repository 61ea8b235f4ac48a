package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the support library's FileProvider: serves the files of the cache folders named in its
 * android.support.FILE_PROVIDER_PATHS meta-data as content://authority/name/file.
 */
public class FileProvider extends ContentProvider {

    /** The configured folders by name, from the provider's paths file. */
    private static Map<String, File> roots(Context context, String authority) {
        Map<String, File> roots = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        try (XmlResourceParser xml = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
            for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
                // Only cache-path entries count here; the support FileProvider also reads
                // files-path, external-path and other root kinds.
                if (event == XmlResourceParser.START_TAG && xml.getName().equals("cache-path")) {
                    roots.put(xml.getAttributeValue(null, "name"),
                            new File(context.getCacheDir(), xml.getAttributeValue(null, "path")).getCanonicalFile());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the paths of " + authority, e);
        }
        return roots;
    }

    /** The content URI of a file inside a configured folder; IllegalArgumentException for any other file. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        // The first match in map order wins, while the support class picks the most specific root.
        for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
            String folder = root.getValue().getPath() + File.separator;
            if (path.startsWith(folder)) {
                return new Uri.Builder().scheme("content").authority(authority).appendPath(root.getKey())
                        .appendEncodedPath(Uri.encode(path.substring(folder.length()), "/")).build();
            }
        }
        throw new IllegalArgumentException("No configured folder holds " + file);
    }

    /** The file a URI of this provider names, which must stay inside its folder. */
    private File file(Uri uri) {
        String name = uri.getPathSegments().get(0);
        File root = roots(getContext(), uri.getAuthority()).get(name);
        try {
            File file = new File(root, uri.getPath().substring(name.length() + 2)).getCanonicalFile();
            if (root != null && file.getPath().startsWith(root.getPath() + File.separator)) {
                return file;
            }
        } catch (IOException ignored) {
        }
        throw new IllegalArgumentException("No configured file at " + uri);
    }

    /**
     * No SecurityException here for an exported provider or one without grantUriPermissions, as
     * the support class gives.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /** The MIME type by file extension. */
    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /** The file's display name and size. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        // Both columns come back whatever the projection asks, while the support class returns
        // only the requested columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The support class deletes the file and returns 1 or 0; this stub throws.
        throw new UnsupportedOperationException();
    }
}
