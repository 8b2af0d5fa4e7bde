/*
 * A Fragment that shows the image named by its "path" argument in a CropImageView, lets the user
 * pick an aspect ratio from two sliding panels, and hands a saved image path back to the host
 * activity as its result. onCreate records the screen size and path. onViewCreated loads a bitmap
 * no larger than about seven-eighths of the screen width and five-sixths of its height. The crop
 * button reveals tab_bar. A ratio button applies the ratio and swaps tab_bar for selectorLayout.
 * Done runs an asynchronous crop, whose saveListener stores the bitmap through CacheManager and
 * finishes the activity with RESULT_OK and the extras "path" and "path2", while handleBack closes
 * an open panel before it cancels.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.TelvaNix.FiltoCamFilterPhoto.base.BaseActivity;
import com.TelvaNix.FiltoCamFilterPhoto.utils.CacheManager;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Utils;

public class CropPage extends Fragment {

	/**
	 * ButterKnife views, assigned by CropPage_ViewBinding during ButterKnife.bind in onCreateView;
	 * they are null before that call.
	 */
	@BindView(R.id.cropImageView)
	CropImageView mCropView;
	/**
	 * Comes from the "path" argument and is echoed back as "path2" in every RESULT_OK intent.
	 */
	String imagePath;
	/**
	 * Holds the uncropped, downscaled bitmap loaded in onViewCreated; it is recycled either by the
	 * original button or in onDestroy.
	 */
	Bitmap croppedBitmap;
	/**
	 * Screen size in pixels, captured in onCreate and used only to bound the size of the loaded
	 * bitmap.
	 */
	int screenWidth, screenHeight;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.selectorLayout)
	LinearLayout selectorLayout;
	@BindView(R.id.tab_bar)
	HorizontalScrollView tab_bar;
	/**
	 * Used by startLoad in onActivityResult; success and failure both just hide the progress bar
	 * that was shown before the load.
	 */
	private final LoadCallback cropListener = new LoadCallback() {


		@Override
		public void onSuccess() {
			hideProgress();
		}

		@Override
		public void onError() {
			hideProgress();
		}
	};
	/**
	 * Receives the cropped bitmap from startCrop. Saving must come before recycle, because a
	 * recycled bitmap can no longer be read; after that only the saved path travels on in the
	 * result intent.
	 */
	private final CropCallback saveListener = new CropCallback() {
		@Override
		public void onSuccess(Bitmap bitmap) {
			hideProgress();


			String savedPath = CacheManager.getInstance().saveBitmap(bitmap);
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
			Intent intent = new Intent();
			intent.putExtra("path", savedPath);
			intent.putExtra("path2", imagePath);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		}

		@Override
		public void onError() {
			hideProgress();
		}
	};
	int state = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getMetrics fills the pixel size of the default display of the host window.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		// The fragment must be created with arguments that carry "path"; if getArguments() returns
		// null this line throws.
		imagePath = getArguments().getString("path");
	}

	/**
	 * The host must be both a BaseActivity and a SubActivity, or the casts below throw
	 * ClassCastException before the layout is inflated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((BaseActivity) getActivity()).getSupportActionBar().show();
		((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.crop);
		((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((SubActivity) getActivity()).dismissHelper();
		View view = inflater.inflate(R.layout.croppage, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The null check stops a reload when the view already holds a bitmap. Example: on a
		// 1080x1920 screen the bounds are 1080-135 = 945 wide and 1920-320 = 1600 high.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCropView.getImageBitmap() == null) {

					croppedBitmap = CacheManager.getInstance().loadBitmap(imagePath, screenWidth - (screenWidth / 8), screenHeight - (screenHeight / 6));
					mCropView.setImageBitmap(croppedBitmap);
				}
			}
		});
	}

	/**
	 * The view turns VISIBLE when slide_up starts, not before, so it appears together with the
	 * animation; the animation is cleared when it ends.
	 */
	public void showWithAnimation(final View view) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
				slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						view.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						view.clearAnimation();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				view.startAnimation(slideUpAnimation);
			}
		});
	}

	@OnClick({R.id.crop, R.id.original, R.id.button1_2, R.id.button2_1, R.id.button2_3, R.id.button1_1,
			R.id.button3_2, R.id.button3_4, R.id.button3_5, R.id.button4_3, R.id.button4_5, R.id.button4_7,
			R.id.button5_3, R.id.button5_7, R.id.button9_16, R.id.button16_9, R.id.buttonCustom,
			R.id.buttonFree, R.id.back, R.id.done})
	void onClick(View view) {
		int id = view.getId();
		switch (id) {
			// Turns on guides, handles and cropping, then slides up tab_bar, the panel of ratio
			// buttons.
			case R.id.crop:
				mCropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
				mCropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
				mCropView.setCropEnabled(true);
				showWithAnimation(tab_bar);
				break;
			// Turns cropping off again and slides selectorLayout away without showing another
			// panel.
			case R.id.back:
				mCropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
				mCropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
				mCropView.setCropEnabled(false);
				swapWithAnimation(selectorLayout, null);
				break;
			case R.id.original:
				// Saves the bitmap loaded in onViewCreated as-is, with no crop applied, then
				// takes it off the crop view, which may still redraw, and recycles it.
				String savedPath = CacheManager.getInstance().saveBitmap(croppedBitmap);
				mCropView.setImageBitmap(null);
				if (croppedBitmap != null && !croppedBitmap.isRecycled())
					croppedBitmap.recycle();
				Intent intent = new Intent();
				intent.putExtra("path", savedPath);
				intent.putExtra("path2", imagePath);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
				break;
			case R.id.done:
				applyCrop();
				break;
			// Some ratios use the built-in CropMode presets and others use setCustomRatio(x, y);
			// buttonCustom is always 7:5. Every ratio case then calls onRatioSelected to switch
			// panels.
			case R.id.button1_1:
				mCropView.setCropMode(CropImageView.CropMode.SQUARE);
				onRatioSelected();
				break;
			case R.id.button1_2:
				mCropView.setCustomRatio(1, 2);
				onRatioSelected();
				break;
			case R.id.button2_1:
				mCropView.setCustomRatio(2, 1);
				onRatioSelected();
				break;
			case R.id.button2_3:
				mCropView.setCustomRatio(2, 3);
				onRatioSelected();
				break;
			case R.id.button3_2:
				mCropView.setCustomRatio(3, 2);
				onRatioSelected();
				break;
			case R.id.button3_4:
				mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
				onRatioSelected();
				break;
			case R.id.button3_5:
				mCropView.setCustomRatio(3, 5);
				onRatioSelected();
				break;
			case R.id.button4_3:
				mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
				onRatioSelected();
				break;
			case R.id.button4_5:
				mCropView.setCustomRatio(4, 5);
				onRatioSelected();
				break;
			case R.id.button4_7:
				mCropView.setCustomRatio(4, 7);
				onRatioSelected();
				break;
			case R.id.button5_3:
				mCropView.setCustomRatio(5, 3);
				onRatioSelected();
				break;
			case R.id.button5_7:
				mCropView.setCustomRatio(5, 7);
				onRatioSelected();
				break;
			case R.id.button9_16:
				mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
				onRatioSelected();
				break;
			case R.id.button16_9:
				mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
				onRatioSelected();
				break;
			case R.id.buttonCustom:
				mCropView.setCustomRatio(7, 5);
				onRatioSelected();
				break;
			case R.id.buttonFree:
				mCropView.setCropMode(CropImageView.CropMode.FREE);
				onRatioSelected();
				break;
		}
	}

	/**
	 * If tab_bar is open, it slides down first and selectorLayout slides up only when that ends;
	 * otherwise selectorLayout simply slides up.
	 */
	private void onRatioSelected() {
		if (tab_bar.getVisibility() == View.VISIBLE) {
			swapWithAnimation(tab_bar, selectorLayout);
		} else {
			showWithAnimation(selectorLayout);
		}
	}

	/**
	 * fromView becomes GONE only when slide_down ends, and toView's slide_up starts at the same
	 * moment, so the two animations run one after the other; a null toView only hides fromView.
	 */
	public void swapWithAnimation(final View fromView, final View toView) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
				slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (toView != null) showWithAnimation(toView);
						fromView.setVisibility(View.GONE);
						fromView.clearAnimation();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				fromView.startAnimation(slideDownAnimation);
			}
		});
	}

	public void applyCrop() {
		cropImage();
	}

	/**
	 * Each back press closes one layer. An open tab_bar closes first, then an open selectorLayout,
	 * and only when neither is visible does the activity finish with RESULT_CANCELED and the same
	 * slide-out transition.
	 */
	public void handleBack() {
		if (tab_bar.getVisibility() == View.VISIBLE) {
			swapWithAnimation(tab_bar, null);
			mCropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
			mCropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
		} else if (selectorLayout.getVisibility() == View.VISIBLE) {
			swapWithAnimation(selectorLayout, null);
			mCropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
			mCropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
		} else {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		}
	}

	/**
	 * The null and isRecycled checks cover the case where the original button has already recycled
	 * the bitmap.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
			croppedBitmap.recycle();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches show the progress bar until cropListener reports back; the 10012 branch
		// passes the intent through Utils.ensureUriPermission before the load.
		if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
			showProgress();
			mCropView.startLoad(data.getData(), cropListener);
		} else if (requestCode == 10012 && resultCode == Activity.RESULT_OK) {
			showProgress();
			mCropView.startLoad(Utils.ensureUriPermission(getActivity(), data), cropListener);
		}
	}

	/**
	 * The progress bar stays up until saveListener gets either onSuccess or onError.
	 */
	public void cropImage() {
		showProgress();
		mCropView.startCrop(null, saveListener, null);
	}

	/**
	 * The visibility checks avoid setting a value the bar already has.
	 */
	public void showProgress() {
		if (progressBar.getVisibility() != View.VISIBLE)
			progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		// Skips the change when getActivity() returns null.
		if (getActivity() != null && progressBar.getVisibility() != View.GONE)
			progressBar.setVisibility(View.GONE);
	}

}
