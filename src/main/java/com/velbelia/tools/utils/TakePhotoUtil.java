/*
 * Launches the camera, the image picker, an optional square crop and the video picker from an
 * Activity or support Fragment, then turns the results into a Bitmap or a file path. Instance
 * fields carry state from launch to result. isCrop records whether the image still goes to
 * cropping, the temporary camera and crop files live in the cache photo folder, and mResultUri or
 * mThumbnail holds the final image for getBitmap. activityResult routes each request code and
 * starts the crop step when needed, so the same instance must receive every result. On API 24 and
 * later, files handed to other apps are wrapped as FileProvider URIs.
 */
package com.velbelia.tools.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图 (可裁剪) / 相册选视频. 页面在 onActivityResult 中先交给 activityResult
 * (或 activityResultVideo), 返回 true 时再用 getBitmap (getVideoPath) 取结果; onDestroy 时 clear.
 */
public class TakePhotoUtil {

    private static final String TAG = "TakePhotoUtil";

    /**
     * activityResult claims the camera, album and crop codes, and activityResultVideo claims the
     * video code, so the page's own codes must differ. The permission code goes to PermissionUtil,
     * not to this class.
     */
    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_ALBUM = 2002;
    public static final int REQUEST_CROP = 2003;
    public static final int REQUEST_VIDEO = 2004;
    public static final int REQUEST_CAMERA_PERMISSION = 2005;

    /** 取出的图片长边不超过 (约) 这个像素数 */
    private static final int MAX_SIZE = 1280;
    /** 裁剪 (头像) 的输出边长 */
    private static final int CROP_SIZE = 400;

    /**
     * Set by whichever constructor was used, while the other field stays null. When a Fragment is
     * present, it receives the results.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Kept from launch to result because activityResult makes the crop decision.
     */
    private boolean isCrop;
    /**
     * Output file for the full-size photo. Each takePhoto replaces it and deletes the old one.
     */
    private File mCameraFile;
    private File mCropFile;
    /** 最近一次得到的图片 */
    private Uri mResultUri;
    /** 相机没有写文件、只回了缩略图时用它 */
    private Bitmap mThumbnail;

    public TakePhotoUtil(Activity activity) {
        mActivity = activity;
    }

    public TakePhotoUtil(Fragment fragment) {
        mFragment = fragment;
    }

    private Context getContext() {
        // The Fragment's activity is null while the Fragment is detached, so callers check for
        // null.
        return mActivity != null ? mActivity : mFragment.getActivity();
    }

    /** 拍照并裁剪 (头像) */
    public void takePhoto() {
        takePhoto(true);
    }

    public void takePhoto(boolean crop) {
        takePhoto(crop, false);
    }

