/*
 * Runs the feedback form, where the user writes a description and a contact and may attach up to
 * three images. Each image is downsampled and stored as a JPEG in the cache directory under a
 * slot-numbered name. Picked images arrive in onActivityResult, whose request code is the slot
 * index. submitFeedback validates the fields, then hands text, contact and image paths to
 * LocalService, and queues a delayed message 0 that is cleared when a live result arrives. The
 * result comes back as a TimedPackageEvent whose JSON code decides success. Temporary images are
 * removed on both create and destroy.
 */
package com.alterel.functionfragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.functionactivity.a.TimedPackageEvent;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.service.LocalService;
import com.alterel.settings.LanguageLocale;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;

import client.core.model.BaseEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends BaseFragment {
	/**
	 * Passed as the last argument to every LocalService send call.
	 */
	public static String feedbackTag = "feedback";
	/**
	 * Mode in which an empty contact field is accepted; submitFeedback compares feedbackMode
	 * against it.
	 */
	public static int defaultMode = 1;
	/**
	 * Placed before and after the game box info that mode 3 adds to the description.
	 */
	public static String paragraphBreak = "\n\n";
	private EditText editDescription;
	private EditText editContact;
	private View commitButton;
	TextView addText;
	FeedbackAddView addView0;
	FeedbackAddView addView1;
	private FeedbackAddView addView2;
	/**
	 * When set, extraText is appended to the next description sent, and the flag is then cleared
	 * so it is added only once.
	 */
	boolean appendExtra;
	String extraText;
	/**
	 * Selects the hint and the send route: 2 uses the CPU hint and sender, 3 the game box hint,
	 * extra info and sender, and any other value the plain sender. onCreate resets it to 0.
	 */
	private int feedbackMode = 0;
	ProgressBar progressBar;

	ImageActionCallback operListener = new FeedbackImageListener(this);
	View.OnClickListener clickListener = new FeedbackClickListener(this);
	/**
	 * Receives message 0 delayed by 39 seconds on each send; handleFeedbackResult removes it when
	 * a non-expired result arrives.
	 */
	private Handler timeoutHandler = new FeedbackHandler(this);

	public FeedbackFragment() {
		// Reads the title string through the application context, since a fragment has no activity
		// while it is being constructed.
		setTitle(MoSecurityApplication.getInstance().getApplicationContext()
				.getString(R.string.feedback_i_want_to_talk));
	}

	public static FeedbackFragment newInstance() {
		return new FeedbackFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedbackMode = 0;

		// Removes images left from an earlier form, so getTempImagePaths reports only images
		// picked in this one.
		clearTempImages(getActivity());
	}

	private static void clearTempImages(Context context) {
		// There are three slots, 0 to 2, matching the three add views and the request codes
		// accepted in onActivityResult.
		for (int i = 0; i < 3; i++) {
			deleteTempImage(context, i);
		}
	}

	static void deleteTempImage(Context context, int index) {
		File file = new File(context.getCacheDir(), tempImageName(index));
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * For example, slot 1 maps to cm_feedback_tmp_1.jpg in the cache directory; saving, rereading,
	 * listing and deleting all build paths with this name.
	 */
	private static String tempImageName(int index) {
		return "cm_feedback_tmp_" + index + ".jpg";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.fragment_feedback, container, false);

		// the MX4 gets a fixed height for the empty area
		final String productModel = SystemProperties.get("ro.product.model", "unknown");
		if ("MX4".compareTo(productModel) == 0) {
			RelativeLayout emptyLayout = (RelativeLayout) ret.findViewById(R.id.empty_view);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
			lp.height = CommonUtils.dipToPx(getActivity(), 55.0F);
			emptyLayout.setLayoutParams(lp);
		}

		progressBar = (ProgressBar) ret.findViewById(R.id.progress);

		bindViews(ret);
		return ret;
	}

	private void bindViews(View root) {
		commitButton = root.findViewById(R.id.btn_commit);

		editDescription = (EditText) root.findViewById(R.id.edit_des);

		// Modes 0 and 1 keep the default hint from the layout.
		if (feedbackMode == 2) {
			editDescription.setHint(R.string.feedback_question_hint_cpu);
		} else if (feedbackMode == 3) {
			editDescription.setHint(R.string.feedback_question_hint_gamebox);
		}

		final RelativeLayout relativeLayout = (RelativeLayout) root
				.findViewById(R.id.relative_layout);
		final RelativeLayout emptyLayout = (RelativeLayout) root.findViewById(R.id.empty_view);

		editContact = (EditText) root.findViewById(R.id.edit_connect);
		commitButton.setOnClickListener(clickListener);

		addText = (TextView) root.findViewById(R.id.add_text2);
		addView0 = (FeedbackAddView) root.findViewById(R.id.feed_add_0);
		// Each slot's view id is set to its index, so the id later passed to onPickImage is 0, 1
		// or 2.
		addView0.setId(0);
		addView1 = (FeedbackAddView) root.findViewById(R.id.feed_add_1);
		addView1.setId(1);
		addView2 = (FeedbackAddView) root.findViewById(R.id.feed_add_2);
		addView2.setId(2);

		addView0.setOnFeedbackOperListener(operListener);
		addView1.setOnFeedbackOperListener(operListener);
		addView2.setOnFeedbackOperListener(operListener);

		LanguageLocale languageLocale = AppSettings.getInstance(getActivity()).getLanguageLocale(
				getActivity());
		// The Chinese mainland locale prefills the primary contact and every other locale the
		// general contact; sendFeedback saves the contact back to the same one.
		if(languageLocale.getLanguage().equals(LanguageLocale.LANGUAGE_ZH) && languageLocale.getCountry().equals(LanguageLocale.COUNTRY_CN)){
			if (!TextUtils.isEmpty(AppSettings.getInstance(getActivity()).getPrimaryContact())) {
				editContact.setText(AppSettings.getInstance(getActivity()).getPrimaryContact());
			}
		}else{
			if (!TextUtils.isEmpty(AppSettings.getInstance(getActivity()).getContact())) {
				editContact.setText(AppSettings.getInstance(getActivity()).getContact());
			}
		}

		ViewTreeObserver vto = root.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new FeedbackLayoutListener(this, root, relativeLayout,
				emptyLayout));
	}

	/**
	 * Returns null for any index outside 0 to 2.
	 */
	FeedbackAddView getAddView(int index) {
		FeedbackAddView view = null;
		switch (index) {
		case 0:
			view = addView0;
			break;
		case 1:
			view = addView1;
			break;
		case 2:
			view = addView2;
			break;
		}
		return view;
	}

	final void submitFeedback() {
		// An empty description stops the send with a dialog. An empty contact stops it with a
		// toast and focuses the contact field, except in the default mode.
		if (TextUtils.isEmpty(editDescription.getEditableText().toString())) {
			showEmptyContentDialog();
			return;
		}
		if (TextUtils.isEmpty(editContact.getEditableText().toString())
				&& feedbackMode != defaultMode) {
			showNoContactWarning();
			return;
		}
		// The image check runs on its own thread, and sendFeedback is called right away without
		// waiting for it.
		prepareImagesAsync();
		sendFeedback();
	}

	private void prepareImagesAsync() {
		// The thread starts only when external storage is mounted; otherwise sending still goes
		// ahead.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			new ThumbnailsCheckThread(this).start();
		}
	}

	private void showEmptyContentDialog() {
		new AlertDialogBuilder(getActivity())
				.setTitle(getString(R.string.feedback_title))
				.setMessage(getString(R.string.feedback_no_content))
				.setPositiveButton(getString(R.string.btn_ok), null)
				.show();
	}

	private void showNoContactWarning() {
		editContact.requestFocus();
		Toast.makeText(getActivity(), getActivity().getString(R.string.feedback_no_contact),
				Toast.LENGTH_SHORT).show();
	}

	private void sendFeedback() {

		// Removes any message 0 from an earlier send first, so only one is queued; it fires after
		// 39 seconds unless a result clears it.
		timeoutHandler.removeMessages(0);
		timeoutHandler.sendEmptyMessageDelayed(0, 39000L);
		progressBar.setVisibility(View.VISIBLE);
		
		String description = editDescription.getText().toString();

		// In mode 3 the description becomes the typed text, a blank line, the game box info, and
		// another blank line.
		if( feedbackMode == 3 ){
			AppSettings setting = AppSettings.getInstance(MoSecurityApplication.getInstance());
			String gameBoxInfo = setting.getGameBoxInfo();
	    	description += paragraphBreak;
	    	description += gameBoxInfo;
	    	description += paragraphBreak;
		}
		
		// The extra text goes after any game box block.
		if (appendExtra) {
			description += extraText;
			appendExtra = false;
		}

		String contact = editContact.getText().toString();
		LanguageLocale current = AppSettings.getInstance(getActivity()).getLanguageLocale(
				getActivity());
		boolean primaryLocale = current.getLanguage().equals(LanguageLocale.LANGUAGE_ZH)
				&& current.getCountry().equals(LanguageLocale.COUNTRY_CN);
		// Writes the contact back only when it differs from the value stored for the current
		// locale group.
		if (primaryLocale) {
			if (!contact.equals(AppSettings.getInstance(getActivity()).getPrimaryContact())) {
				AppSettings.getInstance(getActivity()).setPrimaryContact(contact);
			}
		} else {
			if (!contact.equals(AppSettings.getInstance(getActivity()).getContact())) {
				AppSettings.getInstance(getActivity()).setContact(contact);
			}
		}

		if(feedbackMode == defaultMode){
		}
		
		if( feedbackMode == 2 ){					
			// The image path array always has three entries, with null for empty slots.
			LocalService.sendCpuFeedback(getActivity(), description, contact, getTempImagePaths(getActivity()), feedbackTag);
		}else if( feedbackMode == 3 ){
			LocalService.sendGameBoxFeedback(getActivity(), description, contact, getTempImagePaths(getActivity()), feedbackTag);
		}else{
			LocalService.sendFeedback(getActivity(), description, contact, getTempImagePaths(getActivity()), feedbackTag);
		}
		
		// The button stays disabled until a failed result turns it back on; a successful result
		// finishes the activity instead.
		if( commitButton != null ){
			commitButton.setEnabled(false);
		}
		
	}

	void setSendingState(boolean isSending){
	}
	
	/**
	 * Returns an array indexed by slot, holding an absolute path only where the file exists and is
	 * non-empty, and null elsewhere. For example, with only slot 2 filled the result is {null,
	 * null, path}.
	 */
	public static String[] getTempImagePaths(Context context) {
		String[] list = new String[3];
		File file;
		for (int i = 0; i < 3; i++) {
			file = new File(context.getCacheDir(), tempImageName(i));
			if (file != null && file.exists() && file.length() > 0)
				list[i] = file.getAbsolutePath();
		}
		return list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing happens when the result carries no intent or no URI, as when the picker is
		// closed without a choice.
		if (data == null || data.getData() == null) {
			return;
		}
		Uri selectedImageUri = data.getData();
		ContentResolver cr = getActivity().getContentResolver();
		try {
			// The request code must be a slot from 0 to 2. The picked image is saved first, then
			// reread from its cache file to build a thumbnail. Any other code, or a failed save,
			// shows the load-failure toast instead.
			if (requestCode >= 0 && requestCode < 3
					&& saveScaledImage(cr.openInputStream(selectedImageUri), requestCode)) {
				File file = new File(getActivity().getCacheDir(), tempImageName(requestCode));
				InputStream stream = new FileInputStream(file);
				// The thumbnail's shorter side is at most 200 px, decoded from the saved copy
				// whose shorter side is at most 600 px.
				final int minThumbSize = 200;
				final Bitmap image = decodeSampledBitmap(stream, minThumbSize);
				if (image == null) {
					return;
				}

				FeedbackAddView addView = getAddView(requestCode);
				if (addView != null)
					addView.showBitmap(image);
			} else {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.feedback_load_image_fail),
						Toast.LENGTH_SHORT).show();
			}
		} catch (FileNotFoundException e) {
			// Reached when either the picked URI or the saved cache file cannot be opened.
			e.printStackTrace();
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.feedback_load_image_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores a downsampled copy of the image as a JPEG in the cache directory.
	 * @return is successful
	 */
	private boolean saveScaledImage(InputStream stream, int index) {
		final int resamplingSize = 600;
		Bitmap bitmap = decodeSampledBitmap(stream, resamplingSize);
		if (bitmap != null) {
			// The old file for this slot is deleted and then created again, so no earlier image
			// survives.
			deleteTempImage(getActivity(), index);
			boolean success = false;
			FileOutputStream fos = null;
			try {
				File file = new File(getActivity().getCacheDir(), tempImageName(index));
				file.createNewFile();
				fos = new FileOutputStream(file);
				// Writes a JPEG at quality 90; the decoded bitmap is recycled in the finally
				// block, since only the file is kept.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// True only when compress was reached with no IOException on creating or opening the
			// file.
			return success;
		}
		return false;
	}

	private Bitmap decodeSampledBitmap(final InputStream stream, final int resamplingSize) {
		// Reads the whole stream into memory, so the same bytes can be decoded several times.
		final byte[] bytes = readAllBytes(stream);
		if (bytes == null) {
			return null;
		}
		BitmapFactory.Options options;
		Bitmap bitmap = null;
		try {
			options = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

			// raise the sample size until the shorter side fits resamplingSize
			int s = 1;
			// Example: for a 1200x900 image the shorter side 900 exceeds 600, so s becomes 2,
			// giving 600x450, and the loop stops. Undecodable bytes leave the sizes negative, so
			// the loop is skipped and the final decode returns null.
			while (Math.min(options.outWidth, options.outHeight) > resamplingSize) {
				options.inSampleSize = ++s;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			}
			options.inSampleSize = s;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onDestroy() {
		clearTempImages(getActivity());
		super.onDestroy();
	}

	/**
	 * Copies the stream in 1 KB chunks until end of stream; an IOException gives null, which
	 * decodeSampledBitmap turns into a null bitmap.
	 */
	private byte[] readAllBytes(InputStream stream) {
		ByteArrayOutputStream bos;
		try {
			bos = new ByteArrayOutputStream();
			byte[] callBuf = new byte[1024];

			int size = 0;

			while ((size = stream.read(callBuf, 0, 1024)) != -1) {
				bos.write(callBuf, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bos.toByteArray();
	}

	public void onFeedbackOper(BaseEvent event) {
		// Events of any other type are ignored.
		if (event instanceof TimedPackageEvent) {
			handleFeedbackResult((TimedPackageEvent) event);
		}
	}

	private void handleFeedbackResult(TimedPackageEvent event) {
		// An expired event is ignored completely, and the queued message 0 stays in place.
		if (event.isExpired()) {
			return;
		}

		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(0);
		}

		// Once detached, only the queued message is cleared and the UI is left alone.
		if (!isAdded() || getActivity() == null) {
			return;
		}

		progressBar.setVisibility(View.GONE);

		// An empty payload counts as failure: a toast is shown and the commit button is turned
		// back on, so the user can retry.
		if (event == null || TextUtils.isEmpty(event.getPackageName())) {
			Toast.makeText(getActivity(),
					FeedbackFragment.this.getString(R.string.feedback_fail), Toast.LENGTH_SHORT)
					.show();
			
			setSendingState(false);
			if (commitButton != null) {
				commitButton.setEnabled(true);
			}
			
		} else {
			try {
				// The package name field carries a JSON body. Code 0 means success, which hides
				// the keyboard through the host FeedBackActivity and then finishes it. Any other
				// code shows the fail toast and turns the button back on.
				JSONObject obj = new JSONObject(event.getPackageName());
				int code = obj.getInt("code");
				if (code == 0) {
					Toast.makeText(getActivity(),
							FeedbackFragment.this.getString(R.string.feedback_success),
							Toast.LENGTH_SHORT).show();
						((FeedBackActivity)FeedbackFragment.this.getActivity()).hideKeyboard();
					
					setSendingState(true);
					
					getActivity().finish();
				} else {
					Toast.makeText(getActivity(), FeedbackFragment.this.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
					
					setSendingState(false);
					if (commitButton != null) {
						commitButton.setEnabled(true);
					}
				}
			} catch (JSONException e) {
				// A body that is not JSON, or that lacks code, is only logged; the progress bar
				// stays hidden and the button stays disabled.
				e.printStackTrace();
			}
		}
	}
}
