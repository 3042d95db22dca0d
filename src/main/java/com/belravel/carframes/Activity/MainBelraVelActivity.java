/*
 * Opens the system picker for any image type and forwards the chosen content address to the editor
 * as a string extra.
 */
package com.belravel.carframes.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belravel.carframes.R;

/**
 * Start of the app: its button picks a photo, which then opens in FrameGalleryActivity. A
 * cancelled pick stays here.
 */
public class MainBelraVelActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to this launch in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every condition must hold: a cancelled pick, another request code or a result without a
        // URI starts nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, FrameGalleryActivity.class);
            // The editor has to read the address back under the same "uri" key.
            intent.putExtra("uri", data.getData().toString());
            startActivity(intent);
        }
    }
}
