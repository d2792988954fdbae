/*
 * onCreate decodes the "camera_path" picture and then calls bindViews, which builds a PhotoEnhance
 * on that bitmap, so the decode must come first. While a bar is dragged, only its progress is
 * stored. On release, the bar's id picks the matching setter and filter type, and handleImage
 * yields the bitmap shown in the preview. Both buttons recycle the held bitmaps before finishing.
 */
package com.quadanex.morelikesphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.jarlen.photoedit.enhance.PhotoEnhance;

import photo.editor.kit.file.FileUtils;

/**
 * Adjusts saturation, brightness and contrast of the "camera_path" image, and returns the adjusted
 * picture's path on OK (the same path when nothing was adjusted).
 */
public class EnhanceActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

   private ImageButton okButton;

    private ImageButton cancelButton;

    private ImageView picturePreview;

    private SeekBar brightnessBar;

    private SeekBar contrastBar;

    private SeekBar saturationBar;

    private PhotoEnhance imageProcessor;

    /**
     * Shared by all three bars; it holds the last progress reported, which is the value of the bar
     * just released.
     */
    private int currentProgress = 0;

    private Bitmap sourceBitmap;

    private Bitmap resultBitmap = null;

    private String cameraPath;

    private void bindViews() {

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        this.picturePreview = (ImageView) findViewById(R.id.enhancePicture);

        this.saturationBar = (SeekBar) findViewById(R.id.saturation);
        // Each bar spans 0 to 255 and starts at the midpoint 128. The raw progress value is passed
        // to PhotoEnhance.
        this.saturationBar.setMax(255);
        this.saturationBar.setProgress(128);
        this.saturationBar.setOnSeekBarChangeListener(this);

        this.brightnessBar = (SeekBar) findViewById(R.id.brightness);
        this.brightnessBar.setMax(255);
        this.brightnessBar.setProgress(128);
        this.brightnessBar.setOnSeekBarChangeListener(this);

        this.contrastBar = (SeekBar) findViewById(R.id.contrast);
        this.contrastBar.setMax(255);
        this.contrastBar.setProgress(128);
        this.contrastBar.setOnSeekBarChangeListener(this);

        this.imageProcessor = new PhotoEnhance(sourceBitmap);

    }

    /**
     * Recycles and clears both bitmaps; both buttons call it just before finish.
     */
    private void recycleBitmaps() {
        if (this.sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (this.resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Applying the filter only on release means one handleImage call per drag gesture rather than
     * one per progress step.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Saturation is the default, so the saturation case only needs to call its setter.
        int filterType = imageProcessor.Enhance_Saturation;
        switch (seekBar.getId()) {
            case R.id.saturation:
                imageProcessor.setSaturation(currentProgress);
                break;
            case R.id.brightness:
                imageProcessor.setBrightness(currentProgress);
                filterType = imageProcessor.Enhance_Brightness;
                break;
            case R.id.contrast:
                imageProcessor.setContrast(currentProgress);
                filterType = imageProcessor.Enhance_Contrast;
                break;
        }

        // filterType selects which of the three stored settings handleImage applies.
        resultBitmap = imageProcessor.handleImage(filterType);
        picturePreview.setImageBitmap(resultBitmap);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_cancel:
                // An empty Intent with RESULT_CANCELED tells the caller that no image came back.
                setResult(RESULT_CANCELED,new Intent());
                recycleBitmaps();
                this.finish();
                break;
            case R.id.btn_ok:
                // resultBitmap is non-null only after a bar has been released; in that case, the
                // path returned by FileUtils.saveBitmap replaces cameraPath.
                if (resultBitmap != null) {
                    cameraPath = FileUtils.saveBitmap(this,resultBitmap);
                }
                Intent intent = new Intent();
                intent.putExtra("camera_path", cameraPath);
                setResult(RESULT_OK, intent);
                recycleBitmaps();
                this.finish();

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_enhance);
        this.cameraPath = getIntent().getStringExtra("camera_path");
        // Must run before bindViews, whose PhotoEnhance is built on sourceBitmap.
        this.sourceBitmap = BitmapFactory.decodeFile(this.cameraPath);
        this.bindViews();
        this.picturePreview.setImageBitmap(this.sourceBitmap);
    }
}
