/*
 * Runs the photo editor screen. It shows ImageStore.currentBitmap as the main image over a
 * background drawable or a picked photo. It lets the user add stickers and text images, apply one
 * of 21 lookup filters, change the image alpha with a seek bar and mirror the image, then saves a
 * PNG snapshot. ImageStore carries data between screens: the eraser hands back
 * ImageStore.currentBitmap, the text screen returns a file path, and saving fills
 * ImageStore.savedBitmap and imageFile before the share screen opens. Filters always run in a
 * background task on originalBitmap, so a new effect replaces the previous one rather than
 * stacking on it.
 */
package com.zalsara.rainphotoframe.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsara.rainphotoframe.R;
import com.zalsara.rainphotoframe.adapter.BackgroundAdapter;
import com.zalsara.rainphotoframe.adapter.FilterAdapter;
import com.zalsara.rainphotoframe.adapter.StickerAdapter;
import com.zalsara.rainphotoframe.ads.AdManager;
import com.zalsara.rainphotoframe.listener.ActionListener;
import com.zalsara.rainphotoframe.loader.ImageLoader;
import com.zalsara.rainphotoframe.recycler.RecyclerItemClick;
import com.zalsara.rainphotoframe.sticker.StickerView;
import com.zalsara.rainphotoframe.touch.ImageTouchListener;
import com.zalsara.rainphotoframe.util.ImageStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

@SuppressLint("NewApi")
public class ImageEditingActivity extends AppCompatActivity implements OnClickListener {

	/**
	 * Tool buttons; onClick tells them apart by view id, and adsLayout is the container passed to
	 * adManager.showBanner.
	 */
	LinearLayout flipButton, eraserButton, saveButton, stickerButton, backgroundButton, galleryButton, adjustButton, effectButton, adsLayout;

	/**
	 * mainImage holds the editable photo; overlayImage shows whichever background drawable or
	 * gallery photo was picked last.
	 */
	ImageView mainImage, overlayImage;

	/**
	 * stickerList is reassigned every time the sticker dialog opens, because it lives inside that
	 * dialog's layout.
	 */
	RecyclerView backgroundList, stickerList, effectList;

	/**
	 * backgroundLayer, effectLayer and adjustLayer act as tabs that onClick shows one at a time.
	 * stickerLayer holds the sticker views and is the view captured on save.
	 */
	RelativeLayout backgroundLayer, stickerLayer, effectLayer, adjustLayer;

	/**
	 * Request code for EraserActivity; onActivityResult takes the eraser result only when the
	 * result code is 2.
	 */
	public static int eraseRequestCode = 200;

	/**
	 * Resource ids in picker order, so an adapter position indexes straight into this list.
	 */
	ArrayList<Integer> stickerIds = new ArrayList<>();

	/**
	 * This is static; onDestroy empties it, so it holds only the stickers of the open editor.
	 */
	public static ArrayList<View> stickerViews = new ArrayList<>();

	/**
	 * Filled with the ids for web_1 to web_40. Position n in backgroundList maps to
	 * backgroundIds.get(n).
	 */
	ArrayList<Integer> backgroundIds = new ArrayList<>();

	AdManager adManager;

	SeekBar adjustSeekBar;

	/**
	 * Base image for every filter and for the "no filter" entry; it is replaced only when the
	 * eraser returns a new bitmap.
	 */
	Bitmap originalBitmap;

	String savePath;

	/**
	 * Field shared across FilterTask runs: if a filter throws, it keeps the last result, and that
	 * result is returned and shown again.
	 */
	private Bitmap filteredBitmap;

