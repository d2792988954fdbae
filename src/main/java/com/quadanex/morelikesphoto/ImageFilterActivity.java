/*
 * Loads the picture whose path arrives in the "camera_path" extra and lets the user preview one
 * colour filter at a time before handing a path back. onCreate decodes the file into sourceBitmap
 * and binds the six buttons. Each filter button builds a ColorMatrix in onClick, and applyFilter
 * draws sourceBitmap through it into resultBitmap, which the preview then shows. OK saves
 * resultBitmap only once a filter has been picked; cancel finishes with RESULT_CANCELED and an
 * empty intent.
 */
package com.quadanex.morelikesphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import photo.editor.kit.file.FileUtils;

/**
 * Applies one colour filter (grey, sepia or negative) to the "camera_path" image. OK returns the
 * filtered picture's path, or the unchanged path when no filter was chosen, with RESULT_OK.
 */
public class ImageFilterActivity extends Activity implements View.OnClickListener {

    private ImageButton okButton;

    private ImageButton cancelButton;

    private ImageView picturePreview;

    private Button grayButton;

    private Button sepiaButton;

    private Button negativeButton;

    /**
     * Decoded once in onCreate and only ever read, so every filter starts from the untouched
     * picture and a later choice replaces an earlier one instead of stacking on it.
     */
    private Bitmap sourceBitmap;

    /**
     * Stays null until a filter button is pressed; OK relies on that null to send back the
     * original path without saving anything.
     */
    private Bitmap resultBitmap = null;

    private String cameraPath;

    private void bindViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        picturePreview = findViewById(R.id.filterPicture);

        grayButton = findViewById(R.id.filterGray);
        grayButton.setOnClickListener(this);

        sepiaButton = findViewById(R.id.filterSepia);
        sepiaButton.setOnClickListener(this);

        negativeButton = findViewById(R.id.filterNegative);
        negativeButton.setOnClickListener(this);
    }

    /**
     * Draws sourceBitmap once onto a new ARGB_8888 bitmap of the same size; the Paint's colour
     * filter changes each pixel as it is drawn.
     */
    private Bitmap applyFilter(ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(sourceBitmap, 0, 0, paint);
        return result;
    }

    @Override
    public void onClick(View view) {
        // Starts as the identity matrix; only the three filter cases change it, and the OK and
        // cancel cases return before it is used.
        ColorMatrix matrix = new ColorMatrix();
        switch (view.getId()) {
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED, new Intent());
                this.finish();
                return;
            case R.id.btn_ok:
                Intent intent = new Intent();
                intent.putExtra("camera_path", resultBitmap == null ? cameraPath : FileUtils.saveBitmap(this, resultBitmap));
                setResult(RESULT_OK, intent);
                this.finish();
                return;
            case R.id.filterGray:
                // Saturation 0 gives red, green and blue the same luminance-weighted grey, while
                // alpha is kept.
                matrix.setSaturation(0);
                break;
            case R.id.filterSepia:
                matrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // postConcat applies this scale after the desaturation, so a grey of 200 becomes
                // red 200, green 170 and blue 130.
                tint.setScale(1f, 0.85f, 0.65f, 1f);
                matrix.postConcat(tint);
                break;
            case R.id.filterNegative:
                // Each colour channel becomes 255 minus itself and alpha is kept: red 200, green
                // 50, blue 0 turns into 55, 205, 255.
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
        }
        // Reached only by the filter cases; the new bitmap replaces the preview and is what OK
        // would save.
        resultBitmap = applyFilter(matrix);
        picturePreview.setImageBitmap(resultBitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_filter);
        this.cameraPath = getIntent().getStringExtra("camera_path");
        // Must be set before the preview is filled at the end of onCreate, and before any filter
        // or frame click reads it.
        this.sourceBitmap = BitmapFactory.decodeFile(this.cameraPath);
        this.bindViews();
        this.picturePreview.setImageBitmap(this.sourceBitmap);
    }
}
