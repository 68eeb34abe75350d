/*
 * Lets a web view's file chooser receive one picked image. openFileChooser opens the system picker
 * with request code 107. The host activity must pass its onActivityResult through to this class.
 * The picked image is decoded and saved as a JPEG in the LuBanUtils folder, compressed by
 * LuBanUtils, and the resulting file Uri is sent to whichever of the two static callbacks is set.
 * Both callbacks are shared static state, and each is cleared once it has been given a value.
 */
package com.bradalix.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.bradalix.sdk.framework.luban.LuBanUtils;
import com.bradalix.sdk.framework.luban.OnListener;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：上传工具图片工作类
 */
public class ImageUploadHelper {

    private static final int REQUEST_CODE = 107;
    /**
     * Single-Uri callback, set from outside this class. Success and every failure path that
     * reaches notifyUploadFailed call it once and then clear it.
     */
    public static ValueCallback<Uri> uploadCallback;

    public static void openFileChooser(final Activity activity) {
        launchImagePicker(activity);

    }

    private static void launchImagePicker(Activity activity) {
        Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
        picker.addCategory(Intent.CATEGORY_OPENABLE);
        picker.setType("image/*");
        // REQUEST_CODE is how onActivityResult recognises this result. Any other request code is
        // ignored there.
        activity.startActivityForResult(Intent.createChooser(picker, "选择图片"), REQUEST_CODE);
    }

    /**
     * Shows the message, then sends null to each pending callback and clears it. This ends the
     * pending chooser request with no file.
     */
    private static void notifyUploadFailed(Activity activity, String message) {
        ToastUtil.show(activity, message);
        if (uploadCallbackMulti != null) {
            uploadCallbackMulti.onReceiveValue(null);
            uploadCallbackMulti = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }
    private static final String TAG = "ImageUploadHelper";
    public static ValueCallback<Uri[]> uploadCallbackMulti;

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // A cancelled pick or missing data counts as a failure, so the callbacks still get
            // null.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri;
                // Above API 19 the Uri is rebuilt from the data string; below, getData is used.
                // Either way it may be null, which processImageUri reports as a failure.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    uri = data.getDataString() == null ? null : Uri.parse(data.getDataString());
                } else {
                    uri = data.getData();
                }
                processImageUri(activity, uri);
            } else {
                notifyUploadFailed(activity, "图片回调获取失败，请重试~~");
            }
        }
    }
    private static void processImageUri(Activity activity, Uri uri) {
        if (uri == null) {
            notifyUploadFailed(activity, "图片Uri地址获取失败，请重试~~");
            return;
        }
        try {
            ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "r");
            // If openFileDescriptor returns null, nothing further happens and the callbacks stay
            // pending.
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                // If the bitmap cannot be decoded, bmp is null. The compress call then throws, and
                // the catch reports a processing failure.
                Bitmap bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
                // The name uses whole seconds, so two picks in the same second write to the same
                // file.
                String fileName = String.format("Image%s.jpg", sdf.format(new Date()));
                File file = new File(LuBanUtils.getPath(activity), fileName);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }

                // The callbacks are answered only from this listener, when compression succeeds or
                // fails. Until then they stay set.
                LuBanUtils.getLubanImage(activity, file.getPath(), new OnListener() {
                    @Override
                    public void onError() {
                        notifyUploadFailed(activity, "图片压缩失败，请重试~~");
                    }

                    @Override
                    public void onSuccess(File file) {
                        LOG.e(TAG, "回调：" + file.getPath());
                        // The compressed file goes to whichever callbacks are set: as a
                        // one-element array or as a single Uri. Each is then cleared so it is not
                        // answered twice.
                        if (uploadCallbackMulti != null) {
                            uploadCallbackMulti.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                            uploadCallbackMulti = null;
                        }
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(Uri.fromFile(file));
                            uploadCallback = null;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyUploadFailed(activity, "图片处理异常，请重试~~");
        }
    }

}
