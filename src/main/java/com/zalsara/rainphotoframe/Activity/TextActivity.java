package com.zalsara.rainphotoframe.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsara.rainphotoframe.R;
import com.zalsara.rainphotoframe.util.ImageStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a text and returns it drawn on a transparent picture: the PNG's path under
 * ImageStore.textPathKey. An empty text returns no path.
 */
public class TextActivity extends AppCompatActivity {
    EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_layout);
        textInput = findViewById(R.id.edt_text);
        findViewById(R.id.txt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString();
                // A blank or whitespace-only text sets no result, so the caller gets
                // RESULT_CANCELED and no path.
                if (text.trim().length() > 0) {
                    setResult(RESULT_OK, new Intent().putExtra(ImageStore.textPathKey, writeText(text)));
                }
                finish();
            }
        });
    }

    /** Draws the text on a picture the size of its bounds and writes it as PNG; returns its path. */
    private String writeText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(60);
        Rect bounds = new Rect();
        // Bounds are measured from the baseline, so top is negative: top -45 and bottom 12 make a
        // picture 57 pixels high.
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        // Drawing at -left, -top puts the text's box at the picture's corner: with top -45 the
        // baseline lands at y 45.
        new Canvas(bitmap).drawText(text, -bounds.left, -bounds.top, paint);
        // Always the same cache file, so each text replaces the one before.
        File file = new File(getCacheDir(), "text.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the write went through; an IOException is only
        // printed.
        return file.getPath();
    }
}
