/*
 * Singleton that starts the camera, the gallery picker and the system crop screen, and turns their
 * results into local file paths for an OnResultListener. Files are created in the app's external
 * Pictures folder under names made of a prefix and the current milliseconds, and are shared with
 * other apps through FileProvider URIs with read and write grants. photoFile and cropFile are
 * remembered between the start call and onActivityResult, so the same instance must handle both.
 * Gallery picks are copied into a local file before being reported, which gives cropPicture a path
 * it can share through the provider.
 */
package com.brilaria.kuaida.courier.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪
 */
public class CropImageUtils {

    /**
     * getUriForFile throws unless a FileProvider with this authority is declared and its paths
     * cover the file.
     */
    private static final String AUTHORITY = "com.brilaria.kuaida.courier.fileprovider";

    /**
     * Request codes passed to startActivityForResult; the host must forward its onActivityResult
     * arguments unchanged for the switch below to match.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    public static final int REQUEST_CODE_OPEN_ALBUM = 1002;
    public static final int REQUEST_CODE_CROP_PICTURE = 1003;

    private static CropImageUtils instance;

    /**
     * Set when a capture or crop starts and read when its result arrives; starting another one
     * before then replaces the earlier file.
     */
    private File photoFile;
    private File cropFile;

    public static synchronized CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    /**
     * 拍照
     */
    public void takePhoto(Activity activity) {
        // A new file each call, named photo_ plus the current epoch milliseconds plus .jpg.
        photoFile = newImageFile(activity, "photo_");
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write into this app's file through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 打开相册
     */
    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The chosen image comes back as a content URI in the result Intent's data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_OPEN_ALBUM);
    }

    /**
     * 裁剪图片，path为本应用目录下的文件
     */
    public void cropPicture(Activity activity, String path) {
        // The input file must lie under a path the FileProvider exposes, or getUriForFile throws.
        Uri inUri = FileProvider.getUriForFile(activity, AUTHORITY, new File(path));
        cropFile = newImageFile(activity, "crop_");
        Uri outUri = FileProvider.getUriForFile(activity, AUTHORITY, cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // return-data false asks for the result in the output file instead of as a bitmap inside
        // the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // 输出文件也要授权给裁剪程序
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // A device with no handler for this action lands in the catch and shows a toast; no
            // result arrives then.
            activity.startActivityForResult(intent, REQUEST_CODE_CROP_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的裁剪程序", Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // Cancelled results and a null listener end here without touching the stored files.
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                // Success is judged by RESULT_OK alone; the path reported is the one chosen when
                // the capture started.
                if (photoFile != null) {
                    listener.takePhotoFinish(photoFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_OPEN_ALBUM:
                if (data != null && data.getData() != null) {
                    // The picked URI may belong to another app, so the image is copied to a local
                    // file first; a failed copy reports nothing.
                    String path = copyToFile(activity, data.getData());
                    if (path != null) {
                        listener.selectPictureFinish(path);
                    }
                }
                break;
            case REQUEST_CODE_CROP_PICTURE:
                // The path reported is the output file chosen in cropPicture, since the crop
                // screen writes there.
                if (cropFile != null) {
                    listener.cropPictureFinish(cropFile.getAbsolutePath());
                }
                break;
        }
    }

    private File newImageFile(Context context, String prefix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable; new File(null,
        // name) then gives a path relative to the working directory.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 把相册选中的图片复制到本应用目录，返回文件路径
     */
    private String copyToFile(Context context, Uri uri) {
        File file = newImageFile(context, "album_");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null; nothing has been written at that point.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The path is returned before the finally block closes both streams.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each method receives an absolute file path, and each successful result calls at most one of
     * them.
     */
    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }
}
