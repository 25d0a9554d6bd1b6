/*
 * Shows one scavenger-hunt task read from a content provider and lets the player complete it by
 * typing or scanning a code, optionally after attaching a photo. SetupParams must run before the
 * activity is created, because onActivityCreated reads the row for mID, builds the cached photo
 * path from the row id and only then builds the UI. The toolbar action starts a camera, gallery or
 * scanner activity, with a camera permission check where needed, and the results return through
 * onActivityResult and onRequestPermissionsResult keyed by request code. Typed, scanned and admin
 * codes all end in validateCodeEntered, which marks the row completed once and adds its points to
 * the game score.
 */
package com.obvavia.eddieherr.scavengerhunt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.obvavia.eddieherr.R;
import com.obvavia.eddieherr.activities.ScanCodeActivity;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentAdmin;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentAdmin.AdminPullDownActivated;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentButton;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentIcon;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentImage;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentLinkbar;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentText;
import com.obvavia.eddieherr.ctcontrols.components.CTComponentTextInput;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerBase;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerClear;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerHorizontal;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerScrollView;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerStyled;
import com.obvavia.eddieherr.ctcontrols.containers.CTContainerToolbar;
import com.obvavia.eddieherr.enums.XLayoutAttribute;
import com.obvavia.eddieherr.fragments.BaseFragment;
import com.obvavia.eddieherr.models.DataDetailObject;
import com.obvavia.eddieherr.util.ColorUtils;
import com.obvavia.eddieherr.util.FileUtils;
import com.obvavia.eddieherr.util.SeedUtils;
import com.obvavia.eddieherr.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScavHuntDetailFragment extends BaseFragment {
	/**
	 * Key checked when a code is entered through the admin pull-down; it is kept only if
	 * SetupParams received a non-empty value.
	 */
	private String mAdminCode;

	/**
	 * Singular and plural point labels; loadData chooses between them by the point value, so both
	 * must be set before loadData runs.
	 */
	private String mUnit;
	private String mUnits;

	/**
	 * Expected answer for typed and scanned codes, read from the task row's Guid column.
	 */
	private String mGuid;

	/**
	 * Shared "Try Again" dialog; validateCodeEntered sets its title and text before each show.
	 */
	private CTContainerModal mValidationModal;

	/**
	 * One dialog serves both the admin code and the player's code; each opener sets its title and
	 * replaces the OK button listener so the input is compared against the right key.
	 */
	private CTContainerModal mEnterCodeAdminModal;

	private CTComponentText mValidateModalText;

	private CTComponentButton mEnterCodeAdminButton;

	private CTComponentTextInput mEnterCodeAdminInput;

	private RelativeLayout mBlackBackground;

	/**
	 * Cache directory named "sh", resolved once in onActivityCreated and reused whenever getPhoto
	 * rebuilds the photo path.
	 */
	private File mCacheDir;

	/**
	 * Request codes only need to be distinct, because onActivityResult routes on them; the two
	 * permission codes also choose whether a grant leads to takePhoto or to scanCode.
	 */
	private final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 0;
	private final int CAMERA_ACTIVITY_REQUEST_CODE = 1;
	private final int SCAN_ACTIVITY_REQUEST_CODE = 2;
	private static final int REQUEST_PHOTO_PERMISSION = 3;
	private static final int REQUEST_SCAN_PERMISSION = 4;

	/**
	 * Holds a single permission, so onRequestPermissionsResult only needs to inspect the first
	 * grant result.
	 */
	private static String[] PERMISSIONS_CAMERA = { Manifest.permission.CAMERA };

	// Datamembers
	private int mID;
	/**
	 * Primary key from the loaded row; it names the cached photo, so id 12 gives "sh_12.jpg".
	 */
	private int mScavItemID;
	private String mTaskName;
	private String mTaskDescription;
	/**
	 * Display string built in loadData, for example "5 points", and reused as the base of the
	 * points line.
	 */
	private String mTaskPoints;
	private int mPoints;
	private int mGameID;
	/**
	 * Task type 1 asks for a typed code and type 2 for a scanned one; setupToolbarLogic shows no
	 * action label for any other value.
	 */
	private int mTaskType;
	/**
	 * 1 makes the toolbar ask for a photo first while no cached photo exists; mCompleted uses the
	 * same 1/0 encoding.
	 */
	private int mRequiresPhoto;
	private int mCompleted;
	private String mTaskUrl;
	private String mHintImageName;
	/**
	 * Cached photo for this task; both the camera and the gallery copy write here, and its
	 * existence decides whether the photo panel and the "Take a picture" step appear.
	 */
	private File mImageFile = null;
	/**
	 * Optional prefix for the title; an empty string means the title shows the task name alone.
	 */
	private String mPositionNum;

	// UI Controls
	private CTContainerToolbar mToolbar;

	/**
	 * Left toolbar label; it holds the current action so setTaskCompleted can relabel it and
	 * remove its click handler.
	 */
	private CTComponentText mToolbarTextLeft;
	private CTComponentText mPointsText;
	private CTComponentImage mUploadImage;
	/**
	 * Wraps the photo and its retake icon; it is hidden until a cached photo exists.
	 */
	private RelativeLayout mUploadRLContainer;
	private CTContainerScrollView mScrollLayout;
	private CTComponentAdmin mAdmin;

	public ScavHuntDetailFragment() {
		setLayoutID(R.layout.ct_scavenger_task_detail_fragment);
	}

	/**
	 * Non-empty arguments replace the stored values and empty ones keep the earlier values. Either
	 * unit that is still empty falls back to a string resource. A missing gutterNum always resets
	 * the position to "", so no earlier prefix carries over.
	 */
	public void SetupParams(int taskID, String adminCode, String gutterNum, String units, String unitsPlural) {
		if (taskID > 0) {
			mID = taskID;
		}

		if (!StringUtils.isNullOrEmpty(adminCode)) {
			mAdminCode = adminCode;
		}

		if (!StringUtils.isNullOrEmpty(units)) {
			mUnit = units;
		}

		if (!StringUtils.isNullOrEmpty(unitsPlural)) {
			mUnits = unitsPlural;
		}

		if (TextUtils.isEmpty(mUnit)) {
			mUnit = getResources().getString(R.string.scavhunt_default_point_unit);
		}

		if (TextUtils.isEmpty(mUnits)) {
			mUnits = getResources().getString(R.string.scavhunt_default_point_units);
		}

		if (!StringUtils.isNullOrEmpty(gutterNum)) {
			mPositionNum = gutterNum;
		} else {
			mPositionNum = "";
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout must be a RelativeLayout, because loadCTControlsUI casts the root
		// back to that type and stacks the views inside it.
		RelativeLayout root = (RelativeLayout) inflater.inflate(getLayoutID(), container, false);

		setRootView(root);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstancesState) {
		super.onActivityCreated(savedInstancesState);
		// The order matters: the photo path needs mScavItemID from loadData, and loadCTControlsUI
		// needs the path to decide the toolbar action and whether the photo panel shows.
		loadData();
		mCacheDir = FileUtils.getCacheDirectory(getActivity(), "sh", false);
		mImageFile = new File(mCacheDir, "sh_" + mScavItemID + ".jpg");
		loadCTControlsUI();
	}

	public void loadData() {
		Resources res = getResources();
		// The URI format is filled with the package name and mID. Only the first row is read; with
		// no row, every field keeps its default, such as 0 for points and type.
		Cursor c = getActivity().getContentResolver().query(
				Uri.parse(String.format(res.getString(R.string.scavenger_item_uri), getActivity().getPackageName(), mID)),
				res.getStringArray(R.array.scavenger_item_projection), null, null,
				res.getString(R.string.scavenger_list_sort));
		if (c.moveToFirst()) {
			mScavItemID = c.getInt(c.getColumnIndex("_id"));
			mTaskName = c.getString(c.getColumnIndex("Name")).trim();
			mTaskDescription = c.getString(c.getColumnIndex("Description")).trim();
			mGameID = c.getInt(c.getColumnIndex("GameID"));
			mPoints = c.getInt(c.getColumnIndex("PointValue"));
			// Only exactly 1 takes the singular label, so 0 or 5 use the plural; with labels
			// "pt"/"pts", 1 gives "1 pt" and 5 gives "5 pts".
			if (mPoints == 1) {
				mTaskPoints = mPoints + " " + mUnit;
			} else {
				mTaskPoints = mPoints + " " + mUnits;
			}

			mGuid = c.getString(c.getColumnIndex("Guid"));
			mTaskType = c.getInt(c.getColumnIndex("Type"));
			mRequiresPhoto = c.getInt(c.getColumnIndex("RequiresPhoto"));
			mCompleted = c.getInt(c.getColumnIndex("Completed"));
			mTaskUrl = c.getString(c.getColumnIndex("Url"));
			mHintImageName = c.getString(c.getColumnIndex("Image"));
		}
		c.close();
	}

	private void loadCTControlsUI() {
		// The scroll view, toolbar and admin pull-down are added in that order, so the later two
		// are drawn above the scrolling content.
		RelativeLayout root = (RelativeLayout) getRootView();

		mScrollLayout = new CTContainerScrollView(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mScrollLayout.setLayoutParams(layoutParams);

		mToolbar = new CTContainerToolbar(getActivity());
		// The toolbar is built before the code dialog exists. That works because its click
		// handlers only read mEnterCodeAdminModal when clicked, by which point this method has
		// created it.
		setupToolbarLogic(mToolbar);

		// The admin pull-down reuses the code dialog but compares the input with mAdminCode, so an
		// admin can complete the task without knowing its Guid.
		AdminPullDownActivated pullDownInterface = new AdminPullDownActivated() {
			@Override
			public void onAdminActivate() {
				mEnterCodeAdminModal.setTitle("Admin Code");
				mEnterCodeAdminButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEnterCodeAdminModal.dismiss();
						validateCodeEntered(mEnterCodeAdminInput.getValue(), mAdminCode);
						// The input is cleared after each attempt so the next opening of the
						// shared dialog starts empty.
						mEnterCodeAdminInput.getInput().setText("");
					}
				});
				mEnterCodeAdminModal.show();
			}
		};

		mAdmin = new CTComponentAdmin(getActivity(), mScrollLayout, pullDownInterface);
		mAdmin.setScrollViewBottomPadding(SeedUtils.getScaledPixels(48, getActivity()));

		root.addView(mScrollLayout);
		root.addView(mToolbar);
		root.addView(mAdmin);

		CTContainerBase baseView = new CTContainerBase(getActivity());
		mScrollLayout.addView(baseView);

		mEnterCodeAdminModal = new CTContainerModal(getActivity(), "Enter the code/Admin Code");
		Window window = mEnterCodeAdminModal.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Bottom gravity anchors the dialog to the bottom edge of the screen instead of centering
		// it.
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		mEnterCodeAdminModal.setBackgroundColor(Color.WHITE);
		CTContainerClear modalTextCont = new CTContainerClear(getActivity(), mEnterCodeAdminModal);
		mEnterCodeAdminInput = new CTComponentTextInput(getActivity(), modalTextCont, false);
		modalTextCont.addView(mEnterCodeAdminInput);

		CTContainerClear modalButtonCon = new CTContainerClear(getActivity(), mEnterCodeAdminModal, XLayoutAttribute.Center);
		mEnterCodeAdminButton = new CTComponentButton(getActivity(), modalButtonCon, XLayoutAttribute.Center);
		mEnterCodeAdminButton.setText("OK");
		modalButtonCon.addView(mEnterCodeAdminButton);

		mEnterCodeAdminModal.addView(modalTextCont);
		mEnterCodeAdminModal.addView(modalButtonCon);

		mValidationModal = new CTContainerModal(getActivity(), "Task Complete/Error");
		Window validationWindow = mValidationModal.getWindow();
		WindowManager.LayoutParams validationWlp = validationWindow.getAttributes();
		validationWlp.gravity = Gravity.BOTTOM;
		validationWindow.setAttributes(validationWlp);
		mValidationModal.setBackgroundColor(Color.WHITE);
		CTContainerClear modalTextCont1 = new CTContainerClear(getActivity(), mValidationModal);
		mValidateModalText = new CTComponentText(getActivity(), modalTextCont1);
		mValidateModalText.setText("Will Change depending on validateCodeEntered()");
		modalTextCont1.addView(mValidateModalText);
		CTContainerClear modalButtonCon1 = new CTContainerClear(getActivity(), mValidationModal, XLayoutAttribute.Center);
		CTComponentButton dismissButton = new CTComponentButton(getActivity(), modalButtonCon1, XLayoutAttribute.Center);
		dismissButton.setText("OK");
		dismissButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mValidationModal.dismiss();
			}
		});
		modalButtonCon1.addView(dismissButton);
		mValidationModal.addView(modalTextCont1);
		mValidationModal.addView(modalButtonCon1);

		// Add Task Name
		CTContainerClear tNameClearContainer = new CTContainerClear(getActivity(), baseView);
		tNameClearContainer.setBackgroundColor(Color.TRANSPARENT);
		baseView.addView(tNameClearContainer);

		CTComponentText taskNameText = new CTComponentText(getActivity(), tNameClearContainer);
		// With position "3" and task "Find the bell", the title reads "3 - Find the bell".
		if (!StringUtils.isNullOrEmpty(mPositionNum)) {
			taskNameText.setText(mPositionNum + " - " + mTaskName);
		} else {
			taskNameText.setText(mTaskName);
		}

		taskNameText.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("DetailTitleTextColor",
				"FF40FF00")));
		taskNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tNameClearContainer.addView(taskNameText);

		// Points
		CTContainerStyled pointsStyledContainer = new CTContainerStyled(getActivity(), baseView);
		baseView.addView(pointsStyledContainer);

		mPointsText = new CTComponentText(getActivity(), pointsStyledContainer);
		// A task completed earlier shows the suffix straight away; validateCodeEntered adds the
		// same suffix when the task is completed now.
		if (mCompleted == 1) {
			mPointsText.setText(mTaskPoints + " - Completed");
		} else {
			mPointsText.setText(mTaskPoints);
		}

		pointsStyledContainer.addView(mPointsText);

		mUploadRLContainer = new RelativeLayout(getActivity());
		LinearLayout.LayoutParams uRLlp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		uRLlp.setMargins(SeedUtils.getScaledPixels(baseView.getXMarginForChildren(), getActivity()),
				SeedUtils.getScaledPixels(20, getActivity()),
				SeedUtils.getScaledPixels(baseView.getXMarginForChildren(), getActivity()), 0);
		baseView.addView(mUploadRLContainer, uRLlp);

		CTContainerClear uploadClearContainer = new CTContainerClear(getActivity(), baseView);
		uploadClearContainer.setBackgroundColor(Color.TRANSPARENT);
		mUploadRLContainer.addView(uploadClearContainer);

		// get image
		mUploadImage = new CTComponentImage(getActivity(), uploadClearContainer, true);
		mUploadImage.enableEnlargment(false, getActivity().getSupportFragmentManager());
		uploadClearContainer.addView(mUploadImage);

		// The photo is decoded at a quarter of its width and height, so a 4000x3000 image loads as
		// 1000x750, a sixteenth of the pixels.
		if (mImageFile != null && mImageFile.exists()) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 4;

			BitmapDrawable imageDrawable = new BitmapDrawable(getActivity().getResources(), BitmapFactory.decodeFile(mImageFile.getPath(), opt));
			mUploadImage.setImageDrawable(imageDrawable);
		} else {
			mUploadRLContainer.setVisibility(View.GONE);
		}

		// add retake indicator
		CTComponentIcon retakeInd = new CTComponentIcon(getActivity());
		retakeInd.setImageDrawable(FileUtils.getDrawable(getActivity(), "ind_retake"));
		RelativeLayout.LayoutParams indicatorLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicatorLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mUploadRLContainer.addView(retakeInd, indicatorLP);
		retakeInd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhoto();
			}
		});

		// Hint Image
		CTContainerClear hintClearContainer = new CTContainerClear(getActivity(), baseView);
		hintClearContainer.setBackgroundColor(Color.TRANSPARENT);
		baseView.addView(hintClearContainer);

		// The hint image appears only when the row names one; otherwise its container stays in the
		// layout but is hidden.
		if (!StringUtils.isNullOrEmpty(mHintImageName)) {
			CTComponentImage s3ImageComponent = new CTComponentImage(getActivity(), hintClearContainer, mHintImageName, false);
			s3ImageComponent.enableEnlargment(true, getActivity().getSupportFragmentManager());
			hintClearContainer.addView(s3ImageComponent);
		} else {
			hintClearContainer.setVisibility(View.GONE);
		}

		// Link Bar
		CTContainerClear linkBarClearContainer = new CTContainerClear(getActivity(), baseView);
		linkBarClearContainer.setBackgroundColor(Color.TRANSPARENT);
		// The link bar is always built from the task URL, but it is added to the page only when
		// that URL is non-empty.
		DataDetailObject dObject = new DataDetailObject();
		dObject.websiteUrl = mTaskUrl;
		CTComponentLinkbar subMenuButtons = new CTComponentLinkbar(getActivity(), linkBarClearContainer, getSettings(), "Event", dObject);
		linkBarClearContainer.addView(subMenuButtons);

		if (!StringUtils.isNullOrEmpty(dObject.websiteUrl)) {
			baseView.addView(linkBarClearContainer);
		}

		// Description
		CTContainerStyled descripStyledContainer = new CTContainerStyled(getActivity(), baseView);
		baseView.addView(descripStyledContainer);

		CTComponentText descriptionTextView = new CTComponentText(getActivity(), descripStyledContainer);
		descriptionTextView.setText(mTaskDescription);
		descriptionTextView.setGravity(Gravity.LEFT);

		descripStyledContainer.addView(descriptionTextView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera writes straight to mImageFile through EXTRA_OUTPUT, so success is judged only
		// by the file existing afterward.
		if (requestCode == CAMERA_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (mImageFile.exists()) {
				refreshTaskDetail(mImageFile);
			}
		}

		if (requestCode == SELECT_IMAGE_ACTIVITY_REQUEST_CODE && (resultCode == Activity.RESULT_OK) && (data != null)) {
			Uri uri = data.getData();

			if (uri != null) {
				boolean copied = false;
				// User had pick an image.
				Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (cursor.moveToFirst()) {
					// Link to the image
					String imagePath = cursor.getString(0);

					File imageFile = new File(imagePath);
					if (imageFile.exists()) {
						try (InputStream input = new FileInputStream(imageFile); FileOutputStream output = new FileOutputStream(mImageFile)) {
							SeedUtils.CopyStream(input, output);

							output.flush();
							// Syncing the descriptor puts the bytes on disk before
							// refreshTaskDetail decodes the same file.
							output.getFD().sync();
							copied = true;
						} catch (FileNotFoundException e) {

						} catch (IOException e) {
							e.printStackTrace();
							// A failed copy deletes the partial file, so a half-written image is
							// neither shown nor counted as an existing photo.
							mImageFile.delete();
						}
					}
				}

				cursor.close();

				// A failed copy or an unresolved source path reports the error.
				if (!copied || mImageFile == null || !mImageFile.exists()) {
					Toast.makeText(getActivity(), "Image Error.", Toast.LENGTH_LONG).show();
				} else {
					refreshTaskDetail(mImageFile);
				}
			}
		}

		if (requestCode == SCAN_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// The scanner returns its text in the "SCAN_RESULT" extra, which is checked against
			// the task's Guid like a typed code.
			String results = data.getExtras().getString("SCAN_RESULT");
			validateCodeEntered(results, mGuid);
		}
	}

	/**
	 * An empty code or an empty key always fails, so a task whose Guid is empty cannot be
	 * completed. Otherwise the match ignores case, so "abc12" matches "ABC12". Every match shows
	 * the success dialog; scoring happens only on the first.
	 */
	private void validateCodeEntered(String code, String key) {
		if (StringUtils.isNullOrEmpty(code) || StringUtils.isNullOrEmpty(key)) {
			mValidationModal.setTitle("Try Again");
			mValidateModalText.setText("Code does not match.");
			mValidationModal.show();
		} else {
			if (code.equalsIgnoreCase(key)) {

				ScavHuntUtils.getInstance(getActivity()).launchModalView(getActivity(), "Task Complete", "You've completed this task!", true,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Pressing OK submits the game only if the player is registered,
								// then dismisses the dialog that the utility stores as the
								// button's tag.
								ScavHuntUtils.getInstance(getActivity()).submitIfRegistered(getActivity(), mGameID, false, false);

								try {
									CTContainerModal modalView = (CTContainerModal) v.getTag();
									modalView.dismiss();
								} catch (ClassCastException e) {

								}
							}
						});

				// This guard makes a repeated match do nothing further: the suffix is not appended
				// twice, the row is not rewritten and the points are not added again.
				if (mCompleted == 0) {
					mCompleted = 1;
					mPointsText.setText(mPointsText.getText() + " - Completed");
					Resources res = getResources();
					ContentValues values = new ContentValues();
					values.put("Completed", 1);
					// The Completed flag is written back by row id, so the list and later visits
					// see the task as done.
					getActivity().getContentResolver().update(
							Uri.parse(String.format(res.getString(R.string.scavenger_item_uri), getActivity().getPackageName(), mID)),
							values, "_id = " + mID, null);
					setTaskCompleted();
					ScavHuntUtils.getInstance(getActivity()).addScoreForGameID(mGameID, mPoints);
				}

			} else {
				mValidationModal.setTitle("Try Again");
				mValidateModalText.setText("Code does not match.");
				mValidationModal.show();
			}
		}
	}

	private void setupToolbarLogic(CTContainerToolbar toolbar) {
		// Clearing the toolbar first lets refreshTaskDetail call this again after a photo arrives
		// without duplicating views.
		toolbar.removeAllViews();

		CTContainerHorizontal horContainer = new CTContainerHorizontal(getActivity(), toolbar);

		toolbar.addView(horContainer);

		// A required photo takes priority: until the cached file exists, the only action is taking
		// one. After that, the label switches to scanning for type 2 or typing for type 1.
		if (mRequiresPhoto == 1 && !mImageFile.exists()) {
			mToolbarTextLeft = new CTComponentText(getActivity(), toolbar, 4);
			mToolbarTextLeft.setGravity(Gravity.LEFT);
			mToolbarTextLeft.setText("Take a picture");
			mToolbarTextLeft.setTypeface(Typeface.DEFAULT_BOLD);
			mToolbarTextLeft.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("ToolbarTextColor",
					"#ffffffff")));
			horContainer.addView(mToolbarTextLeft);
			mToolbarTextLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getPhoto();
				}
			});
		} else {
			if (mTaskType == 2) {
				mToolbarTextLeft = new CTComponentText(getActivity(), toolbar, 4);
				mToolbarTextLeft.setGravity(Gravity.LEFT);
				mToolbarTextLeft.setText("Scan the code");
				mToolbarTextLeft.setTypeface(Typeface.DEFAULT_BOLD);
				mToolbarTextLeft.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("ToolbarTextColor",
						"#ffffffff")));
				horContainer.addView(mToolbarTextLeft);
				mToolbarTextLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Scanning needs the camera, so the permission check runs first and then
						// continues to scanCode under this request code.
						verifyCameraPermissions(getActivity(), REQUEST_SCAN_PERMISSION);
					}
				});
			} else if (mTaskType == 1) {
				mToolbarTextLeft = new CTComponentText(getActivity(), toolbar, 4);
				mToolbarTextLeft.setGravity(Gravity.LEFT);
				mToolbarTextLeft.setText("Enter the code");
				mToolbarTextLeft.setTypeface(Typeface.DEFAULT_BOLD);
				mToolbarTextLeft.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("ToolbarTextColor",
						"#ffffffff")));
				horContainer.addView(mToolbarTextLeft);
				mToolbarTextLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mEnterCodeAdminModal.setTitle("Enter the code");
						mEnterCodeAdminButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mEnterCodeAdminModal.dismiss();
								validateCodeEntered(mEnterCodeAdminInput.getValue(), mGuid);
								mEnterCodeAdminInput.getInput().setText("");
							}
						});
						mEnterCodeAdminModal.show();
					}
				});
			}
		}

		// On a completed task the action label just built is replaced with "Completed" and made
		// inert.
		if (mCompleted == 1) {
			setTaskCompleted();
		}

		CTComponentIcon toolRightIcon = new CTComponentIcon(getActivity(), toolbar, "button_toolbar_share.png", 1);
		toolRightIcon.setScaleType(ImageView.ScaleType.FIT_END);
		horContainer.addView(toolRightIcon);
		toolRightIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareStatus();
			}
		});
	}

	/**
	 * Shows a chooser with two options: the camera path goes through the permission check, and the
	 * gallery path opens the system picker. Both land in onActivityResult, which checks or fills
	 * mImageFile.
	 */
	public void getPhoto() {
		final CharSequence[] items = { "Take With Camera", "Pick From Gallery" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Choose Picture");
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// The path is rebuilt on every choice, so the camera output and the gallery copy
				// both replace the same per-task file.
				mImageFile = new File(mCacheDir, "sh_" + mScavItemID + ".jpg");

				// Take with camera
				if (which == 0) {
					verifyCameraPermissions(getActivity(), REQUEST_PHOTO_PERMISSION);
				} else {
					// open gallery select gallery
					try {
						startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
								SELECT_IMAGE_ACTIVITY_REQUEST_CODE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void shareStatus() {
		String socialMessage = getSettings().getString("ScavSocialCaption", "");
		Intent intent = new Intent();
		// The activity class name comes from formatting getClassName() with "SocialShareActivity".
		intent.setClassName(getActivity().getPackageName(), String.format(getClassName(), "SocialShareActivity"));
		if (!StringUtils.isNullOrEmpty(socialMessage)) {
			socialMessage = socialMessage.replace("SCAVTASKNAME", mTaskName);
			intent.putExtra("com.seedlabs.message", socialMessage);
		}
		intent.putExtra("com.seedlabs.pagetitle", "Share");

		startActivity(intent);
	}

	/**
	 * Rebuilds the toolbar first, so a newly available photo moves the action on from "Take a
	 * picture", then shows the downscaled image and unhides its container.
	 */
	private void refreshTaskDetail(File imageFile) {
		setupToolbarLogic(mToolbar);

		if (imageFile != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 4;

			BitmapDrawable imageDrawable = new BitmapDrawable(getActivity().getResources(), BitmapFactory.decodeFile(imageFile.getPath(), opt));
			mUploadImage.setImageDrawable(imageDrawable);
			mUploadRLContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null label, possible for task types other than 1 and 2 when no photo is required, makes
	 * this do nothing.
	 */
	private void setTaskCompleted() {
		if (mToolbarTextLeft != null) {
			mToolbarTextLeft.setText("Completed");
			mToolbarTextLeft.setOnClickListener(null);
		}
	}

	/**
	 * With the permission already held, the matching action runs at once. Otherwise the request is
	 * made with the same code, and onRequestPermissionsResult continues the same action.
	 */
	public void verifyCameraPermissions(Activity activity, int requestCode) {
		// Check if we have camera permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			requestPermissions(PERMISSIONS_CAMERA, requestCode);
		} else {
			switch (requestCode) {
				case REQUEST_PHOTO_PERMISSION:
					takePhoto();
					break;
				case REQUEST_SCAN_PERMISSION:
					scanCode();
					break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, which a cancelled request can produce, takes the denied branch
		// and offers the settings dialog.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case REQUEST_PHOTO_PERMISSION:
					takePhoto();
					break;
				case REQUEST_SCAN_PERMISSION:
					scanCode();
					break;
			}
		} else {
			SeedUtils.showGenericDialogTwoButtons(getActivity(), "Permission Required", String.format(getString(R.string.permission_required),
					"Camera", getString(R.string.app_name)), "Settings", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opening settings also finishes the hosting activity, so the player returns
					// through a fresh screen after granting access.
					goToSettings();
					getActivity().finish();
				}
			}, "Cancel", null);
		}
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match a FileProvider configured to expose the cache directory; the
		// camera app writes the photo through this content URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", mImageFile));
		startActivityForResult(intent, CAMERA_ACTIVITY_REQUEST_CODE);
	}

	private void scanCode() {
		Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
		startActivityForResult(intent, SCAN_ACTIVITY_REQUEST_CODE);
	}

	private void goToSettings() {
		// The "package:" URI opens this app's own details page, where the camera permission can be
		// granted by hand.
		Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
		myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
		myAppSettings.setFlags(0);
		startActivity(myAppSettings);
	}
}
