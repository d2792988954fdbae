/*
 * Lets the user place stickers over the picture at the "camera_path" extra and saves the combined
 * image. onCreate builds the sticker list and buttons, then starts a Timer whose task posts a
 * message every second to refreshHandler. Once the container reports a nonzero width, the handler
 * cancels the timer and adds an OperateView holding the decoded picture. Taps on the list or on
 * the text views pass a drawable resource to applySticker, which adds it to that view. OK draws
 * the view into a bitmap, stores it in the gallery and in the app directory, and returns the file
 * path as "camera_path".
 */
package com.quadanex.morelikesphoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jarlen.photoedit.operate.ImageObject;
import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.OperateView;

import photo.editor.kit.file.FileUtils;

import app.adapter.StickerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class AddWatermarkActivity extends Activity implements View.OnClickListener {

    private LinearLayout layoutContainer;

    public OperateUtils operateUtils;

    /**
     * Runs refreshTask as scheduled in onCreate and is cancelled on the first measured layout; a
     * cancelled Timer cannot be scheduled again, so this polling happens once per activity.
     */
    public Timer refreshTimer = new Timer();

    /**
     * Null until addOperateView runs; applySticker and saveAndFinish return early while it is
     * null.
     */
    private OperateView operateView;

    /**
     * Path of the picture to edit, read from the "camera_path" extra in onCreate and decoded later
     * by addOperateView.
     */
    private String cameraPath;

    private RecyclerView stickerList;

    private ImageButton okButton;

    private ImageButton cancelButton;

    private TextView stickerTextOne;

    private TextView stickerTextTwo;

    private TextView stickerTextThree;

    private TextView stickerTextFour;

    private TextView stickerTextFive;

    private TextView stickerTextSix;

    private TextView stickerTextSeven;

    private TextView stickerTextEight;

    private TextView stickerTextNine;

    private TextView stickerTextTen;

    private TextView stickerTextEleven;

    private TextView stickerTextTwelve;

    private TextView stickerTextThirteen;

    private StickerAdapter stickerAdapter;

    /**
     * Drawable resource IDs of the stickers. initViews gives one of the three sets to the list
     * according to the "stickerType" extra, while the text views in onClick always draw from set
     * A.
     */
    public int[] stickerSetA = new int[]{
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_52o_1,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_56o_2,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_57o_3,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_58o_4
    };

    public int[] stickerSetB = new int[]{
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_59o_5,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_60o_6,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_61o_7,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_62o_8,
    };

    public int[] stickerSetC = new int[]{
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_63o_9,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_53o_10,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_54o_11,
            R.mipmap.ece8212bdb564e2182d4159dd8f0f0b9_55o_12,
    };

    /**
     * Runs on the Timer's own thread, so it touches no views and only posts message 1 to
     * refreshHandler. That handler was created with the activity on the main thread, so
     * handleMessage runs there.
     */
    public TimerTask refreshTask = new TimerTask() {

        @Override
        public void run() {

            Message message = new Message();
            message.what = 1;
            AddWatermarkActivity.this.refreshHandler.sendMessage(message);
        }

    };

    // Polls until the layout has been measured, then adds the editing view
    public final Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:

                    break;

                case 1:

                    // A width of 0 means the container has not been laid out yet; the break leaves
                    // the timer running, and the check repeats on the next tick one second later.
                    if (AddWatermarkActivity.this.layoutContainer.getWidth() == 0) {
                        break;
                    }

                    Log.i("LinearLayoutW", "" + AddWatermarkActivity.this.layoutContainer.getWidth());
                    Log.i("LinearLayoutH", "" + AddWatermarkActivity.this.layoutContainer.getHeight());

                    // Cancelling stops further ticks before the editing view is added.
                    AddWatermarkActivity.this.refreshTimer.cancel();
                    AddWatermarkActivity.this.addOperateView();

                    break;
            }
        }

    };
    /**
     * Absolute path of the saved JPEG that is returned to the caller; it stays null when storage
     * is not mounted or the write throws.
     */
    private String outputPath = null;

    private void addOperateView() {
        // The view and its layout params take the picture's size in pixels, e.g. a 1080×1440 file
        // gives a 1080×1440 child of the container.
        Bitmap bitmap = BitmapFactory.decodeFile(cameraPath);
        operateView = new OperateView(this, bitmap);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        operateView.setLayoutParams(layoutParams);
        layoutContainer.addView(operateView);
        operateView.setMultiAdd(true);
    }

    /**
     * Must run after setContentView, since every view here is looked up in that layout.
     */
    private void initViews() {

        layoutContainer = (LinearLayout) findViewById(R.id.mainLayout);

        // Values 0, 1 and 2 select sets A, B and C; a missing extra reads as 0, which selects set
        // A.
        int stickerType = getIntent().getIntExtra("stickerType", 0);
        switch (stickerType) {
            case 0:
                stickerAdapter = new StickerAdapter(stickerSetA);
                break;
            case 1:
                stickerAdapter = new StickerAdapter(stickerSetB);
                break;
            case 2:
                stickerAdapter = new StickerAdapter(stickerSetC);
                break;
        }

        stickerList = (RecyclerView) findViewById(R.id.rvStickers);
        stickerList.setAdapter(stickerAdapter);
        // The listener maps the tapped position back into the adapter's own array, so list taps
        // follow whichever set was chosen.
        stickerAdapter.setListener(new StickerAdapter.OnStickerSelectedListener() {
            @Override
            public void onStickerSelected(int position) {
                applySticker(stickerAdapter.getStickerIds()[position]);
            }
        });
        // The horizontal manager lays the stickers out as a single scrolling row.
        LinearLayoutManager llmanager = new LinearLayoutManager(this);
        llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerList.setLayoutManager(llmanager);

        okButton = (ImageButton) this.findViewById(R.id.btn_ok);
        cancelButton = (ImageButton) this.findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        stickerTextOne = (TextView) findViewById(R.id.chunvzuo);
        stickerTextTwo = (TextView) findViewById(R.id.shenhuifu);
        stickerTextThree = (TextView) findViewById(R.id.qiugouda);
        stickerTextFour = (TextView) findViewById(R.id.guaishushu);
        stickerTextFive = (TextView) findViewById(R.id.haoxingzuo);
        stickerTextSix = (TextView) findViewById(R.id.wanhuaile);
        stickerTextSeven = (TextView) findViewById(R.id.xiangsi);
        stickerTextEight = (TextView) findViewById(R.id.xingzuokong);
        stickerTextNine = (TextView) findViewById(R.id.xinnian);
        stickerTextTen = (TextView) findViewById(R.id.zaoan);
        stickerTextEleven = (TextView) findViewById(R.id.zuile);
        stickerTextTwelve = (TextView) findViewById(R.id.jiuyaozuo);
        stickerTextThirteen = (TextView) findViewById(R.id.zui);

        stickerTextOne.setOnClickListener(this);
        stickerTextTwo.setOnClickListener(this);
        stickerTextThree.setOnClickListener(this);
        stickerTextFour.setOnClickListener(this);
        stickerTextFive.setOnClickListener(this);
        stickerTextSix.setOnClickListener(this);
        stickerTextSeven.setOnClickListener(this);
        stickerTextEight.setOnClickListener(this);
        stickerTextNine.setOnClickListener(this);
        stickerTextTen.setOnClickListener(this);
        stickerTextEleven.setOnClickListener(this);
        stickerTextTwelve.setOnClickListener(this);
        stickerTextThirteen.setOnClickListener(this);

    }

    private void applySticker(int sticker) {
        if (operateView == null) {
            return;
        }
        // Each tap decodes the resource again and hands a new ImageObject to the view, so the same
        // sticker can be added more than once.
        Bitmap paster = BitmapFactory.decodeResource(getResources(), sticker);
        // operateView is set only by addOperateView. Until the timer has seen a measured layout,
        // it is null, and a sticker tap before then does nothing.
        ImageObject item = operateUtils.getImageObject(paster, operateView, OperateUtils.CENTER, 150, 100);
        operateView.addItem(item);
    }

    private void saveAndFinish() {
        if (operateView == null) {
            return;
        }
        operateView.save();
        // The capture is the view as it is currently drawn, at its laid-out size rather than at
        // the source file's resolution.
        Bitmap bitmap = captureView(operateView);
        if (bitmap != null) {
            insertIntoGallery(bitmap, "" + System.currentTimeMillis());
            // Only the app-directory file's path goes into the result; it is null if that write
            // did not happen.
            outputPath = saveToAppDirectory(bitmap, "" + System.currentTimeMillis());
            Toast.makeText(this, "Successful", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("camera_path", outputPath);
            // RESULT_OK carries the path back under the same "camera_path" key this activity was
            // started with.
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * Allocates an ARGB_8888 bitmap of the view's current width and height and draws the view into
     * it. The view must already be laid out, since Bitmap.createBitmap rejects a zero width or
     * height.
     */
    public Bitmap captureView(View view) {
        //获取视图的宽高
        int w = view.getWidth();
        int h = view.getHeight();
//          获取到bitmap
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
//          创建画布
        Canvas canvas = new Canvas(bmp);
//          绘制到bitmap
        view.draw(canvas);
        return bmp;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to name + ".jpg" inside FileUtils.getDir and returns
     * its absolute path. When external storage is not mounted, nothing is written and null is
     * returned; an IOException also yields null.
     */
    public String saveToAppDirectory(Bitmap b, String name) {
        String imageRootPath = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(FileUtils.getDir(this).getPath());
            if (!f.exists()) {
                // mkdir creates only the last directory level, so the parent must already exist.
                f.mkdir();
            }
            File file = null;
            FileOutputStream fos = null;
            boolean saveBmp = false;
            file = new File(FileUtils.getDir(this).getPath() + File.separator + name + ".jpg");
            imageRootPath = file.getAbsolutePath();
            try {
                fos = new FileOutputStream(file);
                saveBmp = b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                // The stream is flushed and closed only when compress reports success.
                if (saveBmp == true) {

                    fos.flush();
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                imageRootPath = null;
            }
        }

        return imageRootPath;
    }

    /**
     * Inserts the bitmap into the MediaStore image collection with the fixed title "title" and
     * description "description"; the method returns true whatever insertImage returns.
     */
    public boolean insertIntoGallery(Bitmap b, String name) {
        /**
         * 插入到相册
         */
        ContentResolver contentResolver = this.getContentResolver();
        String title = "title";
        String description = "description";
        MediaStore.Images.Media.insertImage(contentResolver, b, title, description);

        return true;
    }

    /**
     * Writes the bitmap as JPEG to a DCIM path under FileUtils.getDir, registers it with
     * MediaStore, and then asks the media scanner to scan that path. The brand test is an exact,
     * case-sensitive match: "xiaomi" and "Huawei" use DCIM/Camera, and every other brand uses DCIM
     * directly.
     */
    public void saveBitmapToStorage(Bitmap bitmap, String imageName) {
        String path = "";
        String brand = Build.BRAND;
        Log.d("ContentValues", "Build.BRAND============" + brand);
        if (brand.equals("xiaomi")) {

            path = FileUtils.getDir(this).getPath() + "/DCIM/Camera/" + imageName;
        } else if (brand.equals("Huawei")) {

            path = FileUtils.getDir(this).getPath() + "/DCIM/Camera/" + imageName;
        } else {
            path = FileUtils.getDir(this).getPath() + "/DCIM/" + imageName;
        }
        File imageFile = new File(path);
        // An existing file with the same name is deleted first, so the new image replaces it.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(imageFile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                // On Android 10 and later, the row is inserted with the file's path in DATA;
                // earlier versions let insertImage read the file from that path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //Android 10保存方式
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    MediaStore.Images.Media.insertImage(this.getContentResolver(), imageFile.getAbsolutePath(), imageName, null);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even when the write failed or threw.
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path)));
    }

    /**
     * Inserts a MediaStore row first and then writes the JPEG through the Uri that insert returns,
     * so no file path is built by hand. On Android 10 and later the row goes under DCIM through
     * RELATIVE_PATH; earlier versions put the Pictures directory path in DATA. Any exception ends
     * the method without a report.
     */
    public void saveImageToMediaStore(String filename, Bitmap bmp) {

        try {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
            } else {
                values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");

            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri insertUri = getContentResolver().insert(external, values);

            // insert can return null, and in that case no image data is written.
            if (insertUri != null) {
                OutputStream os = getContentResolver().openOutputStream(insertUri);
                if (os != null) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();
                    os.close();
                }
            }

        } catch (Exception e) {

        }


    }

    @Override
    public void onClick(View view) {

        // The first four text views take stickers 0 to 3 of set A, and the rest wrap around by
        // taking the index modulo the set length. With four stickers, haoxingzuo gets 4 % 4 = 0
        // and zui gets 12 % 4 = 0.
        switch (view.getId()) {
            case R.id.chunvzuo:
                applySticker(stickerSetA[0]);
                break;
            case R.id.shenhuifu:
                applySticker(stickerSetA[1]);
                break;
            case R.id.qiugouda:
                applySticker(stickerSetA[2]);
                break;
            case R.id.guaishushu:
                applySticker(stickerSetA[3]);
                break;
            case R.id.haoxingzuo:
                applySticker(stickerSetA[4 % stickerSetA.length]);
                break;
            case R.id.wanhuaile:
                applySticker(stickerSetA[5 % stickerSetA.length]);
                break;
            case R.id.xiangsi:
                applySticker(stickerSetA[6 % stickerSetA.length]);
                break;
            case R.id.xingzuokong:
                applySticker(stickerSetA[7 % stickerSetA.length]);
                break;
            case R.id.xinnian:
                applySticker(stickerSetA[8 % stickerSetA.length]);
                break;
            case R.id.zaoan:
                applySticker(stickerSetA[9 % stickerSetA.length]);
                break;
            case R.id.zuile:
                applySticker(stickerSetA[10 % stickerSetA.length]);
                break;
            case R.id.jiuyaozuo:
                applySticker(stickerSetA[11 % stickerSetA.length]);
                break;
            case R.id.zui:
                applySticker(stickerSetA[12 % stickerSetA.length]);
                break;


            case R.id.btn_cancel:
                // Finishing without setResult leaves the result as RESULT_CANCELED.
                this.finish();
                break;
            case R.id.btn_ok:
                saveAndFinish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.addwatermark);

        // Read before initViews and the timer start, because addOperateView decodes this path once
        // the layout is measured.
        cameraPath = getIntent().getStringExtra("camera_path");

        // Created before any sticker tap can reach applySticker, which uses it to build each
        // ImageObject.
        this.operateUtils = new OperateUtils(this);

        this.initViews();
        // The first tick comes after 10 ms, then one every 1000 ms until the handler sees a
        // measured layout. Scheduling happens last, so layoutContainer is already set when the
        // handler reads it.
        this.refreshTimer.schedule(this.refreshTask, 10L, 1000L);
    }
}
