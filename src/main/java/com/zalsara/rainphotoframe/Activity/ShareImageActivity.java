/*
 * Shows the image file held in the static ImageStore.imageFile full screen under a banner ad, and
 * lets the user share or delete it. onCreate sets the window and layout, starts the banner, then
 * setupViews loads the preview and routes the five action buttons to onClick. onClick turns each
 * share button into a target package name, or "all" for the system chooser, and passes it to
 * shareToApp. The delete button opens a confirmation dialog whose Yes choice calls deleteImage.
 * Every path reads the same static file reference, which setupViews already needs during onCreate.
 */
package com.zalsara.rainphotoframe.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsara.rainphotoframe.R;
import com.zalsara.rainphotoframe.ads.AdManager;
import com.zalsara.rainphotoframe.util.ImageStore;
import com.zalsara.rainphotoframe.loader.ImageLoader;

import java.io.File;

/**
 * Acts as the click listener for all five action buttons itself; the back button uses its own
 * listener.
 */
public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener{
    LinearLayout adLayout;
    AdManager adHelper;

    ImageView fbButton;
    ImageView shareImageView;
    ImageView deleteButton;
    ImageView whatsappButton;
    ImageView instaButton;
    ImageView allShareButton;

    /**
     * Must run after setContentView, since every lookup here searches the inflated share layout.
     */
    private void setupViews() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShareImageActivity.this.finish();
            }
        });
        this.shareImageView = findViewById(R.id.img_share);
        // The preview comes from the shared ImageStore.imageFile, not from anything in the
        // launching intent.
        ImageLoader.with(getApplicationContext()).load(ImageStore.imageFile).into(this.shareImageView);
        this.fbButton =  findViewById(R.id.img_fb);
        this.deleteButton = findViewById(R.id.img_delete);
        this.whatsappButton =  findViewById(R.id.img_whatapp);
        this.instaButton =  findViewById(R.id.img_insta);
        this.allShareButton = findViewById(R.id.img_all_share);
        // These five buttons all reach onClick below, which tells them apart by view id.
        this.fbButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        this.instaButton.setOnClickListener(this);
        this.allShareButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
    }
    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to sure delete this image..");
        // A cancelable dialog also closes on back or an outside tap, which leaves the file in
        // place just as No does.
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ShareImageActivity.this.deleteImage();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * A missing file makes this return silently with no toast. A failed delete shows a toast and
     * keeps the screen open.
     */
    private void deleteImage() {
        File file = new File(ImageStore.imageFile + "");
        if (file.exists()) {
            Toast toast;
            if (file.delete()) {
                System.out.println("Image Delete Successful");
                // RESULT_OK tells the caller the image was removed. finish() only ends the screen
                // later, so the toast below still shows.
                setResult(RESULT_OK);
                finish();
                toast = Toast.makeText(ShareImageActivity.this, "Image Delete Successful", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(ShareImageActivity.this, "Image not Deleted", Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * appName is either a package name or "all". ImageStore.prepareShare gets the full path, the
     * bare file name and the target before the intent is built.
     */
    void shareToApp(String appName) {
        ImageStore.prepareShare(this, ImageStore.imageFile + "", ImageStore.imageFile.getName(), appName);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            // With the literal "all" from onClick, no package is set and the intent goes through a
            // chooser titled "Share Image". A package name restricts the send to that one app.
            if (appName != "all") {
                intent.setPackage(appName);
            }
            // This only schedules the empty callback one second later; the lines below run at
            // once, without waiting.
            new Handler().postDelayed(new EmptyRunnable(), 1000);
            // The stream extra is a file-scheme Uri built from the same path that prepareShare
            // received.
            Uri uriStreamFile = Uri.fromFile(new File(ImageStore.imageFile + ""));
            // The text extra is built from the app's string resource and its own package name.
            intent.putExtra(Intent.EXTRA_TEXT, "Using " + getResources().getString(R.string.app_name) + " photo edit App.\n http://play.google.com/store/apps/details?id=" + getPackageName() + "\n #Multiple Photo Blender");
            intent.putExtra(Intent.EXTRA_STREAM, uriStreamFile);
            startActivity(appName != "all" ? intent : Intent.createChooser(intent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For example, tapping img_whatapp sets a fixed package name and calls shareToApp. The delete
     * button returns early after opening the dialog, and unknown ids are ignored.
     */
    public void onClick(View view) {
        String appName;
        switch (view.getId()) {
            case R.id.img_all_share:
                appName = "all";
                break;
            case R.id.img_delete:
                showDeleteConfirmDialog();
                return;
            case R.id.img_fb:
                appName = "com.facebook.katana";
                break;
            case R.id.img_insta:
                appName = "com.instagram.android";
                break;
            case R.id.img_whatapp:
                appName = "com.whatsapp";
                break;
            default:
                return;
        }
        shareToApp(appName);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar is hidden for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flags are set before the layout is inflated.
        setContentView(R.layout.share_image_layout_);
        adHelper = new AdManager(this);
        this.adLayout = findViewById(R.id.rl_ads);
        adHelper.showBanner(this.adLayout);
        setupViews();
    }

    // Callback posted to the handler; does nothing.
    static class EmptyRunnable implements Runnable {
        public void run() {
        }
        EmptyRunnable() {
        }
    }
}
