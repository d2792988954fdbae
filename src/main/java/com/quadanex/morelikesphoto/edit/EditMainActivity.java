/*
 * Entry screen that gets a photo from the camera or the gallery, writes it as a JPEG into the app
 * storage dir and opens EditHomeActivity with that path as "camera_path". Camera, read and write
 * permissions are requested through EasyPermissions when the screen is created and again from the
 * buttons; any denial shows a toast and closes the screen. For the camera, launchCamera creates a
 * timestamped file, hands the camera a FileProvider uri for it and keeps the path in cameraPath,
 * which is saved across recreation. onActivityResult then decodes that file, rotates it by its
 * EXIF tag, saves and compresses it. For the gallery, the picked stream is decoded and saved
 * directly.
 */
package com.quadanex.morelikesphoto.edit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.quadanex.morelikesphoto.R;

import app.client.ImageUtils;
import common.base.tools.storage.StorageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class EditMainActivity extends Activity implements EasyPermissions.PermissionCallbacks{
    /**
     * Content uri given to the camera as EXTRA_OUTPUT in launchCamera; null when no file could be
     * created.
     */
    private Uri photoUri;
    /**
     * File the camera writes to; after a capture it is replaced by the path of the rotated copy.
     */
    private String cameraPath;
    private String albumPath;

    private final int REQUEST_PICK = 3021;
    private final int REQUEST_CAMERA = 3023;
    /**
     * True on API 29 and above.
     */
    private boolean usesScopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * hasPermissions succeeds only when all three are granted.
     */
    private final String[] permissions=new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

    /**1，应用权限*/
    @Override
    public void onPermissionsGranted(int code, @NonNull List<String> perms) {
    }

    /**
     * Any denied permission in a request closes the screen, including the request made in
     * onCreate.
     */
    @Override
    public void onPermissionsDenied(int code, @NonNull List<String> perms) {
        Toast.makeText(this,  "Please grant the necessary permissions",  Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted and onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**2，创建相机文件*/
    private File createImageFile() throws IOException {
        // Builds <storage dir>/Pictures/abc/<yyyyMMdd_HHmmss>.jpg. Two captures in the same second
        // get the same name. Returns null when the storage holding the file isn't "mounted" or
        // when any step throws.
        try {
            String picName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date())+".jpg";
            File abc = new File(StorageHelper.getStorageDir(this).getAbsolutePath()+ File.separator+"Pictures"+ File.separator+"abc");
            if (!abc.exists()) {
                abc.mkdirs();
            }
            File file = new File(abc, picName);
            // The file itself is not created here; the camera app writes it.
            if (!"mounted".equals(EnvironmentCompat.getStorageState(file))) {
                return null;
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Inserts a MediaStore image row named by the current millis; on API 29 and above it is placed
     * under the relative path Pictures/preventpro. Returns the uri from insert.
     */
    private Uri createMediaUri() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/preventpro");
        }
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**3，启动相机*/
    private void launchCamera() {
        // Nothing happens when no app handles ACTION_IMAGE_CAPTURE or when no target file could be
        // created.
        Intent cps = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //MediaStore.EXTRA_OUTPUT参数不设置时,系统会自动生成一个uri,但是只会返回一个缩略图,返回图像可以用Intent.getExtra("data")；
        if (cps.resolveActivity(getPackageManager()) != null) {
            Uri ff=null;
            File iff = null;//创建照片储存路径;
            try {
                iff = createImageFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (iff != null) {//照片存储路径插入
                cameraPath = iff.getAbsolutePath();//获取相机拍照的照片路径
                System.out.println("path = " + cameraPath);
                // The authority string must match the FileProvider authority registered for the
                // app, or getUriForFile throws.
                ff = FileProvider.getUriForFile(this, "com.quadanex.morelikesphoto.fileprovider", iff);
            }
            //MediaStore.EXTRA_OUTPUT参数设置时,notify()相机应用程序/将其保存在指定位置,返回一个完整图像,建议使用;
            System.out.println("photoUri = "+ff);
            photoUri = ff;
            if (ff != null) {
                // Below API 21 the grant flag on the intent does not cover the EXTRA_OUTPUT uri,
                // so every matching camera package is granted read and write explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//低版本相机应用的兼容
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cps, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, ff,  Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
                cps.putExtra(MediaStore.EXTRA_OUTPUT, ff);//界面返回照片的存储位置,打开相机-》系统直接截图-》完成存储;
                cps.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(cps, REQUEST_CAMERA);//启动相机
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Both branches start EditHomeActivity and this screen
        // stays underneath it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK) {
                try {
                    // Decodes the full picked image and saves it as <millis>.jpg; a
                    // FileNotFoundException returns without opening the editor. If decoding yields
                    // null, saveBitmap returns null and the editor still opens with a null path.
                    albumPath = saveBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())), System.currentTimeMillis() + "");
                } catch (FileNotFoundException e) {
                    return;
                }
                Intent itn=new Intent(EditMainActivity.this,EditHomeActivity.class);
                itn.putExtra("camera_path", albumPath);
                Log.e("camera_path", " camera_path : "+albumPath);
                EditMainActivity.this.startActivity(itn);
            return;
        }
        if (requestCode==REQUEST_CAMERA){
            // Depends on cameraPath, which is restored in onCreate if the activity was recreated
            // while the camera was open. A file that can't be decoded stops here.
            Bitmap bp = BitmapFactory.decodeFile(cameraPath);
            if (bp == null) {
                return;
            }
            // For example, a 4000x3000 capture tagged ORIENTATION_ROTATE_90 is turned 90 degrees
            // into an upright 3000x4000 bitmap.
            int rotation = EditMainActivity.getImageRotation(cameraPath);
            Bitmap dstbp = rotateBitmap(rotation, bp);
            // The rotated copy gets a new millis-based name, and the original capture file stays
            // in Pictures/abc. Only a null result stops here; the "" that saveBitmap returns
            // without a storage dir passes on.
            String outputPath = saveBitmap(dstbp,  System.currentTimeMillis()+"");
            cameraPath = outputPath;
            if (outputPath == null) {
                return;
            }
            // The editor gets the path returned by ImageUtils.saveCompressedImage, not the path of
            // the rotated copy.
            String desFile = ImageUtils.saveCompressedImage(this, cameraPath);
            Intent ent=new Intent(EditMainActivity.this,EditHomeActivity.class);
            ent.putExtra("camera_path",desFile);
            Log.e("camera_path", "camera_path : "+desFile);
            startActivity(ent);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this screen; its photo is read back from this path.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        // transparent status bar, content drawn behind it
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            Window window=getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) ;
        }
        setContentView(R.layout.activity_edit_main);
        // Opens MoreActivity regardless of permissions.
        findViewById(R.id.ivMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditMainActivity.this, MoreActivity.class));
            }
        });
        findViewById(R.id.viewCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CAMERA, the full permission set is requested when any of it is missing;
                // with CAMERA, the camera starts. Because onPermissionsGranted is empty, the user
                // must tap again after granting.
                if (ContextCompat.checkSelfPermission(EditMainActivity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    if (!EasyPermissions.hasPermissions(EditMainActivity.this,permissions)){
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(EditMainActivity.this, 1, permissions).build());
                    }
                }else{
                    launchCamera();
                }
            }
        });
        findViewById(R.id.viewAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery requires all three permissions, not only read access.
                if (!EasyPermissions.hasPermissions(EditMainActivity.this,permissions)){
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(EditMainActivity.this, 1, permissions).build());
                }else {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, REQUEST_PICK);
                }
            }
        });
        // Same request code (1) as the buttons, so a denial here also closes the screen.
        if (!EasyPermissions.hasPermissions(this,permissions)){
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1, permissions).build());
        }
    }
    /**4，根据绝对路径,得到图片的旋转角度*/
    public static int getImageRotation(String imagePath) {
        // Same mapping as getExifRotation in EditHomeActivity, except that a null path returns 0
        // without reading EXIF.
        if (imagePath == null) return 0;
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // 读取图片中相机方向信息;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }
    /**
     * Same contract as EditHomeActivity.rotateBitmap: the input is recycled when a new bitmap is
     * returned, and on null input or out of memory the input is returned unrotated.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap resize = null;
        if (bitmap != null) {
            try {
                resize = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
            }
        }
        if (resize == null) {
            resize = bitmap;
        }
        if (bitmap != resize) {
            bitmap.recycle();
        }
        return resize;
    }
    /**6，保存图片*/
    public String saveBitmap(Bitmap bitmap, String fileName) {
        // Returns the absolute path on success. Returns "" when StorageHelper gives no dir.
        // Returns null when storage isn't mounted, when compression fails, or when writing throws;
        // a null bitmap also ends up in the outer catch as null.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File filed = StorageHelper.getStorageDir(EditMainActivity.this);
                if (filed == null){
                    return  "";}
                File s=new File(filed.getPath());
                if (!s.exists()) {
                    s.mkdir();
                }
                File file= new File(StorageHelper.getStorageDir(EditMainActivity.this).getPath()+File.separator+fileName+".jpg");
                try {
                    FileOutputStream bos = new FileOutputStream(file);
                    // JPEG quality 90. A failed compress closes the stream and returns null, so no
                    // path to a partial file is returned.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
                        bos.flush();
                        bos.close();
                    } else {
                        bos.close();
                        return null;
                    }
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception exception){
            return null;
        }
        return null;
    }
}
