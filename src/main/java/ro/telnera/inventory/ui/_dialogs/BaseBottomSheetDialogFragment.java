/*
 * Shared base of the app's bottom sheets. The host activity is kept as a BaseActivity, which
 * onAttach enforces. Subclasses either inflate their own binding or override the standard
 * onCreateView and pass their layout to the helper onCreateView(int, ...), which inflates it and
 * binds the subclass's ButterKnife fields. Subscriptions go into one CompositeDisposable, which is
 * cleared when the sheet's view is destroyed.
 */
package ro.telnera.inventory.ui._dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import ro.telnera.inventory.ui.BaseActivity;

public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

	/**
	 * Set in onAttach, so it is non-null from attachment onward.
	 */
	public BaseActivity activity;

	private final CompositeDisposable mDisposable = new CompositeDisposable();

	public View onCreateView(int layout, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Subscriptions added here are cancelled in onDestroyView, so subclasses do not dispose them
	 * themselves.
	 */
	public CompositeDisposable getmDisposable() {
		return mDisposable;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (!(context instanceof BaseActivity)) {
			throw new RuntimeException(context.toString() + " must be an instance of BaseActivity");
		}
		activity = (BaseActivity) context;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mDisposable.clear();
	}
}
