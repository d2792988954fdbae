/*
 * Shows the image from the "camera_path" extra in a WarpView for warping and tracks the decoded
 * bitmap. onCreate must call bindViews before loadBitmap, because loading needs both the path and
 * the view. Unlike the rotate screen, OK writes the view's warped bitmap to a new file instead of
 * overwriting the input. The options menu's one item puts the unwarped original back into the
 * view.
 */
package com.quadanex.morelikesphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import cn.jarlen.photoedit.warp.Picwarp;
import cn.jarlen.photoedit.warp.WarpView;

import photo.editor.kit.file.FileUtils;

/**
 * Warp editor for the image at the "camera_path" extra. OK returns the warped picture's path with RESULT_OK.
 */
public class WarpActivity extends Activity implements View.OnClickListener {
    public Bitmap originalBitmap = null;
    public Bitmap workingBitmap = null;

    public boolean dirty = false;

    private String logTag = WarpActivity.class.getSimpleName();

    /**
     * Gates the onDestroy log line.
     */
    private boolean debugEnabled = true;

    private WarpView warpView;

    private static final int RESET_ID = Menu.FIRST + 1;

    private Picwarp warpEngine;

    private String cameraPath = null;

    private ImageButton cancelButton;

    private ImageButton okButton;

    /**
     * The engine exists before onCreate; loadBitmap resets its arrays each time a picture is
     * loaded.
     */
    public WarpActivity() {
        warpEngine = new Picwarp();
    }

    /**
     * Both fields start as the same decoded bitmap; the engine arrays are reset before the view
     * receives it.
     */
    private void loadBitmap() {

        originalBitmap = BitmapFactory.decodeFile(cameraPath);
        workingBitmap = originalBitmap;

        //init...
        warpEngine.initArray();
        warpView.setWarpBitmap(workingBitmap);

    }

    private void bindViews() {

        Intent intent = getIntent();
        cameraPath = intent.getStringExtra("camera_path");

        warpView = (WarpView) findViewById(R.id.warp_image);
        cancelButton = (ImageButton) this.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        okButton = (ImageButton) this.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

    }

    private void recycleBitmaps() {

        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }

        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                this.setResult(RESULT_CANCELED, new Intent());
                recycleBitmaps();
                this.finish();
                break;
            case R.id.btn_ok:
                // cameraPath is replaced by the path returned by saveBitmap, which is then sent
                // back to the caller.
                cameraPath = FileUtils.saveBitmap(this, warpView.getWrapBitmap());

                Intent intent = new Intent();
                intent.putExtra("camera_path", cameraPath);

                this.setResult(RESULT_OK, intent);
                recycleBitmaps();
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warp);
        bindViews();
        loadBitmap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Its id, Menu.FIRST, is the one onOptionsItemSelected checks to reset the picture.
        menu.add(Menu.NONE, Menu.FIRST, 1, "重置");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (debugEnabled) {
            Log.d(logTag, "onDestroy");
        }

        // OK and cancel have already nulled workingBitmap through recycleBitmaps, so this only
        // runs when the activity is destroyed some other way.
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
            System.gc(); // Suggest a gc
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int item_id = item.getItemId();
        if (item_id == Menu.FIRST) {
            // Only the view is reset to the original; workingBitmap is left unchanged.
            warpView.setWarpBitmap(originalBitmap);
            warpView.invalidate();
        }

        return super.onOptionsItemSelected(item);
    }
}
