/*
 * Builds a vertical list of image views, one for each PNG in the app's folder under external
 * storage, and shows the empty text when there are none. Tapping a picture puts its file in the
 * static ImageStore.imageFile, which the share screen reads, and starts that screen for a result.
 * An OK result rebuilds the list, so a file deleted there drops out.
 */
package com.zalsara.rainphotoframe.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsara.rainphotoframe.R;
import com.zalsara.rainphotoframe.ads.AdManager;
import com.zalsara.rainphotoframe.loader.ImageLoader;
import com.zalsara.rainphotoframe.util.ImageStore;

import java.io.File;

/**
 * Lists the pictures that the editor saved in the app's folder. A tap opens one in the share
 * screen; after a delete there the list is read again.
 */
public class AlbumActivity extends AppCompatActivity {
    /**
     * Ties the share screen's answer back to the album; onActivityResult ignores any other request
     * code.
     */
    private static final int shareRequest = 1;

    LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        new AdManager(this).showBanner(findViewById(R.id.rl_ads));
        listLayout = findViewById(R.id.ll_album_list);
        loadAlbum();
    }

    private void loadAlbum() {
        // Clearing first keeps a reload from adding a second copy of every entry.
        listLayout.removeAllViews();
        File[] files = new File(Environment.getExternalStorageDirectory().getPath()
                + ImageStore.getSaveFolder(getApplicationContext())).listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles returns null when the folder is missing or cannot be read, and that counts as
        // zero pictures.
        int count = files == null ? 0 : files.length;
        findViewById(R.id.txt_empty).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < count; i++) {
            final File file = files[i];
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            ImageLoader.with(getApplicationContext()).load(file).into(imageView);
            imageView.setOnClickListener(v -> {
                // The file goes over in this static field, not in the intent, so it has to be set
                // before the screen starts.
                ImageStore.imageFile = file;
                startActivityForResult(new Intent(getApplicationContext(), ShareImageActivity.class), shareRequest);
            });
            listLayout.addView(imageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == shareRequest && resultCode == RESULT_OK) {
            loadAlbum();
        }
    }
}
