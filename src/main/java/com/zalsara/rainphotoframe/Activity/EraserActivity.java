/*
 * Runs the eraser screen. It takes the bitmap held in ImageStore.currentBitmap and places a
 * DrawView over it inside the paint layout. It then routes button clicks and seek bar changes into
 * that view. The mode buttons set the static zoomMode, eraseMode and autoEraseMode flags, and then
 * reset the view's touch handling. Undo, redo, back and done each tint their layout while acting.
 * On done, saveImage takes the erased bitmap from the view, crops it to its non-transparent
 * bounds, stores it back in ImageStore and returns a path to the caller with result code 2.
 */
package com.zalsara.rainphotoframe.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsara.rainphotoframe.R;
import com.zalsara.rainphotoframe.ads.AdManager;
import com.zalsara.rainphotoframe.broadcast.BroadcastHelper;
import com.zalsara.rainphotoframe.util.ImageStore;
import com.zalsara.rainphotoframe.common.ToolState;
import com.zalsara.rainphotoframe.view.DrawView;

import java.io.File;

/**
 * The activity is the click listener for the two mode buttons and is also the instance that each
 * inner listener class reaches through its activity field.
 */
public class EraserActivity extends AppCompatActivity implements
        OnClickListener {
    private ImageButton eraseModeButton;
    private ImageButton zoomModeButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton backButton;
    ImageButton transparencyButton;
    /*
     * Boolean variables maintain the state of zoom, eraser and auto eraser of user touch.
     * Only one of the modes is selected at a time.
     */
    public static boolean zoomMode = true;
    /**
     * Being static, these flags keep their values across activity instances and are visible to
     * other classes; onCreate sets them back to zoom only.
     */
    public static boolean eraseMode = true;
    public static boolean autoEraseMode = false;
    /**
     * These hold the last values the seek bar listeners sent to the DrawView and stay 0 until a
     * bar is moved. offsetDistance is progress plus 50, so it spans 50 to 250.
     */
    int brushSize;
    int offsetDistance;
    int thresholdSize;
    /*
     * sourceBitmap holds the source image and resultBitmap the output image.
     */
    Bitmap sourceBitmap;
    Bitmap resultBitmap;
    private DrawView drawView; // Custom View for drawing
    /**
     * This is the tab layout that currently has the translucent white highlight. Each handler that
     * selects a tab first clears this one to fully transparent and then repoints it.
     */
    LinearLayout selectedTab = null;

    Uri savedImageUri;

    private ImageButton autoEraseButton;
    /**
     * Every handler that shows either seekbarLayout or thresholdLayout hides the other, and both
     * start invisible, so at most one panel shows at a time.
     */
    RelativeLayout seekbarLayout;
    RelativeLayout paintLayout;
    RelativeLayout backLayout ;
    RelativeLayout backgroundLayout ;
    RelativeLayout thresholdLayout ,undoLayout, redoLayout,doneLayout;
    LinearLayout adLayout;
    int paintHeight;
    AdManager adHelper;
    ProgressDialog progressDialog;
    ImageButton brushButton;
    SeekBar brushSeek, distanceSeek, thresholdSeek;
    boolean adLoaded = false;
    /**
     * Registered in onCreate for the AdLoadedNotification_share action and unregistered in
     * onDestroy. It reads the adLoaded boolean extra from the broadcast.
     */
    private BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            boolean message = extras.getBoolean("adLoaded");
            System.out.println("Ad loaded ***********************");
            if (message) {
                boolean loaded = adLoaded;
            }
        }
    };

    final Context context = this;
    String tempDirPath = Environment.getExternalStorageDirectory().toString()
            + "/Temp";
   /**
    * The path of tempFile is what saveImage puts into ImageStore.imagePath and sends back to the
    * caller.
    */
   File tempFile = new File(
                   tempDirPath, "/Temp");
    /**
     * Finds the tight bounds of content with four scans from each edge, each stopping at the first
     * row or column with a pixel not exactly equal to Color.TRANSPARENT. A pixel with zero alpha
     * but nonzero color bits therefore counts as content. A mostly empty bitmap can cost up to
     * width times height getPixel calls per scan.
     */
    public static Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A value of -1 counts as not found yet, so the scan goes on
        int top = -1;
        int bottom = -1;
        int left = -1;
        int right = -1;

        // seek top
        for (int y = 0; y < height && top == -1; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    top = y;
                    break;
                }
            }
        }

        // seek left
        for (int x = 0; x < width && left == -1; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    left = x;
                    break;
                }
            }
        }

        // seek bottom
        for (int y = height - 1; y >= 0 && bottom == -1; y--) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    bottom = y;
                    break;
                }
            }
        }

        // seek right
        for (int x = width - 1; x >= 0 && right == -1; x--) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    right = x;
                    break;
                }
            }
        }

        // A fully transparent bitmap has nothing to crop to and comes back as it is.
        if (top == -1) {
            return bitmap;
        }

        // The crop keeps columns left through right and rows top through bottom. For example,
        // left 10, right 90, top 5 and bottom 60 give an 81 x 56 bitmap.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom
                - top + 1);
    }

    /**
     * Keeps the aspect ratio by fitting the height when the bitmap is taller than wide, and the
     * width otherwise, so a square bitmap fits the width. For example, a 1000 x 2000 bitmap in a
     * 1080 x 1560 box gives w = 1560 / 2000 * 1000 = 780, so the result is 780 x 1560. Fractions
     * are truncated by the int casts.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        float w = width;
        float h = height;

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();

        if (bh > bw) {
            // bitmap is portrait, fit height
            w = h / bh * bw;
        } else {
            // bitmap is landscape, fit width
            h = w / bw * bh;
        }

        // scale
        return Bitmap.createScaledBitmap(bitmap, (int) w, (int) h, true);
    }
    /**
     * Deletes the app cache directory, including the directory itself, and swallows any exception
     * thrown while doing so.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception ignored) {}
    }

    /**
     * Works depth first, so children are removed before their directory, since File.delete removes
     * only empty directories. It stops at the first child that fails and returns false, leaving
     * the remaining entries in place. It returns false for null or for a path that is neither a
     * directory nor a file.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;
            return fileOrDirectory.delete();
        }
        return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();
    }
    /**
     * Highlights the brush tab and toggles the brush panel. The threshold panel is hidden in both
     * cases.
     */
    public void SLider_Show(View v){

        if(selectedTab != null) {
            selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
        }

        selectedTab = findViewById(R.id.l_brush);
        selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));
        thresholdLayout.setVisibility(View.INVISIBLE);

        if(seekbarLayout.getVisibility() == View.VISIBLE){
            seekbarLayout.setVisibility(View.INVISIBLE);
        }else{
            seekbarLayout.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles the threshold panel and always hides the brush panel first.
     */
    public void ThresholdVisible(View v){
        seekbarLayout.setVisibility(View.INVISIBLE);
      if(thresholdLayout.getVisibility()== View.INVISIBLE){
          System.out.println("@@@@@@@@@@");
          thresholdLayout.setVisibility(View.VISIBLE);
      }else{
          System.out.println("@@@@@@@@@@  ********");
          thresholdLayout.setVisibility(View.INVISIBLE);
      }


    }
    /**
     * Clears the tint that BackClickListener put on the back layout as the activity ends.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        EraserActivity.this.finish();
    }

    public void onClick(View v) {

        // The zoom-mode button (id draw) and the erase-mode button (id zoom) each also move the tab
        // highlight.
        if (zoomModeButton.equals(v)) {
            zoomMode = true;
            eraseMode = false;
            autoEraseMode = false;
            if(selectedTab != null) {
                selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            selectedTab = findViewById(R.id.l_zoom);
            selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));
            seekbarLayout.setVisibility(View.INVISIBLE);
        }
        else if (eraseModeButton.equals(v)) {
            if(selectedTab != null) {
                selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            selectedTab = findViewById(R.id.l_erase);
            selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));

            zoomMode = false;
            eraseMode = true;
            autoEraseMode = false;
            // Only the erase branch passes the mode to the DrawView and resets its touch state;
            // the zoom branch changes just the static flags, the highlight and the brush panel.
            drawView.setEraseMode(eraseMode);
            thresholdLayout.setVisibility(View.INVISIBLE);
            // The touch state is reset before updateTouchMode is called, which is the same order
            // AutoEraseClickListener uses.
            drawView.resetTouch();
            drawView.updateTouchMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the window features are set
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_erase_);
        adHelper = new AdManager(this);

        adLayout = findViewById(R.id.rl_ads);
        adHelper.showBanner(adLayout);
        BroadcastHelper.getInstance(this).registerReceiver(adReceiver,
                new IntentFilter("AdLoadedNotification_share"));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        paintHeight = metrics.widthPixels;
        brushButton = findViewById(R.id.brush);
        brushSeek = findViewById(R.id.seek);
        distanceSeek = findViewById(R.id.seek_distance);
        thresholdSeek = findViewById(R.id.seek_thresold);
        thresholdLayout = findViewById(R.id.Threshold_layout);
        thresholdLayout.setVisibility(View.INVISIBLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        zoomModeButton = findViewById(R.id.draw);
        eraseModeButton = findViewById(R.id.zoom);
        undoButton = findViewById(R.id.undo);
        backButton = findViewById(R.id.back);
        redoButton = findViewById(R.id.redo);
        autoEraseButton = findViewById(R.id.auto_erase);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        seekbarLayout.setVisibility(View.INVISIBLE);
        transparencyButton = findViewById(R.id.light_trans);
        paintLayout = findViewById(R.id.paintlayout);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        zoomModeButton = findViewById(R.id.draw);
        eraseModeButton = findViewById(R.id.zoom);
        undoButton = findViewById(R.id.undo);
        backButton = findViewById(R.id.back);
        redoButton = findViewById(R.id.redo);
        backLayout = findViewById(R.id.backlayout);
        backgroundLayout = findViewById(R.id.backgroundlayout);
        undoLayout = findViewById(R.id.undolayout);
        redoLayout = findViewById(R.id.redolayout);
        doneLayout = findViewById(R.id.donelayout);
        // Transparency is set to 1 to be in transparent mode
        ToolState.transparencyMode = 1;
        paintLayout.setBackgroundResource(R.drawable.transparent_1);
        transparencyButton.setImageResource(R.drawable.trans_icon2);
        /* Transparency On/Off Listener */
        transparencyButton.setOnClickListener(new View.OnClickListener()
        {

            // Flips ToolState.transparencyMode between 1 and 2, swapping the paint layout
            // background and the button icon together. Any other value leaves everything
            // unchanged.
            public void onClick(View v)
            {
                if(ToolState.transparencyMode == 1)
                {
                    paintLayout.setBackgroundResource(R.drawable.transparent_2);
                    transparencyButton.setImageResource(R.drawable.trans_icon1);
                    ToolState.transparencyMode = 2;
                }
                else if(ToolState.transparencyMode == 2)
                {
                    paintLayout.setBackgroundResource(R.drawable.transparent_1);
                    transparencyButton.setImageResource(R.drawable.trans_icon2);
                    ToolState.transparencyMode = 1;
                }
            }
        });

        /* Undo Button Listener. Do undo task on Custom view on touch listener */
       undoButton.setOnClickListener(new UndoClickListener(this));

        /* Redo Button Listener. Do redo task on Custom View on touch listener */
        redoButton.setOnClickListener(new RedoClickListener(this));


        backButton.setOnClickListener(new BackClickListener(this));

        /*
         * Mode buttons are handled in onClick(View).
         */
        zoomModeButton.setOnClickListener(this);
        eraseModeButton.setOnClickListener(this);
        if(selectedTab != null) {
            selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
        selectedTab = findViewById(R.id.l_zoom);
        selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));

        // If the shared bitmap is null, onCreate fails at the getWidth call just below.
        sourceBitmap = ImageStore.currentBitmap;
        sourceBitmap.getWidth();
        sourceBitmap.getHeight();


        zoomMode = true;
        eraseMode = false;
        autoEraseMode = false;


        final RelativeLayout paintContainer = findViewById(R.id.paintlayout);
        autoEraseButton.setOnClickListener(new AutoEraseClickListener(this));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The paint area height is the screen height minus 120 dp in pixels. For example, 1920 px
        // at density 3 gives 1920 - 360 = 1560. This replaces the width value stored earlier.
        paintHeight = dm.heightPixels - (int)(120 * getResources().getDisplayMetrics().density);
        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();
        System.out.print("I_width"+imageWidth+"I_height"+imageHeight);
        System.out.println("^^^^^^^^^^^^^^^^^"+scaleToFit(sourceBitmap , screenWidth , paintHeight));

        // Size the paint area before it is first drawn.
        paintContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the container is sized only
                // once. Returning true lets that first draw go ahead.
                paintContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                paintContainer.getLayoutParams().width = screenWidth;
                paintContainer.getLayoutParams().height = paintHeight;
                paintContainer.requestLayout();


                return true;
            }
        });
        // The DrawView is inserted at child index 0, which saveImage relies on when it falls back
        // to getChildAt(0).
        drawView = new DrawView(EraserActivity.this, sourceBitmap);
        paintContainer.addView(drawView, 0);
        drawView.setBackgroundColor(Color.TRANSPARENT);

        // Set up the seek bars for brush size, offset distance and threshold

        brushSeek.setMax(100); // Setting max seek value for Brush seekbar
        brushSeek.setProgress(30); // Default value of the seek bar (0 to 100)
        brushSeek.setVisibility(View.VISIBLE);
        // The listener is attached after setProgress, so the starting value of 30 is not sent to
        // the DrawView. brushSize stays 0 until the bar moves, and the same holds for the distance
        // and threshold bars below.
        brushSeek.setOnSeekBarChangeListener(new BrushSeekListener(this));
        // With offsetDistance = progress + 50, the middle position of 100 would mean an offset of
        // 150 once it is reported.
        distanceSeek.setMax(200);
        distanceSeek.setProgress(100);
        distanceSeek.setVisibility(View.VISIBLE);
        distanceSeek.setOnSeekBarChangeListener(new DistanceSeekListener(this));

        thresholdSeek.setMax(50);
        thresholdSeek.setProgress(20);
        thresholdSeek.setVisibility(View.VISIBLE);
        thresholdSeek.setOnSeekBarChangeListener(new ThresholdSeekListener(this));
        /*
          Just to set the default behaviour and color of zoom and erase tab.
         */
        int action = drawView.getMode();
        if(action == 1){
            if(selectedTab != null) {
                selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            selectedTab = findViewById(R.id.l_zoom);
            selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));
        }
        else if(action == 2){
            if(selectedTab != null) {
                selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            selectedTab = findViewById(R.id.l_erase);
            selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));
        }
        else if(action == 3){
            if(selectedTab != null) {
                selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            selectedTab = findViewById(R.id.l_auto_erase);
            selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));

        }



        System.gc();
    }

    /**
     * Tints the undo layout, undoes one step in the DrawView, then clears the tint 100 ms later.
     * The Handler is created on the main thread, so the reset also runs there.
     */
    class UndoClickListener implements OnClickListener {
        final EraserActivity activity;

        UndoClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.undoLayout.setBackgroundColor(Color.parseColor("#90ffffff"));
            activity.drawView.undo();
            new Handler().postDelayed(new UndoResetTask(this), 100);
        }

        class UndoResetTask implements Runnable {
            final UndoClickListener listener;

            UndoResetTask(UndoClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.activity.undoLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        }
    }

    /**
     * Follows the same tint, act and delayed-clear pattern as UndoClickListener, but calls redo.
     */
    class RedoClickListener implements OnClickListener {
        final EraserActivity activity;

        RedoClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.redoLayout.setBackgroundColor(Color.parseColor("#90ffffff"));
            activity.drawView.redo();
            new Handler().postDelayed(new RedoResetTask(this), 100);
        }

        class RedoResetTask implements Runnable {
            final RedoClickListener listener;

            RedoResetTask(RedoClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.activity.redoLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
        }
    }

    /**
     * Tints the back layout and then runs onBackPressed, which clears that tint and ends the
     * activity.
     */
    class BackClickListener implements OnClickListener {
        final EraserActivity activity;

        BackClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.backLayout.setBackgroundColor(Color.parseColor("#90ffffff"));
            activity.onBackPressed();
        }
    }

    /**
     * Moves the highlight to the auto-erase tab and sets autoEraseMode as the only true flag. It
     * then resets the DrawView's touch state and mode before starting auto-erase, and swaps the
     * brush panel for the threshold panel.
     */
    class AutoEraseClickListener implements View.OnClickListener {
        final EraserActivity activity; // Store the activity instance

        AutoEraseClickListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.selectedTab != null) {
                activity.selectedTab.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            activity.selectedTab = activity.findViewById(R.id.l_auto_erase);
            activity.selectedTab.setBackgroundColor(Color.parseColor("#90ffffff"));

            zoomMode = false;
            eraseMode = false;
            autoEraseMode = true;
            activity.drawView.resetTouch();
            activity.drawView.updateTouchMode();
            activity.drawView.startAutoErase();
            activity.seekbarLayout.setVisibility(View.INVISIBLE);
            activity.thresholdLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passes every progress value from 0 to 100 straight to the DrawView as the brush size. This
     * includes changes made in code, since fromUser is not checked.
     */
    class BrushSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EraserActivity activity;
        BrushSeekListener(EraserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
            activity.brushSize = progress;
            activity.drawView.setBrushSize(activity.brushSize);
            System.out.println(".....333......." + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Maps progress 0 to 200 onto an offset of 50 to 250. For example, progress 100 gives 150.
     */
    class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EraserActivity activity;
        DistanceSeekListener(EraserActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            activity.offsetDistance = progress + 50;
            activity.drawView.setOffsetDistanceSize(activity.offsetDistance);
            System.out.println(".....333......." + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Passes progress from 0 to 50 to the DrawView unchanged as the threshold.
     */
    class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EraserActivity activity;
        ThresholdSeekListener(EraserActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            activity.thresholdSize = progress;
            activity.drawView.setThresholdSize(activity.thresholdSize);
            System.out.println(".....333......." + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    protected void onDestroy() {
        BroadcastHelper.getInstance(this)
                .unregisterReceiver(adReceiver);
        clearCache(EraserActivity.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Applies any pending DrawView changes right away and shows a progress dialog. The rest of the
     * work is deferred: it builds the result, crops it, stores and saves it through ImageStore,
     * returns the temp path under erase_image, and finishes.
     */
    public void saveImage(View v){
        doneLayout.setBackgroundColor(Color.parseColor("#90ffffff"));
        /*
         * Custom view is merged onto a resultBitmap
         */
        if(drawView.hasPendingChanges()){
            drawView.applyPendingChanges();
        }
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
        // The work runs 1000 ms later on the main thread, after the dialog has been posted. Until
        // then, resultBitmap keeps its old value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resultBitmap = drawView.getErasedBitmap();
                // When the view returns no erased bitmap, the drawing cache of the paint
                // container's first child is used instead. That child is the DrawView added at
                // index 0 in onCreate.
                if(resultBitmap==null){
                    RelativeLayout paintContainer = findViewById(R.id.paintlayout);
                    View customView = paintContainer.getChildAt(0);
                    customView.setDrawingCacheEnabled(true);
                    resultBitmap = customView.getDrawingCache();

                }
                /**Crop Eraser image**/
                resultBitmap = cropToContent(resultBitmap);
                /**image set as resultbitmap**/
                ImageStore.currentBitmap = resultBitmap;
                ImageStore.save(getApplicationContext());
                ImageStore.imagePath = tempFile.toString();

                System.out.println("$$$$$$$$$$$$$$$$$ erase savedImageUri "  + savedImageUri);


                /**Return the result to the caller **/

                Intent viewPage = new Intent();
                viewPage.putExtra("erase_image", ImageStore.imagePath);
                // The caller receives result code 2 together with the path extra. The dialog is
                // dismissed and the done tint cleared just before finish.
                setResult(2, viewPage);
                progressDialog.dismiss();
                doneLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                EraserActivity.this.finish();
            }
        }, 1000);
    }
    /**
     * Toggles the brush seek bar itself. When showing it, this resets the bar to max 100 and
     * progress 30 and then replaces BrushSeekListener with an inline listener that updates the
     * brush the same way. setProgress(30) runs while the earlier listener is still attached, so a
     * change to 30 reaches the DrawView through that listener.
     */
    public void showSlider(View v) {
        if(brushSeek.getVisibility() == View.VISIBLE){
            brushSeek.setVisibility(View.INVISIBLE);
        }else{
            brushSeek.setVisibility(View.VISIBLE);
            brushSeek.setMax(100); // Setting max seek value for Brush seekbar
            brushSeek.setProgress(30); // Default value of the seek bar (0 to 100)
            brushSeek.setVisibility(View.VISIBLE);
            brushSeek.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {
                        }

                        @Override
                        public void onProgressChanged(
                                SeekBar brushSeekBar, final int progress, boolean arg2) {
                            brushSize = progress;
                            drawView.setBrushSize(brushSize);
                            System.out.println(".....333......." + progress);
                        }
                    });
        }
    }
}
