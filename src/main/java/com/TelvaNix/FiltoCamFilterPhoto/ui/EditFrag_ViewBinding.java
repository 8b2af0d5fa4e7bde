/*
 * Binds EditFrag's views: the constructor looks up each layout view by id and assigns it to a
 * package-visible EditFrag field, then attaches one click listener to nine views. It must run
 * after the layout is inflated, because every lookup is required and fails when its view is absent
 * or of another type. All clicks end in EditFrag.onClick, which must tell the views apart by id.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Wires EditFrag's view fields and routes the clicks of nine views to EditFrag.onClick.
 */
public class EditFrag_ViewBinding implements Unbinder {
	private EditFrag target;

	public EditFrag_ViewBinding(final EditFrag target, View source) {
		this.target = target;

		target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
		target.design = Utils.findRequiredViewAsType(source, R.id.design, "field 'design'", RelativeLayout.class);
		target.designrecycle = Utils.findRequiredViewAsType(source, R.id.designrecycle, "field 'designrecycle'", RecyclerView.class);
		target.mainscroll = Utils.findRequiredViewAsType(source, R.id.mainscroll, "field 'mainscroll'", LinearLayout.class);
		// The back field is bound to R.id.backnew, not R.id.back; both ids appear among the click
		// targets below.
		target.back = Utils.findRequiredViewAsType(source, R.id.backnew, "field 'back'", TextView.class);
		target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
		target.textfilter = Utils.findRequiredViewAsType(source, R.id.textfilter, "field 'textfilter'", TextView.class);
		target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
		target.purchase = Utils.findRequiredViewAsType(source, R.id.purchase, "field 'purchase'", RelativeLayout.class);
		target.purchaselayout = Utils.findRequiredViewAsType(source, R.id.purchaselayout, "field 'purchaselayout'", RelativeLayout.class);
		// Bound as a plain View, so the mainscreen id may be any view type.
		target.flMain = Utils.findRequiredView(source, R.id.mainscreen, "field 'flMain'");
		target.ivMain = Utils.findRequiredViewAsType(source, R.id.ivMain, "field 'ivMain'", ImageGLSurfaceView.class);
		target.saveLayout = Utils.findRequiredViewAsType(source, R.id.savelayout, "field 'saveLayout'", LinearLayout.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
		target.ivMainframe = Utils.findRequiredViewAsType(source, R.id.ivMainframe, "field 'ivMainframe'", ImageGLSurfaceView.class);
		// One debouncing listener serves every clickable view; onClick tells them apart by id.
		DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		};
		// Each id here must exist in the layout, or the required lookup fails and the whole
		// binding throws.
		int[] clickIds = {R.id.back, R.id.backnew, R.id.purchase, R.id.privacy, R.id.bottom,
				R.id.facebook, R.id.twitter, R.id.instagram, R.id.save};
		for (int id : clickIds) {
			Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(clickListener);
		}
	}

	/**
	 * Nothing is released here; the fields and listeners set in the constructor stay in place
	 * after unbind.
	 */
	@Override
	public void unbind() {
	}
}
