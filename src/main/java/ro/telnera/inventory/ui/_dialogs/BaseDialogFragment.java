/*
 * Provides the shared setup for the app's dialogs: a title-less dialog that asks for the soft
 * keyboard, a layout inflated from a resource id chosen by the subclass, and views bound through
 * ButterKnife. Subclasses override the standard onCreateView and pass their layout to the helper
 * onCreateView(int, ...). That helper binds the optional title and close views and makes the close
 * icon dismiss the dialog. The host activity is kept as a BaseActivity, which onAttach enforces.
 * Subclasses add subscriptions to one CompositeDisposable, which is cleared both when the dialog
 * stops and when its view is destroyed.
 */
package ro.telnera.inventory.ui._dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui.BaseActivity;

public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * Set in onAttach and set again during inflation, so it is non-null from attachment onward.
	 */
	public BaseActivity activity;
	@Nullable
	@BindView(R.id.dialog_title_tv)
	public TextView titleTv;
	@Nullable
	@BindView(R.id.dialog_close_iv)
	public ImageView closeIv;

	/**
	 * The same container lives for the whole fragment; clear() disposes the current subscriptions
	 * but still accepts new ones later.
	 */
	private final CompositeDisposable mDisposable = new CompositeDisposable();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature has to run before the dialog's content is set, so it is called right
		// after the dialog is created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		final Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}

	public View onCreateView(int layout, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		activity = (BaseActivity) getActivity();
		ButterKnife.bind(this, view);

		if (closeIv != null) {
			closeIv.setOnClickListener((v) ->
					dismiss());
		}

		return view;
	}

	/**
	 * Subscriptions added here are cancelled in onStop and onDestroyView, so subclasses do not
	 * dispose them themselves.
	 */
	public CompositeDisposable getmDisposable() {
		return mDisposable;
	}
	@Override
	public void onStop() {
		super.onStop();
		mDisposable.clear();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Rejects any other host early, so the later casts to BaseActivity cannot fail.
		if (!(context instanceof BaseActivity)) {
			throw new RuntimeException(context.toString() + " must be an instance of BaseActivity");
		}
		activity = (BaseActivity) context;
	}

	public void focusViewAndDisplayKeyboard(final View view) {
		// Focus the view and show the keyboard after a 150 ms delay, only if the dialog is still showing
		new Handler().postDelayed(() -> {
			if (getDialog() != null &&
					getDialog().isShowing()) {

				view.requestFocus();
				// getContext() returns null once the fragment is detached within the delay.
				if (getContext() != null) {
					((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, 150);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping these references keeps a destroyed view hierarchy from being held by a fragment
		// instance that can outlive it.
		if (titleTv != null) {
			titleTv = null;
		}
		if (closeIv != null) {
			// Removing the listener releases the lambda, which refers back to this fragment.
			closeIv.setOnClickListener(null);
			closeIv = null;
		}
		mDisposable.clear();
	}
}
