/*
 * Drives the camera SDK's capture, gallery and crop screens from UpdateUserInfoActivity. takePhoto
 * answers the system camera's request by writing a JPEG where its EXTRA_OUTPUT points.
 * pickFromGallery serves one picture through Media, a content provider registered for the media
 * authority, and walks the album and grid screens. Both paths end in CropActivity. The first test
 * uploads two pictures and, with the jump extra set, ends in LiveActivity; the second feeds a file
 * that is not an image.
 */
package com.zenlenix.sdk.camerasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivofen.xiuparty.BackendTestBase;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.UpdateUserInfoActivity;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.config.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The camera SDK as the profile screen uses it: a photo taken with the system camera and one
 * picked from the gallery, each cropped and handed back, then uploaded; with the avatar up, the
 * user enters the own room. A picked file that is no picture closes the crop with a failure.
 */
public class CameraCaptureTest extends BackendTestBase {

	/** The gallery: one album holding one picture. */
	public static class Media extends ContentProvider {
		/**
		 * Static so the test can set it before Robolectric builds the provider and queries it.
		 */
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets the same single row, whatever the URI, projection or selection: a
			// count of 1, the file's path and name, album Camera and a JPEG mime type.
			MatrixCursor c = new MatrixCursor(new String[] {"count", MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE});
			c.addRow(new Object[] {1, picture.getPath(), picture.getName(), "Camera", "image/jpeg"});
			return c;
		}

		/**
		 * The other provider operations do nothing; only query is used.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Writes a 480 by 360 solid blue bitmap as a JPEG at quality 90, creating the parent
	 * directories first.
	 */
	static void writeJpeg(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Taps the view, takes "拍照上传" in the source dialog and answers the camera with a photo. */
	public static void takePhoto(Activity host, int viewId) throws Exception {
		// Item 0 of the source dialog is the camera.
		chooseSource(host, viewId, 0);
		IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
		// Also takes the next start off the application's record, so later looks at started
		// activities, such as the room check in the first test, don't find the camera request.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The photo is written to the path the SDK put in EXTRA_OUTPUT before RESULT_OK is
		// delivered, since the SDK reads it from there.
		writeJpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Puts the picture in the gallery, taps the view, takes "手机相册选取" and picks it in its album. */
	private void pickFromGallery(Activity host, int viewId, File picture) throws Exception {
		Media.picture = picture;
		// Registering under the media authority routes MediaStore queries to Media.
		Robolectric.setupContentProvider(Media.class, "media");
		chooseSource(host, viewId, 1);
		ListView albums = (ListView) next(SysPicMenuActivity.class).findViewById(R.id.menulist);
		// Clicks the first album below any header rows, then the first picture in its grid.
		albums.performItemClick(null, albums.getHeaderViewsCount(), 0);
		((AdapterView<?>) next(SysPicGridActivity.class).findViewById(R.id.syspic_grid_grid)).performItemClick(null, 0, 0);
	}

	static void chooseSource(Activity host, int viewId, int item) {
		host.findViewById(viewId).performClick();
		// Idling lets the click's dialog appear before the latest dialog is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void takePickAndCropPhotos() throws Exception {
		backend.addRoom(backend.addUser("13900000031", "secret1", "Cam"), "Cam");
		login("13900000031", "secret1");
		// As the main screen opens it to complete the profile before entering one's own room.
		Intent jump = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class)
				.putExtra(UpdateUserInfoActivity.EXTRA_JUMP_TO_ROOM, true);
		// The jump extra makes saving go on to the user's own room.
		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class, jump).setup().get();

		takePhoto(edit, R.id.user_info_head_lin);
		// Confirming the crop hands the camera picture back to the profile screen for upload.
		next(CropActivity.class).findViewById(R.id.crop_ok).performClick();

		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera/a.jpg");
		writeJpeg(picture);
		pickFromGallery(edit, R.id.user_info_room_cover_lin, picture);
		next(CropActivity.class).findViewById(R.id.crop_ok).performClick();
		// Waits until an http URL from the uploads has landed in the current user's getMobile.
		waitFor(() -> AppState.currentUser.getMobile().startsWith("http"));

		((TextView) edit.findViewById(R.id.user_info_city)).setText("杭州");
		// With the city set, saving starts LiveActivity, and getAddress then also holds an http
		// URL.
		edit.findViewById(R.id.user_info_ok).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(LiveActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
		assertTrue(AppState.currentUser.getAddress().startsWith("http"));
	}

	@Test
	public void undecodablePickedPictureClosesTheCropWithAFailure() throws Exception {
		backend.addRoom(backend.addUser("13900000032", "secret2", "Crop"), "Crop");
		login("13900000032", "secret2");
		// Built without the jump extra.
		UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
		File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera/a.jpg");
		text.getParentFile().mkdirs();
		// A text file under a .jpg name, so its gallery row looks like a picture but cannot be
		// decoded.
		Files.write(text.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));

		pickFromGallery(edit, R.id.user_info_head_lin, text);
		// The crop screen finishes at once and shows the failure toast.
		assertTrue(next(CropActivity.class).isFinishing());
		assertEquals("pic load fail!", ShadowToast.getTextOfLatestToast());
	}
}
