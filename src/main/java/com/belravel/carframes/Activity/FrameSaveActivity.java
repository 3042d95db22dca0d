/*
 * Shows and saves whatever bitmap AdData holds as its top bitmap. save() fetches that bitmap again
 * instead of keeping the one it displayed, so the file gets the bitmap current at the moment of
 * the tap. Each tap writes a new file, and a long toast reports either the path or the exception's
 * message.
 */
package com.belravel.carframes.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belravel.carframes.R;
import com.belravel.carframes.Utils.AdData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the picture composed in FrameGalleryActivity, handed over as AdData's top bitmap, and
 * saves it as a PNG in a folder named after the app on external storage, telling where.
 */
public class FrameSaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_save);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(AdData.getTopBitmap());
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // The result is ignored: if the folder cannot be made, opening the stream below throws and
        // the catch reports it.
        folder.mkdirs();
        File file = new File(folder, "Frame_" + System.currentTimeMillis() + ".png");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                AdData.getTopBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closing in finally releases the file even when compress throws. A failing close
                // also lands in the catch, which skips the success toast.
                out.close();
            }
            Toast.makeText(this, getString(R.string.saved_to, file.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
