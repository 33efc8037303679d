/*
 * Shows a fixed-size confirmation dialog after a purchase. The licence type passed to newInstance
 * chooses its title and description. The see-more link opens a help page through the host
 * activity, and the OK button closes the dialog.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ro.telnera.inventory.R;
import ro.telnera.inventory.utils.Functions;

public class DialogAfterBuying extends BaseDialogFragment {

	@BindView(R.id.d_after_buying_description_tv)
	TextView descriptionTv;

	public DialogAfterBuying() {
	}

	/**
	 * The type goes into the arguments Bundle under "licencetype", so it is still available when
	 * the fragment is recreated from its arguments.
	 */
	public static DialogAfterBuying newInstance(int licenceType) {
		DialogAfterBuying frag = new DialogAfterBuying();
		Bundle bundle = new Bundle();
		bundle.putInt("licencetype", licenceType);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(R.layout.dialog_after_buying, inflater, container, savedInstanceState);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A missing key reads as 0, which falls through to the default texts.
		int licenceType = getArguments().getInt("licencetype");

		// Defaults apply to any type not matched below; for example, 0 or 5 gives the premium
		// title with the promo description.
		CharSequence title = activity.getString(R.string.premium);
		// getText keeps any styling spans in the string resource, which getString would drop.
		CharSequence description = activity.getText(R.string.d_after_buying_description_premium_promo);

		if (licenceType == 1) {
			title = activity.getString(R.string.premium);
			description = activity.getText(R.string.d_after_buying_description_premium);
		} else if (licenceType == 11 || licenceType == 12) {
			description = activity.getText(R.string.d_after_buying_description_sync);
			title = activity.getString(R.string.sync);
		}

		// titleTv is nullable in the base class, so this relies on dialog_after_buying containing
		// dialog_title_tv.
		titleTv.setText(title);
		descriptionTv.setText(description);
	}

	@OnClick({R.id.d_after_buying_see_more_tv, R.id.d_ok_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case (R.id.d_after_buying_see_more_tv):
				activity.navigateToHelpActivity(getString(R.string.howtos_howcreditswork_url));
				break;
			case (R.id.d_ok_btn):
				dismiss();
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The dialog window exists by onStart, so the 300 x 400 dp size, converted to pixels for
		// the current screen, is applied here.
		int width = Functions.convertDpToPixel(300.0F, activity);
		int height = Functions.convertDpToPixel(400.0F, activity);
		getDialog().getWindow().setLayout(width, height);
	}
}
