package com.sylanex.app.merchant.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import com.sylanex.app.merchant.entities.ImageSelectorEntity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of ApplicationContextHolder: bitmap steps for picked photos and the gallery listing.
 * The bitmap methods return the given bitmap itself when they have nothing to change.
 */
public class BaseManager {

    /** Longest side, in pixels, that compressBitmap keeps. */
    private static final int MAX_IMAGE_SIDE = 1280;

    /** JPEG quality used by saveBitmap. */
    private static final int JPEG_QUALITY = 80;

    /**
     * Clockwise rotation stored in the photo's EXIF orientation: 0, 90, 180 or 270.
     */
    public int readDegree(String path) {
        try {
            // A photo with no orientation tag reads as ORIENTATION_NORMAL. Mirrored and transposed
            // orientations also fall to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read counts as unrotated.
            e.printStackTrace();
            return 0;
        }
    }

    public Bitmap decodeBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is decoded at 1/sampleSize. The decoder rounds other values down to a power of
        // two, and treats values of 1 or less as 1. The result is null if the file cannot be
        // decoded.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // This also catches 360 and -360, and in that case the same bitmap is returned.
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filter true the pixels are smoothed. For 90 and 270 the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap down so its longer side is at most MAX_IMAGE_SIDE.
     */
    public Bitmap compressBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_IMAGE_SIDE) {
            return bitmap;
        }
        // Example: 4000x3000 gives scale 0.32, which produces 1280x960.
        float scale = MAX_IMAGE_SIDE * 1.0f / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Scales the bitmap to cover width x height and cuts the centre out, so the result has exactly
     * that size without distortion.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Example: 400x300 into 100x100. The scale is max(0.25, 0.333) = 0.333, so a 300x300
        // centre crop is taken from x=50, y=0 and scaled to 100x100. Rounding can leave the result
        // a pixel off.
        float scale = Math.max(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
    }

    public boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // compress returns false if encoding fails. The stream is closed in finally either
            // way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The largest power of two that still leaves the decoded image at least width x height.
     */
    public int calculateSampleSize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read, and no pixels are allocated. An unreadable file leaves outWidth
        // at -1, which gives a sample size of 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The Math.max(.., 1) keeps a width or height of 0 from looping forever. Example:
        // 4000x3000 for 1000x1000 gives 2, because 4000/4 passes but 3000/4 = 750 fails.
        while (options.outWidth / (sampleSize * 2) >= Math.max(width, 1)
                && options.outHeight / (sampleSize * 2) >= Math.max(height, 1)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Every image in the device's media store, newest first.
     */
    public List<ImageSelectorEntity> loadImages(Context context) {
        List<ImageSelectorEntity> images = new ArrayList<>();
        // DATA holds each image's file path. The query returns a null cursor when the provider
        // cannot answer, and then the list is empty.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                ImageSelectorEntity entity = new ImageSelectorEntity();
                entity.path = cursor.getString(0);
                images.add(entity);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return images;
    }
}
