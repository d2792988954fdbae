/*
 * Lets the user stamp a line of text onto a picture. onCreate decodes the file named by the
 * "camera_path" extra and shows it. OK draws the entered text onto a mutable copy, saves it
 * through FileUtils and returns the saved path under the same extra with RESULT_OK. Cancel returns
 * RESULT_CANCELED with an empty Intent. The source bitmap itself is never drawn on.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import photo.editor.kit.file.FileUtils;

/**
 * Writes the entered text across the bottom of the "camera_path" image; OK returns the new
 * picture's path with RESULT_OK.
 */
public class AddTextActivity extends Activity implements View.OnClickListener {

    private ImageButton okButton;

    private ImageButton cancelButton;

    private ImageView picturePreview;

    private EditText textInput;

    private Bitmap sourceBitmap;

    private String cameraPath;

    private void bindViews() {
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        picturePreview = findViewById(R.id.textPicture);
        textInput = findViewById(R.id.textInput);
    }

    /** White text with a dark outline, centred near the bottom edge, sized to the picture. */
    private Bitmap drawText(Bitmap source, String text) {
        // Decoded bitmaps are immutable and a Canvas needs a mutable one, so the text is drawn on
        // an ARGB_8888 copy.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is one eighth of the width, at least 12 px: a 1080-px-wide image gets 135 px,
        // and a 64-px one gets 12 px, not 8.
        paint.setTextSize(Math.max(12, result.getWidth() / 8f));
        paint.setTextAlign(Paint.Align.CENTER);
        float x = result.getWidth() / 2f;
        // The baseline sits half a text size above the bottom edge: with a height of 1920 and a
        // size of 135, y is 1852.5.
        float y = result.getHeight() - paint.getTextSize() / 2;
        // The outline is drawn first at one eighth of the text size (about 16.9 px for size 135),
        // then the white fill covers its inner half, so only a dark rim shows.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(paint.getTextSize() / 8);
        paint.setColor(Color.BLACK);
        canvas.drawText(text, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                setResult(RESULT_CANCELED, new Intent());
                this.finish();
                break;
            case R.id.btn_ok:
                // An empty input still draws an empty string and saves the copy.
                Bitmap resultBitmap = drawText(sourceBitmap, textInput.getText().toString());
                picturePreview.setImageBitmap(resultBitmap);
                Intent intent = new Intent();
                // The saved file's path replaces the input path under the same "camera_path" key
                // the caller passed in.
                intent.putExtra("camera_path", FileUtils.saveBitmap(this, resultBitmap));
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_text);
        this.cameraPath = getIntent().getStringExtra("camera_path");
        // Decoded once here and kept, so every OK press draws on a fresh copy of this original.
        this.sourceBitmap = BitmapFactory.decodeFile(this.cameraPath);
        this.bindViews();
        this.picturePreview.setImageBitmap(this.sourceBitmap);
    }
}
