/*
 * Turns a Uri from a picker into a local file path or a Uri the app can read. getCompatUri first
 * asks getPath for a path and returns a file Uri when that path names an existing file. Otherwise
 * it keeps a content Uri only if the content resolver can open it. getPath reads file Uris
 * directly and maps documents from the external storage, downloads and media providers to paths.
 * For any other content Uri it asks the provider's data column through getDataColumn. Both public
 * methods return null instead of throwing when nothing works.
 */
package com.velbelia.tools.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 选择器返回的 Uri 与本地文件路径的转换
 */
public class UriUtil {

    /**
     * 能找到本地文件时转成 file Uri, 否则仍可读的 content Uri 原样返回; 都不行时为 null
     */
    public static Uri getCompatUri(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        String path = getPath(context, uri);
        // isFile rejects paths that no longer exist or that name a directory, so a stale data
        // column value falls through to the content check below.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            return Uri.fromFile(new File(path));
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                // Opening and at once closing a stream only proves the provider will serve this
                // Uri; nothing is read from it.
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    in.close();
                    return uri;
                }
            } catch (Exception e) {
                // Any failure to open, such as a missing file or a permission error, is logged and
                // leads to the null below.
                LogUtil.e("UriUtil", "cannot open " + uri + ": " + e);
            }
        }
        return null;
    }

    /** Uri 对应的本地文件路径, 找不到时为 null */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return null;
        // Document Uris need API 19; content Uris that are not documents skip this block and go
        // straight to the data column query at the end.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids here have the form volume:relative path, so "primary:DCIM/a.jpg" gives the
                // external storage directory plus "/DCIM/a.jpg"; any other volume ends in null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the path itself after its 4-character prefix; any other id
                // must be a numeric row id, and a non-numeric one ends in null.
                if (docId.startsWith("raw:")) return docId.substring(4);
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids have the form type:row id, so "image:42" queries the images table for
                // _id 42; an unknown type or an id with no colon gives null.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return split.length > 1 ? getDataColumn(context, contentUri, "_id=?", new String[]{split[1]}) : null;
            }
            return null;
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested; the finally block closes the cursor on every
            // path, including the early return.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            LogUtil.e("UriUtil", "query " + uri + ": " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
