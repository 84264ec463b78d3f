/*
 * Shows a caller-supplied view as a full-window dialog with a transparent background. Style, theme
 * and gravity travel in the fragment arguments and are read back in onCreate. The view and the
 * cancel and dismiss listeners live only in fields, so setContentView must be called before the
 * dialog is shown, because onCreateView returns that view.
 */
package com.ab.fragment;

import android.animation.Animator;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class CustomDialogFragment extends DialogFragment {
	private View contentView;
	private int theme;
	private int style;
	private int gravity;
	private OnCancelListener cancelListener = null;
	private OnDismissListener dismissListener = null;

	public static CustomDialogFragment newInstance(int style, int theme) {
		// Gravity defaults to centred.
		return newInstance(style, theme,Gravity.CENTER);
	}

	public static CustomDialogFragment newInstance(int style, int theme,int gravity) {
		CustomDialogFragment frag = new CustomDialogFragment();
		Bundle args = new Bundle();
		args.putInt("style", style);
		args.putInt("theme", theme);
		args.putInt("gravity",gravity);
		// Arguments survive recreation, unlike the view and the listeners, so onCreate can still
		// restore style, theme and gravity.
		frag.setArguments(args);
		return frag;
	}

	public View getContentView() {
		return contentView;
	}

	public void setOnCancelListener(OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
		LayoutParams wl = window.getAttributes();
		// The attributes object is changed in place, and the setLayout call below pushes it to the
		// window, which applies this gravity.
		wl.gravity = gravity;
		window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Fully transparent, so the default window background is replaced and only the content
		// view draws.
		window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
		super.onCancel(dialog);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		style = getArguments().getInt("style");
		theme = getArguments().getInt("theme");
		gravity = getArguments().getInt("gravity");
		// The style must be set here, before the dialog is built, for style and theme to take
		// effect.
		setStyle(style, theme);
		// A dialog recreated from saved state has lost the caller's view and listeners, so it
		// closes instead of showing empty.
		if (contentView == null) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimator(transit, enter, nextAnim);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Returns the stored view object itself rather than inflating a new one, so every showing
		// reuses the same View.
		return contentView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}
}
