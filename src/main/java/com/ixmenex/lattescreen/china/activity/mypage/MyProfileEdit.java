/*
 * Edits the user's profile. onCreate shows the stored gender and birth year as fixed text, or
 * offers pickers when either value is empty or "null". It also loads interests into an
 * InterestPicker and starts a background image load behind a progress dialog. Camera and gallery
 * results pass through the system crop activity, whose bitmap becomes croppedBitmap and
 * profileBitmap. Saving is allowed only when getMissingFieldFlags returns zero. exportAndUpload
 * redraws the shown image as a square JPEG and posts it as multipart data, recording the outcome
 * in uploadSucceeded.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.ApiClient;
import com.ixmenex.lattescreen.china.api.ServerUrls;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dialog.InterestPicker;
import com.ixmenex.lattescreen.china.util.CommonUtil;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import custom.xlayout.LayoutScaler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class MyProfileEdit extends BaseActivity implements View.OnClickListener {

	ImageView profileImage;

	Button saveButton;

	LinearLayout maleLayout;

	LinearLayout femaleLayout;

	ImageView maleImage;

	ImageView femaleImage;

	TextView emailText;

	TextView genderText;

	TextView birthText;

	InterestPicker interestPicker;

	View birthLayout;

	View genderLayout;

	/**
	 * Holds one of profileHelper's GENDER_ constants; GENDER_UNKNOWN sets bit 1 in
	 * getMissingFieldFlags.
	 */
	int gender;

	private final int genderMaleCode = 1;

	private final int genderFemaleCode = 2;

	private final int missingInterestsFlag = 4;

	/**
	 * Used as the crop output size and, after LayoutScaler scaling, as the side of the uploaded
	 * square.
	 */
	private final int imageSizePx = 165;

	private FileInputStream imageStream = null;

	private URL uploadUrl = null;

	private Uri cropInputUri;

	private Uri cropOutputUri;

	private Bitmap croppedBitmap = null;

	/**
	 * Each multipart line ends in CRLF. Boundary lines are "--" plus the boundary, and the closing
	 * line adds a trailing "--".
	 */
	private String lineEnd = "\r\n";

	private String twoHyphens = "--";

	private String boundary = "*****";

	/**
	 * postMultipart sets this from the server's result_code, and sets it to false when an
	 * exception reaches its outer catch.
	 */
	boolean uploadSucceeded = true;

	/**
	 * Written as a side effect of getMissingFieldFlags with the picker's current selection string.
	 */
	String pendingValue;

	/**
	 * Static, so it is shared across instances. It holds the path of the copy made from a camera
	 * photo, which is deleted when the crop result for code 2 arrives.
	 */
	static String lastCapturedPath;

	private String uploadPath = "/lattescreen/profile/image_upload";

	ProfileHelper profileHelper;

	Dialog dialog;

	final Handler handler = new Handler();

	final Runnable profileLoader = new ProfileImageUpdater(this);

	/**
	 * exportAndUpload does nothing unless this is true; useDefaultPhoto sets it.
	 */
	boolean hasImage = false;

	Bitmap profileBitmap;

	long unusedTimeA = 0;

	long unusedTimeB = 0;

	long unusedTime = 0;

	@Override
	public void onStart() {
		super.onStart();
	}

	final void finishWithResult() {
		// profileBitmap must be non-null here. PNG is lossless, so the quality argument of 100 has
		// no effect on the output.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Intent intent = new Intent();
		profileBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		intent.putExtra("bitmap", stream.toByteArray());
		// The same PNG bytes are stored under the user id, so the caller's result and the
		// cached image always match.
		AdCache.saveImage(userInfo.getUserId(), stream.toByteArray());
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is set before finish so the caller receives the bitmap bytes.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		profileHelper = new ProfileHelper(this);
		setContentView(R.layout.my_profile_edit);
		showGuideButton(0);
		setHeaderTitle(R.string.edit_profile);

		profileImage = (ImageView) findViewById(R.id.mypage_img_edit);
		saveButton = (Button) findViewById(R.id.save_profile_btn);
		profileImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		emailText = (TextView) findViewById(R.id.edit_profile_email);
		emailText.setText(getString(R.string.user_id_header) + userInfo.getUserId());

		genderLayout = findViewById(R.id.gender_select_layout);
		genderText = (TextView) findViewById(R.id.profile_gender);

		// Only in this branch are the male and female rows wired up, so maleImage and femaleImage
		// stay null when a gender is already stored.
		if ((userInfo.getUserGender().equals(""))
				|| (userInfo.getUserGender().equals("null"))) {
			genderText.setVisibility(View.GONE);

			maleLayout = ((LinearLayout) findViewById(R.id.male_edit));
			maleLayout.setOnClickListener(this);

			maleImage = ((ImageView) findViewById(R.id.male_img_edit));

			femaleLayout = ((LinearLayout) findViewById(R.id.female_edit));
			femaleLayout.setOnClickListener(this);

			femaleImage = ((ImageView) findViewById(R.id.female_img_edit));

			gender = profileHelper.GENDER_UNKNOWN;
		} else {
			genderLayout.setVisibility(View.GONE);
			genderText.setText(userInfo.getUserGender().equals("M") ? getString(R.string.profile_male)
							: getString(R.string.profile_female));

			// Any stored value other than "M" is treated as female.
			if (userInfo.getUserGender().equals("M"))
				gender = profileHelper.GENDER_MALE;
			else
				gender = profileHelper.GENDER_FEMALE;
		}

		birthLayout = findViewById(R.id.birth_layout);

		birthText = ((TextView) findViewById(R.id.birth_text));

		// Uses the same empty-or-"null" rule; only then does tapping the birth text open the
		// birthday dialog.
		if ((userInfo.getBirthYear().equals(""))
				|| (userInfo.getBirthYear().equals("null"))) {
			birthText.setOnClickListener(this);
		} else {
			birthLayout.setBackgroundResource(R.drawable.gray_line);
			birthText.setText(formatBirthDate());
			birthText.setTextColor(Color.parseColor("#525252"));
		}

		interestPicker = new InterestPicker(this);

		// Must follow the InterestPicker construction, because fetchProfile writes the stored
		// interests into the picker.
		fetchProfile();
	}

	private String formatBirthDate() {
		// Keeps at most the first four characters, so "19850312" becomes "1985"; shorter values
		// pass through unchanged.
		String str = userInfo.getBirthYear();
		if (str.length() > 4) {
			str = str.substring(0, 4);
		}
		return str;
	}

	final void showMandatoryError() {
		if (getMissingFieldFlags() != 0)
			AlertDialogs.showHandlerDialog(this, android.R.drawable.ic_dialog_info,
					getString(R.string.alarm_error),
					getString(R.string.additional_info_mandatory),
					getString(R.string.str_ok), null, 0);
	}

	private void fetchProfile() {
		// The progress dialog is shown before ProfileImageLoader starts on its own thread, so the
		// image load runs off the UI thread.
		AlertDialogs.showProgress(this);
		interestPicker.setSelectedInterests(userInfo.getUserInterests());
		new Thread(new ProfileImageLoader(this)).start();
	}

	// Bit 1: gender missing, bit 2: birth missing, bit 4: interests missing.
	private int getMissingFieldFlags() {
		int flags = 0;
		if (gender == profileHelper.GENDER_UNKNOWN)
			flags |= 1;
		// Birth counts as missing while the text still equals the short guide string, so this
		// relies on the birthday dialog replacing that text. For example, an unknown gender with
		// no interests selected gives 1 | 4 = 5.
		if (birthText.getText().toString()
				.equals(getString(R.string.info_birth_short_guide)))
			flags |= 2;
		pendingValue = interestPicker.getSelectedInterests();
		if (pendingValue.equals(""))
			flags |= missingInterestsFlag;
		return flags;
	}

	@Override
	public void onBackPressed() {
		// Leaving is allowed only when CommonUtil.isProfileComplete passes, which is a separate
		// check from getMissingFieldFlags; otherwise only the mandatory-info dialog appears.
		if (CommonUtil.isProfileComplete(this)) {
			super.onBackPressed();
			return;
		}
		AlertDialogs.showHandlerDialog(this, android.R.drawable.ic_dialog_info,
				getString(R.string.alarm_error),
				getString(R.string.additional_info_mandatory),
				getString(R.string.str_ok), null, 0);
		return;
	}

	/**
	 * Only the base handling runs, so a rotation or keyboard change doesn't recreate the activity
	 * and lose unsaved picks (this requires configChanges in the manifest).
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onClick(View view) {
		if (view == saveButton) {
			if (getMissingFieldFlags() == 0)
				new ProfileSaveTask(this).setShowProgress(true).execute();
			else
				AlertDialogs.showHandlerDialog(this, android.R.drawable.ic_dialog_info,
						getString(R.string.alarm_error),
						getString(R.string.additional_info_mandatory),
						getString(R.string.str_ok), null, 0);
		} else if (view == profileImage) {
			// This local Dialog, not the field of the same name, is what the source click listener
			// receives.
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_dialog_layout, null);

			TextView title = (TextView) linearLayout
					.findViewById(R.id.list_dialog_title);
			title.setText(getString(R.string.upload_image_select));
			ListView optionsListView = (ListView) linearLayout
					.findViewById(R.id.list_dialog_listview);
			optionsListView.setAdapter(new ProfileImageOptionsAdapter(this, this));
			optionsListView
					.setOnItemClickListener(new ProfileImageSourceClickListener(
							this, dialog));
			dialog.setContentView(linearLayout);
			dialog.show();
		} else if (view.getId() == R.id.birth_text) {
			profileHelper.showBirthdayDialog(this, birthText);
		} else if (view.getId() == R.id.male_edit) {
			// Both dots are set on every tap, so exactly one of them shows as selected.
			maleImage.setImageResource(R.drawable.dot_selected_25x25);
			femaleImage.setImageResource(R.drawable.dot_un_selected_25x25);
			gender = profileHelper.GENDER_MALE;
		} else if (view.getId() == R.id.female_edit) {
			maleImage.setImageResource(R.drawable.dot_un_selected_25x25);
			femaleImage.setImageResource(R.drawable.dot_selected_25x25);
			gender = profileHelper.GENDER_FEMALE;
		}
	}

	/**
	 * This opens a network connection and sleeps, so callers must run it off the main thread.
	 * Android rejects network calls on the main thread.
	 */
	public void exportAndUpload() {
		if (hasImage) {

			// Draws the currently shown drawable rather than croppedBitmap itself, into a size x
			// size RGB_565 bitmap, which has no alpha channel.
			Drawable drawable = profileImage.getDrawable();
			int size = LayoutScaler.scaleLayoutPixels(this, imageSizePx);
			Bitmap bitmap = Bitmap.createBitmap(size, size,
					Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, size, size);
			drawable.draw(canvas);
			// Nothing is written or sent unless a bitmap was cropped or the default photo was
			// chosen.
			if (croppedBitmap != null) {
				try {
					// The temp file name is derived from the user id; postMultipart's finally
					// block deletes it.
					String fileName = "tmp_" + userInfo.getUserId() + ".jpg";
					cropOutputUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
					FileOutputStream fileOutputStream = new FileOutputStream(
							cropOutputUri.getPath());
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
							fileOutputStream);
					bitmap.compress(
							Bitmap.CompressFormat.JPEG, 90,
							bufferedOutputStream);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					// Upload errors are only printed; callers learn the outcome from
					// uploadSucceeded.
					uploadImage(cropOutputUri.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		File capturedFile = null;
		// A cancelled or failed result is ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 0 is handled as a camera capture. The photo is copied to a timestamped
			// file, the original file and its MediaStore row are removed, and the copy is sent to
			// the crop activity with code 2.
			case 0:
				if (resultCode == 0) {
					break;
				}
				int imageId = -1;
				Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				String[] projection = new String[] {
						MediaStore.Images.ImageColumns.DATA,
						MediaStore.Images.ImageColumns._ID };

				Cursor c = null;
				try {
					c = getContentResolver().query(imagesUri,
							projection, null, null, null);
					// The last row of the unsorted query is taken as the captured photo. Column 0
					// is DATA and column 1 is _ID, in projection order.
					if ((c != null) && (c.moveToLast())) {
						capturedFile = new File(c.getString(0));
						imageId = c.getInt(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null)
						c.close();
				}
				// Without a captured photo there is nothing to copy or crop.
				if (capturedFile == null) {
					break;
				}
				// The copy is named by the current epoch milliseconds under external storage.
				lastCapturedPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

				File copiedFile = new File(lastCapturedPath);

				try (FileInputStream fileInputStream = new FileInputStream(
							capturedFile);
						FileOutputStream fileOutputStream = new FileOutputStream(
							copiedFile)) {
					FileChannel inputChannel = fileInputStream
							.getChannel();
					FileChannel outputChannel = fileOutputStream
							.getChannel();
					// transferTo copies the whole file in one call; try-with-resources closes the
					// streams.
					inputChannel.transferTo(0L, inputChannel.size(),
							outputChannel);
					outputChannel.close();
					inputChannel.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Deleting by _id removes the photo from the media index as well as from disk, so
				// only the private copy remains.
				capturedFile.delete();
				android.content.ContentResolver contentResolver = getBaseContext()
						.getContentResolver();
				String where = "_id=" + imageId;
				contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
				cropInputUri = Uri.fromFile(copiedFile);

				// outputX, outputY and the 1:1 aspect ask for a 165 x 165 square. return-data
				// makes the crop activity return the bitmap in the "data" extra read in cases 2
				// and 3.
				Intent intent = new Intent(
						"com.android.camera.action.CROP");

				intent.setDataAndType(cropInputUri, "image/*");
				intent.putExtra("outputX", imageSizePx);
				intent.putExtra("outputY", imageSizePx);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("scale", true);
				intent.putExtra("type", "CAMERA");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 2);

				break;
			// Gallery pick, started by pickFromGallery: the chosen URI is cropped directly with
			// code 3, without making a copy.
			case 1:

				cropInputUri = data.getData();

				Intent intentCrop = new Intent(
						"com.android.camera.action.CROP");

				intentCrop.setDataAndType(cropInputUri, "image/*");
				intentCrop.putExtra("outputX", imageSizePx);
				intentCrop.putExtra("outputY", imageSizePx);
				intentCrop.putExtra("aspectX", 1);
				intentCrop.putExtra("aspectY", 1);
				intentCrop.putExtra("scale", true);
				intentCrop.putExtra("return-data", true);
				intentCrop.putExtra("type", "ALBUM");
				startActivityForResult(intentCrop, 3);

				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				break;
			case 2:
				// Crop of the camera copy. The copy at lastCapturedPath is deleted even when no
				// extras came back, in which case the shown image is unchanged.
				Bundle extras = data.getExtras();
				if (extras != null) {
					croppedBitmap = (Bitmap) extras.getParcelable("data");
					profileBitmap = croppedBitmap;
					profileImage.setImageBitmap(croppedBitmap);
				}

				File tempFile = new File(lastCapturedPath);
				if (tempFile.exists()) {
					tempFile.delete();
				}

				break;
			case 3:
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Crop of a gallery pick; there is no temp file to remove here.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					croppedBitmap = (Bitmap) bundle.getParcelable("data");
					profileBitmap = croppedBitmap;
					profileImage.setImageBitmap(croppedBitmap);
				}

				break;
			default:
				break;
			}
		}
	}

	final void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// This MIME type names a directory of images, and the choice returns as request code 1.
		intent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(intent, 1);
	}

	final void useDefaultPhoto() {
		// Sets the bundled placeholder as both the shown and the uploaded bitmap, and marks
		// hasImage so exportAndUpload will send it.
		this.profileImage.setImageResource(R.drawable.nobody);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nobody,
				AdCache.createDecodeOptions());
		croppedBitmap = bitmap;
		profileBitmap = croppedBitmap;
		hasImage = true;
	}

	public void uploadImage(String filePath) {
		// The target is the localized base URL plus uploadPath.
		postMultipart(new ServerUrls(this).getLocalizedBaseUrl() + this.uploadPath, "", filePath);
	}

	/**
	 * Sends one multipart part named "image", with filename "<userId>.jpg", and a fixed boundary
	 * string; params is not used.
	 */
	private void postMultipart(String urlString, String params,
			String filePath) {
		HttpURLConnection connection = null;
		try {
			this.uploadUrl = new URL(urlString);
			// The protocol check ignores case. Both branches end up with an HttpURLConnection, so
			// the code below is shared.
			if (this.uploadUrl.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection httpsConnection = (HttpsURLConnection) this.uploadUrl
						.openConnection();
				connection = httpsConnection;
			} else {
				connection = (HttpURLConnection) this.uploadUrl
						.openConnection();
			}
			connection.setDoInput(true);
			// Output must be enabled before getOutputStream can be used to write the body.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + this.boundary);

			DataOutputStream outputStream = new DataOutputStream(
					connection.getOutputStream());

			try {
				this.imageStream = new FileInputStream(filePath);

				// The body is "--*****" CRLF, the disposition line, a blank line, the raw file
				// bytes, then CRLF and "--*****--" CRLF.
				outputStream.writeBytes(this.twoHyphens + this.boundary + this.lineEnd);

				outputStream
						.writeBytes("Content-Disposition: form-data; name=\"image\";"
								+ "filename=\""
								+ this.userInfo.getUserId()
								+ ".jpg\""
								+ this.lineEnd);

				outputStream.writeBytes(this.lineEnd);

				// Reads chunks of at most 1024 bytes, sized by available(), until read returns 0
				// or -1. For example, a 2500-byte file goes 1024, 1024, 452, and then a length-0
				// read returns 0 and ends the loop.
				int bytesAvailable = this.imageStream.available();

				int bufferSize = Math.min(bytesAvailable, 1024);

				byte[] buffer = new byte[bufferSize];

				int bytesRead = this.imageStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					outputStream.write(buffer, 0, bufferSize);
					bytesAvailable = this.imageStream.available();

					bufferSize = Math.min(bytesAvailable, 1024);

					bytesRead = this.imageStream.read(buffer, 0, bufferSize);
				}

				outputStream.writeBytes(this.lineEnd);
				outputStream.writeBytes(this.twoHyphens + this.boundary
						+ this.twoHyphens + this.lineEnd);

			} catch (Exception e) {
				e.printStackTrace();
				this.uploadSucceeded = false;
			}

			this.imageStream.close();
			outputStream.flush();
			// getInputStream sends the request and waits for the reply. The reply is read one byte
			// at a time and each byte is cast to a char, which treats it as single-byte text.
			InputStream inputStream = connection
					.getInputStream();
			StringBuffer response = new StringBuffer();
			int ch;
			do {
				ch = inputStream.read();
				if (ch == -1) {
					break;
				}
				response.append((char) ch);
			} while (true);
			inputStream.close();
			outputStream.close();

			// A body that isn't JSON, or that lacks "result_code", throws and lands in the outer
			// catch, which sets the flag to false.
			if (new JSONObject(response.toString()).getString(
					"result_code").equals(ResultCode.SUCCESS))
				this.uploadSucceeded = true;
			else
				this.uploadSucceeded = false;
		} catch (Exception e) {
			this.uploadSucceeded = false;
			e.printStackTrace();

		} finally {
			// The connection is disconnected and the temp JPEG named by cropOutputUri is deleted,
			// whether the upload succeeded or failed.
			if (connection != null)
				connection.disconnect();
			if (this.cropOutputUri != null) {
				File tempFile = new File(this.cropOutputUri.getPath());
				if (tempFile.exists())
					tempFile.delete();
			}
		}
	}
}
