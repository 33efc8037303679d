/*
 * Shows a scanned web link with buttons to close it or open it, where newInstance trims the link
 * into the arguments and onViewCreated reads it back for both the text and the open action.
 */
package ro.telnera.inventory.ui._dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ro.telnera.inventory.R;
import ro.telnera.inventory.databinding.DialogScanedLinkBinding;
import ro.telnera.inventory.utils.Functions;

/**
 * Shows a web link read by the scanner and offers to open it in the browser.
 */
public class DialogScannedLink extends BaseDialogFragment {

	private DialogScanedLinkBinding binding;

	public static DialogScannedLink newInstance(String url) {
		Bundle bundle = new Bundle();
		// url must be non-null, since trim is called on it.
		bundle.putString("EXTRA_URL", url.trim());
		DialogScannedLink frag = new DialogScannedLink();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(R.layout.dialog_scaned_link, inflater, container, savedInstanceState);
		binding = DialogScanedLinkBinding.bind(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String url = requireArguments().getString("EXTRA_URL");
		binding.linkTv.setText(url);
		binding.closeBtn.setOnClickListener(v -> dismiss());
		// A link scanned without a scheme (www.example.com) is opened as http.
		binding.openInBrowserBtn.setOnClickListener(v -> {
			// A link that already contains :// is passed as is, so https links keep their scheme,
			// and the dialog closes once the browser has been asked to open it.
			Functions.launchActionViewIntent(activity, url.contains("://") ? url : "http://" + url);
			dismiss();
		});
	}
}
