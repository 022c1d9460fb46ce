/*
 * Shows a single image, loaded by Picasso from the URL in the MEDIA_URL intent extra, with a close
 * button that behaves like Back.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.squareup.picasso.Picasso;

public final class ImageActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image);

        ImageView imageView = findViewById(R.id.image_imageView);
        // Picasso loads asynchronously and fills the view once the image arrives; the view stays
        // empty until then.
        Picasso.get()
                .load(getIntent().getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.MEDIA_URL"))
                .into(imageView);

        findViewById(R.id.image_closeButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
