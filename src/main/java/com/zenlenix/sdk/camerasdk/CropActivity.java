/*
 * Shows the image from PARAM_PATH scaled to the screen width behind a fixed crop zone and lets the
 * user drag it vertically. On OK it cuts the zone's pixels out of a capture of the whole window
 * and writes them as JPEG. onCreate reads the extras and decodes the image, which sets scale,
 * displayWidth and the crop sizes, and only then binds the views that rely on those values. A
 * failed decode reports code 1 and finishes before binding. Touch down records the zone's location
 * and the image's layout params, which move and up then use to shift and clamp the image.
 */
package com.zenlenix.sdk.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Square mode: the zone is as tall as the displayed width, and the saved crop is scaled down
	 * to 192x192 when larger.
	 */
	public static final int CROP_TYPE_SQUARE = 0;

	/**
	 * Ratio mode: the zone height is the displayed width divided by 1.89, and the crop is saved at
	 * screen resolution.
	 */
	public static final int CROP_TYPE_RATIO = 1;

	public static final String PARAM_PATH = "param_path";

	public static final String PARAM_OUT_PATH = "param_out_path";

	public static final String PARAM_FORMAT = "PARAM_FORMAT";

	public static final String PARAM_CROP_TYPE = "param_croptype";

	public static PicCallback resultCallback = null;

	private TextView cropImage = null;

	private TextView cropZone = null;

	private ImageView backButton = null;

	private Button okButton = null;

	private String imagePath = "";

	private String outputPath = "";

	private String outputFileName = "";

	private Drawable image = null;

	/**
	 * Factor from the decoded image's intrinsic width to displayWidth; bindViews multiplies the
	 * intrinsic height by it.
	 */
	private float scale = (float) 1.0;

	private float displayWidth = (float) 0.0;

	/** 割드区的高度浮點值，用于計算縮放 **/
	private float cropHeightF = 0;

	/** 割드区的寬度 **/
	private int cropWidth = 0;

	/** 割드区的高度 **/
	private int cropHeight = 0;

	/** 縮放方式，默認為正方形 **/
	private int cropType = CROP_TYPE_SQUARE;

	/**
	 * Raw screen Y of the last applied move, so each move shifts the image only by the distance
	 * since then.
	 */
	private float lastRawY = (float) 0.0;

	/**
	 * Window position of the crop zone, read on ACTION_DOWN and used as the clamp limits.
	 */
	private int zoneLocation[] = new int[2];

	private RelativeLayout.LayoutParams imageParams = null;

	int rawMinus = 0;
	int imageTop = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(CameraUtils.getResourceId(this, "layout", "camera_crop"));
		readIntentExtras();
		setupCropImage();
		// setupCropImage has already reported failure and called finish(). Returning here skips
		// bindViews, which reads image.
		if (image == null) {
			return;
		}
		bindViews();
	}

	private void readIntentExtras() {
		Intent intent = this.getIntent();
		imagePath = intent.getStringExtra(CropActivity.PARAM_PATH);
		outputPath = intent.getStringExtra(CropActivity.PARAM_OUT_PATH);
		cropType = intent.getIntExtra(CropActivity.PARAM_CROP_TYPE, CROP_TYPE_SQUARE);
	}

	private Bitmap.CompressFormat getCompressFormat(String formatStr) {
		if (formatStr.contains("jpeg") || formatStr.contains("JPEG") || formatStr.contains("jpg") || formatStr.contains("JPG")) {
			return Bitmap.CompressFormat.JPEG;
		} else if (formatStr.contains("png") || formatStr.contains("PNG")) {
			return Bitmap.CompressFormat.PNG;
		} else {
			return null;
		}
	}

	private Drawable decodeScaledImage(String path) {
		Drawable image = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// 图片的方向信息
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;
			default:
				orientation = 0;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
			orientation = 0;
		}
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		int maxLength = Math.max(imageWidth, imageHeight);
		int w = getScreenWidth();
		int h = getScreenHeight();
		// Fits the target size to the screen while keeping the aspect ratio. For example,
		// 3000x4000 on a 1080x1920 screen gives 1080x1440, which already fits the height.
		if (imageWidth > w) {
			float WidthScale = ((float) w) / ((float) imageWidth);
			imageHeight = (int) (imageHeight * WidthScale);
			imageWidth = w;
		}
		if (imageHeight > h) {
			float hScale = (((float) h) / ((float) imageHeight));
			imageWidth = (int) (imageWidth * hScale);
			imageHeight = h;
		}

		// 缩放因子（注意必須是2的N次方）
		options.inSampleSize = 1;
		// Sample size is chosen from the original longest side: 1600 or more decodes at a quarter,
		// 854 to 1599 at half, and smaller sizes in full.
		if (maxLength >= 1600) {
			options.inSampleSize = 4;
		} else if (maxLength >= 854 && maxLength <= 1600) {
			options.inSampleSize = 2;
		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inInputShareable = true;
		options.inPurgeable = true;
		bm = BitmapFactory.decodeFile(path, options);
		if (bm == null) {
			return null;
		}
		if (orientation != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(orientation);
			matrix.postScale(1, 1);
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			// Target sizes were computed from the unrotated bounds, so for 90 and 270 degrees they
			// are passed swapped. A 4000x3000 source on a 1080-wide screen fits to 1080x810 and
			// ends as 810x1080.
			Bitmap bmp = orientation == 180 ? Bitmap.createScaledBitmap(bm, imageWidth, imageHeight, true)
					: Bitmap.createScaledBitmap(bm, imageHeight, imageWidth, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 这里可以選择png或jpeg压缩格式
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			// Re-encoding to JPEG bytes lets the drawable be built from a stream, so bmp can be
			// recycled right after.
			image = BitmapDrawable.createFromResourceStream(this.getResources(), null, new ByteArrayInputStream(baos.toByteArray()), null);
			baos.reset();
			try {
				baos.close();
				baos = null;
			} catch (IOException e) {
			}
			bmp.recycle();
		} else {
			Bitmap bmp = Bitmap.createScaledBitmap(bm, imageWidth, imageHeight, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 这里可以選择png或jpeg压缩格式
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			image = BitmapDrawable.createFromResourceStream(this.getResources(), null, new ByteArrayInputStream(baos.toByteArray()), null);
			baos.reset();
			try {
				baos.close();
				baos = null;
			} catch (IOException e) {
			}
			bmp.recycle();
		}

		return image;
	}

	/**
	 * 设置被处理的图片
	 */
	private void setupCropImage() {
		image = decodeScaledImage(this.imagePath);
		if (image != null) {
			// Images wider than the screen shrink to fit, and those wider than half the screen
			// grow to fit; narrower ones are doubled. On a 1080 screen, a 400 px image becomes 800
			// with scale 2, while 700 px gives a scale of about 1.54.
			int w = this.getScreenWidth();
			if (image.getIntrinsicWidth() > w) {
				scale = (float) w / image.getIntrinsicWidth();
			} else if (image.getIntrinsicWidth() * 2 > w) {
				scale = (float) w / image.getIntrinsicWidth();
			} else {
				scale = (float) 2.0;
				w = image.getIntrinsicWidth() * 2;
			}
			displayWidth = w;
			switch (cropType) {
			case CROP_TYPE_SQUARE:
				cropWidth = 192;
				cropHeight = 192;
				// The square zone's height equals the displayed width; 192 is the output size used
				// later by cropAndSave.
				cropHeightF = w;
				break;
			case CROP_TYPE_RATIO:
				cropHeightF = w / (float) 1.89;
				break;
			default:
				break;
			}
		} else {
			resultCallback.onResult(1, "pic load fail!", "", "");
			finish();
		}

	}

	private void bindViews() {
		cropImage = (TextView) findViewById(CameraUtils.getResourceId(this, "id", "crop_img"));
		cropZone = (TextView) findViewById(CameraUtils.getResourceId(this, "id", "crop_zone"));
		backButton = (ImageView) findViewById(CameraUtils.getResourceId(this, "id", "crop_back"));
		okButton = (Button) findViewById(CameraUtils.getResourceId(this, "id", "crop_ok"));
		// The image view is displayWidth wide and its intrinsic height times scale tall, centred
		// until the first drag replaces these params.
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams((int) (displayWidth),
				(int) (this.image.getIntrinsicHeight() * scale));
		imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		cropImage.setLayoutParams(imgLayoutParams);
		LinearLayout.LayoutParams cropParams = new LinearLayout.LayoutParams((int) (displayWidth) - 2, (int) (cropHeightF) - 2);
		cropZone.setLayoutParams(cropParams);
		cropImage.setBackgroundDrawable(image);
		cropImage.setOnTouchListener(this);
		backButton.setOnClickListener(new CropCloseListener(this));
		okButton.setOnClickListener(this);
	}

	/**
	 * Builds fresh params with the saved size, centres the image horizontally and puts its top at
	 * y, with the bottom margin taking the rest of the screen height. A 1080 screen and an 800 px
	 * image give a left margin of 140. The new params drop the CENTER_IN_PARENT rule set in
	 * bindViews.
	 */
	private void positionCropImage(RelativeLayout.LayoutParams lp, int y) {
		int x = this.getScreenWidth();
		if (displayWidth >= x) {
			x = 0;
		} else {
			x = (x - (int) (displayWidth)) / 2;
		}
		int h = this.getScreenHeight();
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(lp.width, lp.height);
		llp.leftMargin = x;
		llp.topMargin = y;
		llp.bottomMargin = h - (cropImage.getHeight() + y);
		cropImage.setLayoutParams(llp);
	}

	private int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		return this.getResources().getDisplayMetrics().widthPixels;
	}

	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		return this.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent mEvent) {
		switch (mEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = mEvent.getRawY();
			cropZone.getLocationInWindow(zoneLocation);
			imageParams = (RelativeLayout.LayoutParams) cropImage.getLayoutParams();
			break;
		case MotionEvent.ACTION_MOVE: {
			int[] imageLoc = new int[2];
			cropImage.getLocationInWindow(imageLoc);
			this.imageTop = imageLoc[1];
			// Moves only while the image still covers the whole zone vertically. Once an edge
			// enters the zone, moves are ignored until ACTION_UP snaps it back.
			if (this.imageTop <= zoneLocation[1] && (this.imageTop + cropImage.getHeight() >= zoneLocation[1] + cropZone.getHeight())) {
				// For example, lastRawY 500 and a move to 530 shift the image 30 px down.
				int rawMinus = (int) (mEvent.getRawY() - lastRawY);
				positionCropImage(imageParams, imageLoc[1] + rawMinus);
				lastRawY = mEvent.getRawY();
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			int[] imageLoc = new int[2];
			cropImage.getLocationInWindow(imageLoc);
			// Both checks use the location read before either snap. A top below the zone top
			// aligns the tops, and a bottom above the zone bottom aligns the bottoms.
			if (imageLoc[1] >= zoneLocation[1]) {
				positionCropImage(imageParams, zoneLocation[1]);
			}
			if ((imageLoc[1] + cropImage.getHeight()) <= (zoneLocation[1] + cropZone.getHeight())) {
				positionCropImage(imageParams, (zoneLocation[1] + cropZone.getHeight() - cropImage.getHeight()));
			}
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// 截取裁切区内的屏幕内容并保存
		boolean saved;
		int loc1[] = new int[2];
		int loc2[] = new int[2];
		cropImage.getLocationInWindow(loc1);
		cropZone.getLocationInWindow(loc2);
		View rootView = v.getRootView();
		// The root view's drawing cache is a bitmap of the whole window, so the zone's window
		// coordinates index straight into it.
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache();
		Bitmap fullScreenshot = rootView.getDrawingCache();
		saved = cropAndSave(fullScreenshot, loc2[0], loc2[1], cropZone.getWidth(), cropZone.getHeight());
		if (saved) {
			// outputPath and outputFileName were rewritten by cropAndSave to the saved file's
			// directory and name.
			resultCallback.onResult(0, "", this.outputPath, outputFileName);
		} else {
			resultCallback.onResult(1, "save fail!", "", "");
		}
		finish();
	}

	private boolean cropAndSave(Bitmap bmp, int x, int y, int width, int height) {
		boolean ret = true;
		Bitmap cache = Bitmap.createBitmap(bmp, x, y, width, height);
		if (cropType == CROP_TYPE_SQUARE) {
			// Only square crops are downscaled, and only when wider than 192; a 1078 px zone
			// becomes 192x192.
			if (width > cropWidth) {
				cache = Bitmap.createScaledBitmap(cache, cropWidth, cropHeight, true);
			}
		}
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		try {
			if (outputPath.equalsIgnoreCase("")) {
				outputPath = CameraCapture.getDir();
			} else {
				// A path such as "/dir/a.JPEG" splits into the directory "/dir". The name is then
				// replaced by one built from CameraUtils.currentTimestamp().
				outputFileName = outputPath.substring(outputPath.lastIndexOf("/") + 1);
				outputPath = outputPath.substring(0, outputPath.lastIndexOf("/"));
			}
			outputFileName = CameraUtils.currentTimestamp() + "." + Bitmap.CompressFormat.JPEG.toString();
			File f = new File(outputPath, outputFileName);
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			cache.compress(format, 85, out);
			out.close();
			cache.recycle();
			bmp.recycle();
		} catch (FileNotFoundException e) {
			ret = false;
			e.printStackTrace();
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

}
