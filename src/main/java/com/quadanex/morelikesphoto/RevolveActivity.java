/*
 * Lets the user rotate or flip the image named by the "camera_path" intent extra and writes the
 * result back over that same file. onCreate decodes the file once into originalBitmap; each rotate
 * or flip builds a new bitmap from currentBitmap, so edits stack, and undo points currentBitmap
 * back at the original. OK saves and returns the path with RESULT_OK, cancel returns
 * RESULT_CANCELED, and both recycle the bitmaps before finishing.
 */
package com.quadanex.morelikesphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jarlen.photoedit.utils.PhotoUtils;

import photo.editor.kit.file.FileUtils;

public class RevolveActivity extends Activity implements View.OnClickListener {
    /**
     * The decoded file, never edited; undo restores from it.
     */
    private Bitmap originalBitmap = null;
    /**
     * What is shown and saved; it is the same object as originalBitmap until the first edit and
     * again after undo.
     */
    private Bitmap currentBitmap = null;

    private ImageView pictureView;

    private Button revolveButton;

    private Button undoButton;

    private Button flipUpDownButton;

    private Button flipLeftRightButton;

    private String cameraPath;

    private ImageButton cancelButton;

    private ImageButton okButton;

    private void bindViews() {
        cancelButton = (ImageButton) this.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        okButton = (ImageButton) this.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        pictureView = (ImageView) this.findViewById(R.id.picture);

        //测试按钮
        revolveButton = (Button) this.findViewById(R.id.revoleTest);
        revolveButton.setOnClickListener(this);

        undoButton = (Button) this.findViewById(R.id.unTest);
        undoButton.setOnClickListener(this);

        flipUpDownButton = (Button) this.findViewById(R.id.fanTestUpDown);
        flipUpDownButton.setOnClickListener(this);

        flipLeftRightButton = (Button) this.findViewById(R.id.fanTestLeftRight);
        flipLeftRightButton.setOnClickListener(this);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_revolve);
        bindViews();

        Intent intent = getIntent();
        cameraPath = intent.getStringExtra("camera_path");
        originalBitmap = BitmapFactory.decodeFile(cameraPath);
        currentBitmap = originalBitmap;
        pictureView.setImageBitmap(originalBitmap);
    }

    /**
     * The two fields can hold one shared bitmap, as after undo, so it can be recycled through both
     * fields.
     */
    private void recycleBitmaps() {

        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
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
                //save file..
                FileUtils.writeImage(currentBitmap, cameraPath, 100);

                Intent intent = new Intent();
                intent.putExtra("camera_path", cameraPath);

                this.setResult(RESULT_OK, intent);
                recycleBitmaps();
                this.finish();
                break;
            case R.id.revoleTest:

                // Each press rotates the current result by 90 degrees, so four presses return to
                // the starting orientation.
                currentBitmap = PhotoUtils.rotateImage(currentBitmap,90);
                //设置图片，自动刷新
                pictureView.setImageBitmap(currentBitmap);

                break;

            case R.id.unTest:
                // Undo drops every edit at once, not just the last, because only the decoded
                // original is kept.
                currentBitmap = originalBitmap;
                pictureView.setImageBitmap(currentBitmap);

                break;

            case R.id.fanTestUpDown:
                // The argument pair (1, -1) serves the up-down flip; the left-right flip below
                // uses (-1, 1).
                currentBitmap = PhotoUtils.reverseImage(currentBitmap,1,-1);
                pictureView.setImageBitmap(currentBitmap);

                break;

            case R.id.fanTestLeftRight:
                currentBitmap = PhotoUtils.reverseImage(currentBitmap,-1,1);
                pictureView.setImageBitmap(currentBitmap);

                break;
            default:
                break;
        }

    }

}
