/*
 * Shows a photo passed in by file path and sends it to one of several editing screens, each
 * started for a result with the same "camera_path" extra. onCreate reads the path from the
 * launching intent, decodes it into the image view and routes every tool view to onClick. onClick
 * records the request code and starts the chosen screen. onActivityResult reads the edited path
 * back, copies that file into a DCIM/Camera folder under the app storage dir, and closes this
 * screen. Sticker entries go through show_Watermark, which reads the stickerType and cameraPath
 * fields, so both must be set before it is called; a separate paid route (showConfirmationDialog,
 * then deductCoins) reaches the same screen only after the server accepts a 20-coin charge.
 */
package com.quadanex.morelikesphoto.edit;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quadanex.morelikesphoto.AddTextActivity;
import com.quadanex.morelikesphoto.AddWatermarkActivity;
import com.quadanex.morelikesphoto.EnhanceActivity;
import com.quadanex.morelikesphoto.ImageFilterActivity;
import com.quadanex.morelikesphoto.PhotoFrameActivity;
import com.quadanex.morelikesphoto.R;
import com.quadanex.morelikesphoto.WarpActivity;

import app.client.ApiConfig;
import app.client.HttpClientManager;
import app.client.ResponseCallback;
import app.client.UserInfo;
import app.client.UserPrefs;
import com.squareup.okhttp.Request;
import common.base.tools.storage.StorageHelper;
import common.base.tools.view.EditPreview;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public  class EditHomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the editors apart by
     * these values, so each must differ from the others, REQUEST_PICK included.
     */
    private static final int REQUEST_FRAME = 3024;
    private static final int REQUEST_FILTER = 3028;
    private static final int REQUEST_CROP  = 3029;
    private static final int REQUEST_CURVE = 3031;
    private static final int REQUEST_WATERMARK = 3032;
    private static final int REQUEST_TEXT = 3033;
    private final int REQUEST_PICK = 3021;

    /**
     * Set to 0, 1 or 2 by the three sticker views just before show_Watermark forwards it as the
     * "stickerType" extra.
     */
    private int stickerType;
    /**
     * Path of the image being edited; set from the launching intent in onCreate and replaced by
     * the path each editor hands back.
     */
    private String cameraPath;

    private ImageView ivSelectPhoto;
    private ImageView pictureShow;
    private EditPreview editPreview;
    private AlertDialog dialog;


    private View viewEditFilter;
    private View viewEditCrop;
    private View viewEditFrame;
    private View viewEditCurve;
    private View viewSticker1;
    private View viewSticker2;
    private View viewSticker3;
    private View viewText1;
    private View viewText2;
    private View viewText3;
    private View viewText4;
    private View viewBack;
    private View viewHide;
    private View emptyView;
    private View ivMenu;
    private LinearLayout mainLayout;
    /**
     * Last request code used to start a screen; every launch overwrites it.
     */
    private int requestCode;
    private String path;

    /**
     * Opens the system picker over external images; its result arrives under REQUEST_PICK.
     */
    private void pickImageFromAlbum() {
        Intent ia=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(ia,REQUEST_PICK);
    }

    /**
     * Sends diamonds_num = -20 to the user-detail endpoint for the stored user id. On status 0 or
     * 200 it refreshes the cached user info and opens the watermark screen; on any other status it
     * shows the server's message. A network failure only shows a toast, so the watermark screen is
     * not opened.
     */
    private void deductCoins() {
        Map<String, String> params1 = new HashMap<>();
        params1.put("diamonds_num", "-20");
        HttpClientManager.getInstance().getWithParams(ApiConfig.userDetailUrl + UserPrefs.getInstance().getUserId(), params1, new ResponseCallback<UserInfo>() {
            @Override
            public void onFailure(Request httpError, Exception e) {
                Toast.makeText(EditHomeActivity.this, "Net Err", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Both 0 and 200 are accepted as success codes.
                if (userInfo.status_code == 0 || userInfo.status_code ==  200) {
                    Toast.makeText(EditHomeActivity.this, "Successful", Toast.LENGTH_LONG).show();
                    refreshUserInfo();
                    show_Watermark();

                } else {
                    Toast.makeText(EditHomeActivity.this, userInfo.message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the user details again and replaces the cached UserInfo in UserPrefs, but only when
     * the status is 0 or 200. A failure shows a toast and leaves the cache unchanged. The request
     * runs alongside the watermark screen opened right after it.
     */
    private void refreshUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        HttpClientManager.getInstance().getAsyncWithErrors(ApiConfig.userDetailUrl + UserPrefs.getInstance().getUserId(),  params, new ResponseCallback<String>() {
            @Override
            public void onFailure(Request httpError, Exception e) {
                Toast.makeText(EditHomeActivity.this, "Net Err",  Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(String response) {
                // This request returns raw JSON, so it is parsed here; deductCoins receives an
                // already parsed UserInfo.
                UserInfo userInfo = new Gson().fromJson(response, UserInfo.class);
                if(userInfo.status_code==0 || userInfo.status_code==200){
                    UserPrefs.getInstance().saveUserInfo(userInfo);
                }
            }
        });
    }

    /**
     * Reads the current stickerType and cameraPath fields. The result comes back as
     * REQUEST_WATERMARK, which onActivityResult answers only by finishing.
     */
    private void show_Watermark() {
        requestCode = REQUEST_WATERMARK;
        Intent ia = new Intent(EditHomeActivity.this, AddWatermarkActivity.class);
        ia.putExtra("stickerType", stickerType);
        ia.putExtra("camera_path", cameraPath);
        startActivityForResult(ia, requestCode);
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so one of the two buttons must
     * close it; only "Sure" starts the charge.
     */
    private void showConfirmationDialog() {

        dialog = new AlertDialog.Builder(this)
                .setMessage("Need 20 coins, continue?")
                .setTitle("Tips")
                .setCancelable(false)
                .setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deductCoins();
                        // Dismisses through the field; here it refers to the same dialog as the
                        // callback parameter.
                        EditHomeActivity.this.dialog.dismiss();
                    }
                })
                .setNegativeButton("Not yet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditHomeActivity.this.dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Turns the EXIF orientation into degrees for postRotate; for example, ORIENTATION_ROTATE_90
     * gives 90. Mirrored orientations, a missing tag and any read error all give 0.
     */
    public static int getExifRotation(String path) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori){
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }
    /**
     * Returns a rotated copy and recycles the input whenever a new bitmap was made, so callers
     * must use only the returned bitmap. A null input, or an OutOfMemoryError while copying,
     * returns the input unrotated.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap bmp = null;
        if(bitmap != null) {
            try {
                // Passing true for the filter flag smooths pixels while the matrix is applied.
                bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {}
        }
        if(bmp == null) {
            bmp = bitmap;
        }
        // createBitmap can hand back the source itself; recycling it in that case would destroy
        // the result.
        if(bitmap != bmp) {
            bitmap.recycle();
        }
        return bmp;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int reqc,int resultcode,Intent it){
        if (resultcode!=RESULT_OK)return;
        if (reqc==REQUEST_CURVE || reqc==REQUEST_FRAME || reqc==REQUEST_FILTER || reqc==REQUEST_CROP || reqc==REQUEST_TEXT) {
            // The returned intent must carry "camera_path"; that path becomes the new cameraPath.
            cameraPath = it.getStringExtra("camera_path");
            Log.e("onActivityResult", "camera_path"+cameraPath);
            Bitmap bp = BitmapFactory.decodeFile(cameraPath);
            // The toast reports only whether the gallery copy worked; the edited file at
            // cameraPath is kept either way.
            Toast.makeText(this, saveImageToGallery(cameraPath) ? "Successful" : "Save failed", Toast.LENGTH_LONG).show();
            pictureShow.setImageBitmap(bp);
            finish();
            return;
        }
        if (reqc==REQUEST_WATERMARK){
            finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        Log.e("onActivityResult", "start camera_path"+cameraPath);
        int rid = v.getId();
        switch (rid){
            // Only makes emptyView visible; no branch here hides it again.
            case R.id.viewHide:{
                emptyView.setVisibility(View.VISIBLE);
            }break;
            // Each editor branch stores its request code first so that onActivityResult can route
            // the result back.
            case R.id.viewEditCurve:{
                requestCode = REQUEST_CURVE;
                Intent ia=new Intent(EditHomeActivity.this, WarpActivity.class);
                ia.putExtra("camera_path", cameraPath);
                startActivityForResult(ia,requestCode);
            }break;
            case R.id.viewEditFrame:{
                requestCode = REQUEST_FRAME;
                Intent ia=new Intent(EditHomeActivity.this, PhotoFrameActivity.class);
                ia.putExtra("camera_path", cameraPath);
                startActivityForResult(ia,requestCode);
            }break;
            case R.id.viewEditFilter:{
                requestCode = REQUEST_FILTER;
                Intent ia=new Intent(EditHomeActivity.this,ImageFilterActivity.class);
                ia.putExtra("camera_path", cameraPath);
                startActivityForResult(ia,requestCode);
            }break;
            // viewEditCrop opens EnhanceActivity under REQUEST_CROP.
            case R.id.viewEditCrop:{
                requestCode = REQUEST_CROP;
                Intent ia=new Intent(EditHomeActivity.this, EnhanceActivity.class);
                ia.putExtra("camera_path", cameraPath);
                startActivityForResult(ia,requestCode);
            }break;
            // The sticker views open the watermark screen directly, without the coin dialog.
            case R.id.viewSticker1:{
                stickerType = 0;
                show_Watermark();
            }break;
            case R.id.viewSticker2:{
                stickerType = 1;
                show_Watermark();
            }break;
            case R.id.viewSticker3:{
                stickerType = 2;
                show_Watermark();
            }break;
            // All four text views open the same screen; which view was tapped is not passed on.
            case R.id.viewText1:
            case R.id.viewText2:
            case R.id.viewText3:
            case R.id.viewText4:{
                requestCode = REQUEST_TEXT;
                Intent ia=new Intent(EditHomeActivity.this, AddTextActivity.class);
                ia.putExtra("camera_path", cameraPath);
                startActivityForResult(ia,requestCode);
                break;
            }
            case R.id.viewBack:{
                finish();
            }break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        setContentView(R.layout.activity_edit_home);
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        viewHide = findViewById(R.id.viewHide);
        emptyView = findViewById(R.id.emptyView);
        ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
        pictureShow = (ImageView) findViewById(R.id.pictureShow);

        viewEditFilter = findViewById(R.id.viewEditFilter);
        viewEditCrop = findViewById(R.id.viewEditCrop);
        viewEditFrame = findViewById(R.id.viewEditFrame);
        viewEditCurve = findViewById(R.id.viewEditCurve);
        viewSticker1 = findViewById(R.id.viewSticker1);
        viewSticker2 = findViewById(R.id.viewSticker2);
        viewSticker3 = findViewById(R.id.viewSticker3);
        viewText1 = findViewById(R.id.viewText1);
        viewText2 = findViewById(R.id.viewText2);
        viewText3 = findViewById(R.id.viewText3);
        viewText4 = findViewById(R.id.viewText4);
        viewBack = findViewById(R.id.viewBack);
        ivMenu = findViewById(R.id.viewMenu);
        viewHide.setOnClickListener(this);
        viewEditFilter.setOnClickListener(this);
        viewEditCrop.setOnClickListener(this);
        viewEditFrame.setOnClickListener(this);
        viewEditCurve.setOnClickListener(this);
        viewSticker1.setOnClickListener(this);
        viewSticker2.setOnClickListener(this);
        viewSticker3.setOnClickListener(this);
        viewText1.setOnClickListener(this);
        viewText2.setOnClickListener(this);
        viewText3.setOnClickListener(this);
        viewText4.setOnClickListener(this);
        viewBack.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        editPreview = new EditPreview(this);
        // The path comes from the launching intent. If the file can't be decoded, decodeFile
        // yields null and the view shows no image.
        cameraPath = getIntent().getStringExtra("camera_path");
        Bitmap bp = BitmapFactory.decodeFile(cameraPath);
        ivSelectPhoto.setImageBitmap(bp);
    }
    /**
     * Writes the bitmap as JPEG at quality 90 to <storage dir>/<name>.jpg and returns its absolute
     * path. The path is returned even when compress reports false. It returns null when external
     * storage isn't mounted or writing throws IOException.
     */
    public String saveBitmapToFile(Bitmap bitmap, String _file) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File s=new File(StorageHelper.getStorageDir(EditHomeActivity.this).getPath());
            if (!s.exists()) {
                // mkdir creates only the last folder, so the parent folders must already exist.
                s.mkdir();
            }
            File file= new File(StorageHelper.getStorageDir(EditHomeActivity.this).getPath()+File.separator+_file+".jpg");
            try {
                FileOutputStream bos = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
                    bos.flush();
                    bos.close();
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Copies the file under its own name into <storage dir>/DCIM/Camera/ in 1024-byte chunks, then
     * registers it with MediaStore and asks the media scanner to index the copy. Returns false
     * when the source is missing or not a regular file, or when any step throws.
     */
    public boolean saveImageToGallery(String imagePath) {
        File sf = new File(imagePath);
        if(!sf.exists()) {
            System.out.println("源文件不存在");
            return false;
        }
        if(!sf.isFile()) {
            System.out.println("源文件不是文件");
            return false;
        }
        try {
            String gf = StorageHelper.getStorageDir(this).getAbsolutePath() + File.separator + "DCIM/Camera/";
            File tf = new File(gf);
            if(!tf.exists()) {
                tf.mkdirs();
            }
            FileInputStream in = new FileInputStream(imagePath);
            FileOutputStream out = new FileOutputStream(gf + sf.getName());
            byte[] buffer = new byte[1024];
            int len = 0;
            while((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            // insertImage is given the source file's path, not the copy's path.
            MediaStore.Images.Media.insertImage(getContentResolver(), sf.getAbsolutePath(), sf.getName(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(gf + sf.getName())));
            sendBroadcast(intent);
            return true;
        } catch(Exception e) {
            Log.e("EditHome", "保存图片");
            e.printStackTrace();
            return false;
        }
    }

}