    /** 拍照；front 为 true 时请相机用前置摄像头 (人脸识别) */
    public void takePhoto(boolean crop, boolean front) {
        Context context = getContext();
        if (context == null) return;
        isCrop = crop;
        String[] permissions = {Manifest.permission.CAMERA};
        // Without the camera permission, the request goes through PermissionUtil with no callback
        // and nothing is launched. takePhoto must be called again once the permission is granted.
        if (!PermissionUtil.hasPermissions(context, permissions)) {
            if (mFragment != null) {
                PermissionUtil.requestPermissions(mFragment, "需要手机拍照权限", REQUEST_CAMERA_PERMISSION, permissions, null);
            } else {
                PermissionUtil.requestPermissions(mActivity, "需要手机拍照权限", REQUEST_CAMERA_PERMISSION, permissions, null);
            }
            return;
        }
        // Only the latest camera file is kept, so repeated captures do not fill the cache.
        deleteFile(mCameraFile);
        mCameraFile = newFile(context, "camera_", ".jpg");
        Uri uri = getShareUri(context, mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (front) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        // The output URI also goes into ClipData so the grant flags cover it and the camera app
        // may write to the FileProvider URI.
        intent.setClipData(ClipData.newRawUri("output", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /** 相册选图并裁剪 (头像) */
    public void selectPhoto() {
        selectPhoto(true);
    }

    public void selectPhoto(boolean crop) {
        isCrop = crop;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    /** 相册选视频 */
    public void selectVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        start(intent, REQUEST_VIDEO);
    }

    /**
     * 处理拍照/选图/裁剪的结果. 得到最终图片时返回 true; 还要裁剪、取消或不是本工具的请求时返回 false
     */
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false and change nothing, so the page can handle them.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return false;
        }
        Context context = getContext();
        if (resultCode != Activity.RESULT_OK || context == null) {
            return false;
        }
        // Cleared so getBitmap cannot return a thumbnail from an earlier capture.
        mThumbnail = null;
        Uri source;
        if (requestCode == REQUEST_CAMERA) {
            // A non-empty output file means the camera wrote the full photo. Otherwise, a small
            // bitmap in the data extra is used as it is and skips cropping.
            if (mCameraFile != null && mCameraFile.length() > 0) {
                source = Uri.fromFile(mCameraFile);
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                mResultUri = null;
                mThumbnail = (Bitmap) data.getExtras().get("data");
                return true;
            } else {
                return false;
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null || data.getData() == null) return false;
            source = data.getData();
        } else {
            // A missing or empty crop file counts as a failed crop.
            if (mCropFile == null || mCropFile.length() == 0) return false;
            mResultUri = Uri.fromFile(mCropFile);
            return true;
        }
        // When the crop activity starts, the final image arrives later under REQUEST_CROP, so this
        // round returns false. If no crop app exists or the launch fails, the uncropped source is
        // used.
        if (isCrop && startCrop(context, source)) {
            return false;
        }
        mResultUri = source;
        return true;
    }

    /** activityResult 返回 true 后取图片 (按长边缩小, 按 EXIF 转正); 读不出时为 null */
    public Bitmap getBitmap(Intent data) {
        // The camera thumbnail is returned without sampling, scaling or rotation.
        if (mThumbnail != null) return mThumbnail;
        Context context = getContext();
        if (mResultUri == null || context == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, mResultUri, options);
            int sample = 1;
            // Halves the size until both sides fit within twice MAX_SIZE. For 4000x3000 this gives
            // sample 2 and a decode near 2000x1500, which scale then brings to 1280x960. If the
            // bounds pass read nothing, the loop leaves sample at 1.
            while (options.outWidth / sample > MAX_SIZE * 2 || options.outHeight / sample > MAX_SIZE * 2) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(context, mResultUri, options);
            if (bitmap == null) return null;
            bitmap = scale(bitmap);
            // Rotation is applied after scaling, so the matrix works on the smaller bitmap. For
            // example, a 90 degree tag turns 1280x960 into 960x1280.
            int degree = readDegree(context, mResultUri);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException e) {
            LogUtil.e(TAG, "decode " + mResultUri + ": " + e);
            return null;
        }
    }

    /** 相册选视频的结果 */
    public boolean activityResultVideo(int requestCode, int resultCode, Intent data) {
        // True only for the video code with a returned URI, after which getVideoPath gives the
        // path.
        return requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null;
    }

    /** 选中视频的本地路径; 找不到文件时复制到缓存目录再给出路径 */
    public String getVideoPath(Intent data) {
        Context context = getContext();
        if (data == null || data.getData() == null || context == null) return null;
        Uri uri = data.getData();
        String path = UriUtil.getPath(context, uri);
        // The resolved path is used only if it names an existing file; otherwise the content is
        // copied.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) return path;
        // Copied files are named .mp4 whatever the source format, and clear does not remove them.
        File file = newFile(context, "video_", ".mp4");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e(TAG, "copy video " + uri + ": " + e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** 删除临时文件, 释放引用 (已取出的 Bitmap 由调用方管理) */
    public void clear() {
        deleteFile(mCameraFile);
        deleteFile(mCropFile);
        mCameraFile = null;
        mCropFile = null;
        mResultUri = null;
        mThumbnail = null;
    }

    private boolean startCrop(Context context, Uri source) {
        Uri input = source;
        // file: URIs are rewrapped through getShareUri, because API 24 and later forbid passing
        // file: URIs to other apps. On older versions it returns the same kind of URI.
        if ("file".equals(source.getScheme())) {
            input = getShareUri(context, new File(source.getPath()));
        }
        deleteFile(mCropFile);
        mCropFile = newFile(context, "crop_", ".jpg");
        Uri output = getShareUri(context, mCropFile);
        // Requests a square crop of CROP_SIZE pixels. return-data false makes the crop app write
        // to the output URI instead of returning a bitmap in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Both input and output go into ClipData so the read and write grants reach both URIs.
        ClipData clip = ClipData.newRawUri("input", input);
        clip.addItem(new ClipData.Item(output));
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 没有裁剪程序时直接用原图
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            deleteFile(mCropFile);
            mCropFile = null;
            return false;
        }
        // A failed launch returns false, so activityResult falls back to the source image.
        return start(intent, REQUEST_CROP);
    }

    private boolean start(Intent intent, int requestCode) {
        try {
            // Launching from the Fragment sends the result to the Fragment's onActivityResult
            // rather than the Activity's.
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            Context context = getContext();
            if (context != null) Toast.makeText(context, "未找到可用的应用", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private static Uri getShareUri(Context context, File file) {
        // The authority is the package name, so a FileProvider with that authority, and a path
        // covering the cache photo folder, must be declared.
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName(), file);
        }
        return Uri.fromFile(file);
    }

    private static File newFile(Context context, String prefix, String suffix) {
        File dir = new File(context.getCacheDir(), "photo");
        if (!dir.exists()) dir.mkdirs();
        // A name combines the prefix, the current millisecond time and the suffix, as in
        // camera_<millis>.jpg.
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A null stream gives a null bitmap, and the stream is closed after decoding either way.
        if (in == null) return null;
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    private static Bitmap scale(Bitmap bitmap) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= MAX_SIZE) return bitmap;
        float ratio = (float) MAX_SIZE / max;
        // For example, 2000x1500 has a ratio of 0.64 and becomes 1280x960. Math.max keeps each
        // side at least 1, so 3000x1 becomes 1280x1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    private static int readDegree(Context context, Uri uri) {
        ExifInterface exif = null;
        InputStream in = null;
        try {
            // file: URIs are read by path. Content URIs are read only from API 24, where
            // ExifInterface accepts a stream; other cases return 0.
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                in = context.getContentResolver().openInputStream(uri);
                if (in != null) exif = new ExifInterface(in);
            }
        } catch (IOException e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
        if (exif == null) return 0;
        // Only the three pure rotations are mapped. Flipped orientations and a missing tag give 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static void deleteFile(File file) {
        if (file != null && file.exists()) file.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
