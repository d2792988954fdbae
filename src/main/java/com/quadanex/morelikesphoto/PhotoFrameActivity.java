/*
 * Loads the picture from the "camera_path" extra and lets the user try one coloured border at a
 * time before handing a path back. onCreate decodes the file into sourceBitmap and binds the
 * buttons. Each colour button calls drawFrame on a fresh copy, stores it in resultBitmap and
 * previews it. OK saves resultBitmap only once a colour has been picked; cancel finishes with
 * RESULT_CANCELED.
 */
package com.quadanex.morelikesphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import photo.editor.kit.file.FileUtils;

/**
 * Puts a plain coloured frame (white, black or gold) around the "camera_path" image. OK returns
 * the framed picture's path, or the unchanged path when no frame was chosen, with RESULT_OK.
 */
public class PhotoFrameActivity extends Activity implements View.OnClickListener {

    private ImageButton okButton;

    private ImageButton cancelButton;

    private ImageView picturePreview;

    private Button whiteButton;

    private Button blackButton;

    private Button goldButton;

    /**
     * Never drawn on, so choosing a second colour replaces the first frame rather than adding a
     * border inside it.
     */
    private Bitmap sourceBitmap;

    /**
     * Stays null until a colour is chosen; OK uses that null to return the original path unsaved.
     */
    private Bitmap resultBitmap = null;

    private String cameraPath;

    private void bindViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        picturePreview = findViewById(R.id.framePicture);

        whiteButton = findViewById(R.id.frameWhite);
        whiteButton.setOnClickListener(this);

        blackButton = findViewById(R.id.frameBlack);
        blackButton.setOnClickListener(this);

        goldButton = findViewById(R.id.frameGold);
        goldButton.setOnClickListener(this);
    }

    /** A border a twelfth of the shorter side wide, drawn over the picture's edges. */
    private Bitmap drawFrame(int color) {
        // A Canvas can only draw onto a mutable bitmap, so the copy is made mutable; sourceBitmap
        // itself stays as decoded.
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Example: a 1200 by 900 picture gives 900 / 12 = 75 pixels, while an 18-pixel side would
        // give 1.5, raised to the 2-pixel minimum.
        float border = Math.max(2, Math.min(result.getWidth(), result.getHeight()) / 12f);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        // A stroke is centred on the rectangle's outline, so an inset of half the width puts its
        // outer edge on the picture's edge: with 75, the outline at 37.5 paints from 0 to 75.
        new Canvas(result).drawRect(border / 2, border / 2, result.getWidth() - border / 2, result.getHeight() - border / 2, paint);
        return result;
    }

    @Override
    public void onClick(View view) {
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
            case R.id.frameWhite:
                resultBitmap = drawFrame(Color.WHITE);
                break;
            case R.id.frameBlack:
                resultBitmap = drawFrame(Color.BLACK);
                break;
            case R.id.frameGold:
                resultBitmap = drawFrame(Color.rgb(212, 175, 55));
                break;
        }
        // Runs after each colour case, when resultBitmap holds the newly framed copy.
        picturePreview.setImageBitmap(resultBitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_frame);
        this.cameraPath = getIntent().getStringExtra("camera_path");
        this.sourceBitmap = BitmapFactory.decodeFile(this.cameraPath);
        this.bindViews();
        this.picturePreview.setImageBitmap(this.sourceBitmap);
    }
}