	ActionListener actionListener = new ActionListener() {

		// The save button never calls saveImage itself. It passes a "save" action to adManager,
		// and saving happens only when this listener gets an action whose name equals "save",
		// ignoring case.
		@Override
		public void onAction(int dialogEvent, String buttonName, String buttonId) {

			if(buttonName.equalsIgnoreCase("save")) {

				saveImage();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Full-screen is set before setContentView so the layout is measured without a status bar.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 

				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.tmp_image_layout);


		// The ad manager gets the action listener here, so saves routed through it can reach
		// saveImage.
		adManager = new AdManager(this, actionListener);

		adsLayout = findViewById(R.id.rl_ads);

		adManager.showBanner(adsLayout);

		initViews();
	}

	private void initViews() {

		effectList = findViewById(R.id.recyel_effect);

		// Each tap on an effect thumbnail starts a new FilterTask with the tapped position as its
		// filter index.
		RecyclerItemClick.addTo(effectList).setOnItemClickListener(new RecyclerItemClick.ItemClickListener() {

			@Override
			public void onItemClicked(RecyclerView parent, int position, View view) {

				new FilterTask(position).execute();
			}
		});

		effectLayer = findViewById(R.id.rl_effect);

		stickerLayer = findViewById(R.id.rl_sticker);

		adjustLayer = findViewById(R.id.rl_adjust);

		backgroundLayer = findViewById(R.id.rl_bg);

		effectButton = findViewById(R.id.ll_effect);

		adjustSeekBar = findViewById(R.id.seek_adjust);

		adjustSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {			

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// The raw progress is passed to setImageAlpha, which takes 0 (transparent) to 255
				// (opaque).
				adjustProgress = progress;

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mainImage.setImageAlpha(progress);
				}
			}
		});

		backgroundList = findViewById(R.id.recycler_view);

		RecyclerItemClick.addTo(backgroundList).setOnItemClickListener(new RecyclerItemClick.ItemClickListener() {

			@Override
			public void onItemClicked(RecyclerView parent, int position, View view) {

				// counter cycles through 0..2
				backgroundTapCount++;

				// Because it wraps at 3, backgroundTapCount only ever holds 0, 1 or 2.
				if(backgroundTapCount == 3) {

					backgroundTapCount = 0;
				}

				// A background pick only changes overlayImage; the main photo and the stickers
				// stay as they are.
				overlayImage.setImageResource(backgroundIds.get(position));

			}
		});

		mainImage = findViewById(R.id.touch_image_view);

		mainImage.setImageBitmap(ImageStore.currentBitmap);

		// The bitmap shown and originalBitmap start as the same object, so filters begin from the
		// image as it arrived.
		originalBitmap = ImageStore.currentBitmap;

		mainImage.setOnTouchListener(new ImageTouchListener());

		overlayImage = findViewById(R.id.img_movie_image);

		overlayImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the touch go on to other handlers; the only effect here is
				// to take the current sticker out of edit mode.
				deselectSticker();

				return false;
			}
		});

		saveButton = findViewById(R.id.ll_save);

		eraserButton = findViewById(R.id.ll_eraser);

		flipButton = findViewById(R.id.ll_flip);

		stickerButton = findViewById(R.id.ll_sticker);

		backgroundButton = findViewById(R.id.ll_bg);

		galleryButton = findViewById(R.id.rl_gallery);

		adjustButton = findViewById(R.id.ll_adjust);

		LinearLayout textButton = findViewById(R.id.ll_text);

		saveButton.setOnClickListener(this);

		eraserButton.setOnClickListener(this);

		flipButton.setOnClickListener(this);

		stickerButton.setOnClickListener(this);

		galleryButton.setOnClickListener(this);

		backgroundButton.setOnClickListener(this);

		textButton.setOnClickListener(this);

		adjustButton.setOnClickListener(this);

		effectButton.setOnClickListener(this);

		loadBackgrounds();

		// The GPU filter and GPUImage are created once here and reused by every FilterTask.
		gpuFilter = new GPUImageLookupFilter();

		gpuImage = new GPUImage(this);

		// loadFilters fills filterPaths on a background thread. Effect items appear only after its
		// onPostExecute sets the adapter, so FilterTask never reads an empty path list.
		loadFilters();

		// One dialog is shared by all filter runs: shown in onPreExecute and hidden in
		// onPostExecute. It cannot be cancelled, so the user waits for each filter to finish.
		progressDialog = new ProgressDialog(this);

		progressDialog.setMessage("Please wait image proccessing..");

		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Both fields are static, so clearing them here stops the next editor from seeing views
		// that belong to this destroyed activity.
		stickerViews.clear();

		selectedSticker = null;
	}

	private void flipImage() {

		// A Y rotation of 180 degrees mirrors the image left to right; 360 degrees looks the same
		// as no rotation, so the toggle goes back to the unflipped view.
		if(facingFront) {

			mainImage.setRotationY(180f);

			facingFront = false;

		} else {

			mainImage.setRotationY(360f);

			facingFront = true;
		}
	}

	private void saveImage() {

		// The folder path is the external storage root followed by the folder name from
		// ImageStore; mkdirs creates any missing parent folders.
		savePath = Environment.getExternalStorageDirectory().getPath() + ImageStore.getSaveFolder(getApplicationContext());

		// The drawing cache is switched on just long enough to copy it with createBitmap, so the
		// saved image is taken before the cache is released.
		stickerLayer.setDrawingCacheEnabled(true);

		ImageStore.savedBitmap = Bitmap.createBitmap(stickerLayer.getDrawingCache());

		stickerLayer.setDrawingCacheEnabled(false);

		File dir = new File(savePath);

		dir.mkdirs();

		// A millisecond timestamp names the file, so saves made at different moments do not
		// overwrite one another.
		ImageStore.imageFile = new File(savePath, System.currentTimeMillis() + ".png");

		FileOutputStream fOut;

		try {

			fOut = new FileOutputStream(ImageStore.imageFile);

			// PNG is lossless, so the quality value 90 has no effect on the output.
			ImageStore.savedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);

			fOut.flush(); 

			fOut.close(); 

		} catch(Exception e) {

			// On a failed write the method returns early: the user sees a toast and the share
			// screen does not open.
			e.printStackTrace();

			Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();

			return;
		}

		// The share screen opens only once the file is written.
		Intent i = new Intent(getApplicationContext(), ShareImageActivity.class);

		startActivity(i);
	}

	private void pickImage() {

		Intent intent = new Intent();

		intent.setType("image/*");

		intent.setAction(Intent.ACTION_GET_CONTENT);

		// Any app that offers image content can answer; the choice comes back to onActivityResult
		// under pickImageRequest.
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequest);
	}

	private void checkPermissionAndPick() {

		// From Android M on, the picker opens only from onRequestPermissionsResult after the user
		// grants the request under code 786. On older versions it opens at once.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);

		} else {

			pickImage();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// A denial or an empty result does nothing, so the user must tap the gallery button again.
		if(requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			pickImage();
		}
	}

	private void loadBackgrounds() {

		// Clearing first keeps the list at exactly 40 entries, even though this runs on every tap
		// of the background tab.
		backgroundIds.clear();

		// Names are resolved at run time; getIdentifier returns 0 for any name with no matching
		// drawable, and that 0 is still added.
		for(int i = 1; i <= 40; i++) {

			int resourceId = this.getResources().getIdentifier("web_" + i, "drawable", this.getPackageName());

			backgroundIds.add(resourceId);
		}

		BackgroundAdapter adapter = new BackgroundAdapter(getApplicationContext(), backgroundIds);

		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);

		backgroundList.setLayoutManager(layoutManager);

		backgroundList.setItemAnimator(new DefaultItemAnimator());

		backgroundList.setAdapter(adapter);
	}

	// the source bitmap is recycled unless keepOriginal is set
	private static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight, boolean keepOriginal) {

		int width = bitmap.getWidth();

		int height = bitmap.getHeight();

		Matrix matrix = new Matrix();

		// Width and height are scaled separately, so the aspect ratio is not kept: for a 400×200
		// source and an 80×80 target, the factors are 0.2 and 0.4.
		matrix.postScale((float) wantedWidth / width, (float) wantedHeight / height);

		Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

		if(!keepOriginal) {

			bitmap.recycle();
		}

		return output;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// A picked gallery image goes into overlayImage, the same view the background list sets,
		// so it replaces the current background.
		if(requestCode == pickImageRequest && resultCode == RESULT_OK && data != null && data.getData() != null) {

			Uri path = data.getData();

			try {

				ImageStore.prepare(getApplicationContext());

				ImageLoader.with(getApplicationContext()).load(path).into(overlayImage);

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		if(requestCode == eraseRequestCode) {

			// Only result code 2 means the eraser changed the image. originalBitmap is reset as
			// well, so later filters start from the erased picture.
			if(resultCode == 2) {

				mainImage.setImageBitmap(ImageStore.currentBitmap);

				originalBitmap = ImageStore.currentBitmap;
			}

		} else if(requestCode == textRequest && data != null && data.getExtras() != null) {

			if(data.getExtras().containsKey(ImageStore.textPathKey)) {

				String path = data.getStringExtra(ImageStore.textPathKey);

				if(path != null && path.length() != 0) {

					try {

						Bitmap bitmap = BitmapFactory.decodeFile(path);

						if(bitmap != null) {

							System.out.println("text_path....................." + bitmap.getHeight());

							// Type "2" makes addSticker use the text bitmap at full size instead
							// of scaling it to 80×80.
							stickerType= "2";

							addSticker(bitmap);
						}

					} catch(Exception e) {}
				}
			}	
		}			
	}

	private void addSticker(Bitmap bitmap) {

		final StickerView sticker = new StickerView(this);

		// Picker stickers (type "1") are scaled to 80×80 with keepOriginal set, so the decoded
		// bitmap is not recycled. The logged width and height are the unscaled ones.
		if(stickerType.equals("1")) {

			sticker.setBitmap(scaleBitmap(bitmap, 80, 80, true));

		} else {

			sticker.setBitmap(bitmap);
		}

		int width = bitmap.getWidth();

		int height = bitmap.getHeight();

		Log.d("Tag", "width" + width);

		Log.d("Tag", "height" + height);

		sticker.setOperationListener(new StickerView.OperationListener() {

			@Override
			public void onDeleteClick() {

				// Deleting removes the sticker from both the static list and the layer, so the two
				// stay in step.
				stickerViews.remove(sticker);

				stickerLayer.removeView(sticker);
			}

			@Override
			public void onTop(StickerView sticker) {

				// onTop moves the sticker to the end of stickerViews; if it is already last, the
				// list is left as it is.
				int idx = stickerViews.indexOf(sticker);

				if (idx == stickerViews.size() - 1) {

					return;
				}

				stickerViews.add(stickerViews.remove(idx));
			}

			@Override
			public void onEdit(StickerView sticker) {

				// Edit mode passes from the previous selection to the touched sticker, leaving one
				// selected sticker in edit mode.
				selectedSticker.setInEdit(false);

				selectedSticker = sticker;

				selectedSticker.setInEdit(true);
			}
		});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(

				RelativeLayout.LayoutParams.MATCH_PARENT, 

				RelativeLayout.LayoutParams.MATCH_PARENT);

		// MATCH_PARENT lets each sticker view cover the whole layer, so it can be dragged anywhere
		// over the image.
		stickerLayer.addView(sticker, params);

		stickerViews.add(sticker);

		// Each new sticker becomes the one in edit mode.
		setActiveSticker(sticker);
	}

	/**
	 * This is static, so it is shared by every instance of this activity; onDestroy clears it.
	 */
	public static StickerView selectedSticker;

	private void setActiveSticker(StickerView stickerView) { 

		// The null check covers the first sticker, when nothing has been selected yet.
		if (selectedSticker != null) {

			selectedSticker.setInEdit(false);
		}

		selectedSticker = stickerView;

		selectedSticker.setInEdit(true);
	}

	private void showStickerPicker() {

		stickerIds.clear();

		// The ids are rebuilt on every open, from sticker_1 to sticker_100, and the adapter and
		// the click handler read the same list.
		for(int i = 1; i <= 100; i++) {

			int resourceId = this.getResources().getIdentifier("sticker_" + i, "drawable", this.getPackageName());

			stickerIds.add(resourceId);
		}

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.getWindow().setSoftInputMode(40);

		dialog.setCancelable(false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(R.layout.dialog_layout);

		TextView titleText = dialog.findViewById(R.id.txt_title);

		titleText.setText("Select Sticker");

		stickerList = dialog.findViewById(R.id.recyel_view);

		StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);

		// Stickers show three to a row and scroll vertically.
		GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);

		stickerList.setLayoutManager(layoutManager);

		stickerList.setItemAnimator(new DefaultItemAnimator());

		stickerList.setAdapter(stickerAdapter);

		RecyclerItemClick.addTo(stickerList).setOnItemClickListener(new RecyclerItemClick.ItemClickListener() {

			@Override
			public void onItemClicked(RecyclerView parent, int position, View view) {

				// stickerType must be set before addSticker, which reads it to decide on scaling.
				stickerType = "1";

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerIds.get(position));

				addSticker(bitmap);

				dialog.dismiss();
			}
		});

		ImageView cancelButton = dialog.findViewById(R.id.immg_cancel);

		cancelButton.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	private void deselectSticker() {

		if (selectedSticker != null) {

			selectedSticker.setInEdit(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_save:
			adManager.sendAction(0, "save", "0");
			break;

		case R.id.ll_eraser:
			Intent intent = new Intent(getApplicationContext(), EraserActivity.class);
			startActivityForResult(intent, eraseRequestCode);
			break;

		case R.id.ll_flip:
			flipImage();			
			break;

		case R.id.ll_sticker:
			showStickerPicker();
			break;

		case R.id.ll_bg:
			// Each tab makes its own layer visible and hides the other two; the background tab
			// also reloads its list.
			effectLayer.setVisibility(View.INVISIBLE);
			adjustLayer.setVisibility(View.INVISIBLE);
			backgroundLayer.setVisibility(View.VISIBLE);
			loadBackgrounds();			
			break;

		case R.id.ll_adjust:
			effectLayer.setVisibility(View.INVISIBLE);
			backgroundLayer.setVisibility(View.INVISIBLE);
			adjustLayer.setVisibility(View.VISIBLE);
			break;

		case R.id.ll_effect:
			effectLayer.setVisibility(View.VISIBLE);
			backgroundLayer.setVisibility(View.INVISIBLE);
			adjustLayer.setVisibility(View.INVISIBLE);
			break;

		case R.id.ll_text:
			Intent intent1 = new Intent(getApplicationContext(), TextActivity.class);
			startActivityForResult(intent1, textRequest);
			break;

		case R.id.rl_gallery:
			checkPermissionAndPick();
			break;
		}
	}

	private class FilterTask extends AsyncTask<Void, Void, Bitmap> {

		/**
		 * The default of 1 is always overwritten by the constructor with the tapped position.
		 */
		int filterIndex = 1;

		public FilterTask(int position) {

			filterIndex = position;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			try {

				// index 0 is the unfiltered original
				if(filterIndex == 0) {

					filteredBitmap = originalBitmap;

				} else {

					gpuFilter.setBitmap(ImageStore.getBitmapFromAsset(getApplicationContext(), filterPaths.get(filterIndex)));

					// The filter is applied to originalBitmap, not to the image on screen, so
					// choosing a second effect does not stack on the first.
					gpuImage.setImage(originalBitmap);

					gpuImage.setFilter(gpuFilter);

					filteredBitmap = gpuImage.getBitmapWithFilterApplied();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			return filteredBitmap;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Bitmap result) {

			super.onPostExecute(result);

			// The dialog is hidden even when the result is null, so a failed filter does not leave
			// the screen blocked.
			progressDialog.hide();

			// A null result leaves the image as it was.
			if(result != null) {

				mainImage.setImageBitmap(result);

				Log.d("Tads", "" + result);
			}		
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progressDialog.show();
		}
	}

	private GPUImageLookupFilter gpuFilter;

	GPUImage gpuImage;

	ProgressDialog progressDialog;

	private void loadFilters() {

		new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {

				super.onPreExecute();
			}

			protected Void doInBackground(Void[] params) {

				try {

					filterIds.clear();

					filterPaths.clear();

					// Builds 21 pairs, indices 0 to 20, so a thumbnail's position matches its
					// asset path; ImageStore.filterThumbs needs at least 21 entries.
					for(int i = 0; i < 21; i++) {

						filterIds.add(ImageStore.filterThumbs[i]);

						filterPaths.add("lookupFliter/amatorka_"+ i +".png");
					}

				} catch(Exception ee) {

					try {

						ee.printStackTrace();

					} catch(Exception e) {

						e.printStackTrace();
					}
				}

				return null;
			}

			protected void onPostExecute(Void result) {

				super.onPostExecute(result);

				// The adapter is attached on the UI thread only after both lists are filled.
				FilterAdapter adapter = new FilterAdapter(getApplicationContext(), filterIds);

				GridLayoutManager layoutManager = new GridLayoutManager(ImageEditingActivity.this, 1, GridLayoutManager.HORIZONTAL, false);

				effectList.setLayoutManager(layoutManager);

				effectList.setItemAnimator(new DefaultItemAnimator());

				effectList.setAdapter(adapter);
			}
		}.execute();
	}

	/**
	 * Request codes that tell onActivityResult which screen replied.
	 */
	int pickImageRequest = 1001, textRequest = 66, backgroundTapCount = 0;

	private int adjustProgress;

	/**
	 * "1" means a sticker from the picker; "2" means a text image. addSticker scales only "1".
	 */
	String stickerType= "1";

	/**
	 * True while the image shows unmirrored; flipImage toggles it with each tap.
	 */
	private boolean facingFront= true;

	private ArrayList<String> filterPaths = new ArrayList<>();

	private ArrayList<Integer> filterIds = new ArrayList<>();
}
