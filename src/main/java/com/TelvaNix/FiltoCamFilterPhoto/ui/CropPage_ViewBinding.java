/*
 * Binds CropPage to its inflated layout for ButterKnife. The constructor looks up four required
 * views by id and stores them straight into CropPage's fields. It also finds twenty required
 * buttons, one for each id in CropPage's @OnClick list, and gives each a DebouncingOnClickListener
 * that forwards the clicked view to CropPage.onClick, where a switch on the view id picks the
 * action. Every lookup runs in the constructor, so a layout without one of these ids fails at bind
 * time rather than on a later click.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropPage_ViewBinding implements Unbinder {
	/**
	 * The fragment whose package-private fields and onClick method this binding uses.
	 */
	private CropPage target;
	private View cropButton;
	private View originalButton;
	private View ratio1x2Button;
	private View ratio2x1Button;
	private View ratio2x3Button;
	private View ratio1x1Button;
	private View ratio3x2Button;
	private View ratio3x4Button;
	private View ratio3x5Button;
	private View ratio4x3Button;
	private View ratio4x5Button;
	private View ratio4x7Button;
	private View ratio5x3Button;
	private View ratio5x7Button;
	private View ratio9x16Button;
	private View ratio16x9Button;
	private View customButton;
	private View freeButton;
	private View backButton;
	private View doneButton;

	/**
	 * Called by ButterKnife.bind(this, view) from CropPage.onCreateView, with source being the
	 * freshly inflated croppage layout.
	 */
	public CropPage_ViewBinding(final CropPage target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
		target.selectorLayout = Utils.findRequiredViewAsType(source, R.id.selectorLayout, "field 'selectorLayout'", LinearLayout.class);
		target.tab_bar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tab_bar'", HorizontalScrollView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		// The lookup must succeed before setOnClickListener, or the constructor throws; "method
		// 'onClick'" names the handler in the error text.
		cropButton = Utils.findRequiredView(source, R.id.crop, "method 'onClick'");
		// The debouncing listener suppresses rapid repeat clicks, then calls doClick, which
		// forwards the view so onClick can switch on its id.
		cropButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		originalButton = Utils.findRequiredView(source, R.id.original, "method 'onClick'");
		originalButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Each ratio button is forwarded the same way; the ratio is chosen inside
		// CropPage.onClick, not here.
		ratio1x2Button = Utils.findRequiredView(source, R.id.button1_2, "method 'onClick'");
		ratio1x2Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio2x1Button = Utils.findRequiredView(source, R.id.button2_1, "method 'onClick'");
		ratio2x1Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio2x3Button = Utils.findRequiredView(source, R.id.button2_3, "method 'onClick'");
		ratio2x3Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio1x1Button = Utils.findRequiredView(source, R.id.button1_1, "method 'onClick'");
		ratio1x1Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio3x2Button = Utils.findRequiredView(source, R.id.button3_2, "method 'onClick'");
		ratio3x2Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio3x4Button = Utils.findRequiredView(source, R.id.button3_4, "method 'onClick'");
		ratio3x4Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio3x5Button = Utils.findRequiredView(source, R.id.button3_5, "method 'onClick'");
		ratio3x5Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio4x3Button = Utils.findRequiredView(source, R.id.button4_3, "method 'onClick'");
		ratio4x3Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio4x5Button = Utils.findRequiredView(source, R.id.button4_5, "method 'onClick'");
		ratio4x5Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio4x7Button = Utils.findRequiredView(source, R.id.button4_7, "method 'onClick'");
		ratio4x7Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio5x3Button = Utils.findRequiredView(source, R.id.button5_3, "method 'onClick'");
		ratio5x3Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio5x7Button = Utils.findRequiredView(source, R.id.button5_7, "method 'onClick'");
		ratio5x7Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio9x16Button = Utils.findRequiredView(source, R.id.button9_16, "method 'onClick'");
		ratio9x16Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		ratio16x9Button = Utils.findRequiredView(source, R.id.button16_9, "method 'onClick'");
		ratio16x9Button.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// In CropPage.onClick this button sets a fixed 7:5 custom ratio.
		customButton = Utils.findRequiredView(source, R.id.buttonCustom, "method 'onClick'");
		customButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		freeButton = Utils.findRequiredView(source, R.id.buttonFree, "method 'onClick'");
		freeButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Forwards to the back case, which turns off cropping and hides selectorLayout; the system
		// back key goes through handleBack instead.
		backButton = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		backButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// Forwards to the done case, which starts the asynchronous crop through applyCrop.
		doneButton = Utils.findRequiredView(source, R.id.done, "method 'onClick'");
		doneButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Nothing is released here: the fields set on target and the click listeners stay in place
	 * after unbind returns.
	 */
	@Override
	public void unbind() {
	}
}
