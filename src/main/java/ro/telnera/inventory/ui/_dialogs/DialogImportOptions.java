/*
 * Offers ways to start an import of a given type: typing or scanning a code, picking a file, or
 * sharing or copying the import web link. A six-character code, or exactly "demo", typed into
 * codeEt closes the dialog and hands the lowercased text to the host's continueImportFileFromUrl.
 * The file button hands off to continueShowFileChooser instead. The host is looked up in onAttach,
 * before the views exist. The import type is read from the arguments in onViewCreated, before the
 * text watcher and click handlers are in place.
 */
package ro.telnera.inventory.ui._dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.remote.IRemoteDataSource;
import ro.telnera.inventory.di.Injection;
import ro.telnera.inventory.ui.imports.IImportActivityWithDialogImportOptions;
import ro.telnera.inventory.utils.ExceptionHelper;
import ro.telnera.inventory.utils.Functions;

public class DialogImportOptions extends BaseDialogFragment {

    /**
     * Stays 0 if the arguments lack "importType".
     */
    private int importType;

    @BindView(R.id.codeEt)
    TextInputEditText codeEt;
    @BindView(R.id.openFileChooserBtn)
    Button openFileChooserBtn;

    /**
     * Set in onAttach to the first of the parent fragment, the activity or the context that
     * implements the interface; stays null if none does.
     */
    private IImportActivityWithDialogImportOptions importActivityWithDialogImportOptions;
    private IRemoteDataSource serverRepository;

    public DialogImportOptions() {
    }

    /**
     * Create a new instance of DialogImportOptions, providing the import type
     * as an argument.
     */
    public static DialogImportOptions newInstance(int importType) {
        Bundle args = new Bundle();
        args.putInt("importType", importType);

        DialogImportOptions f = new DialogImportOptions();
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_import_options, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.app.fbH.insertFirebaseUserEvent(activity, "EVENT_DIALOG_IMPORT_OPTION_OPENED", null);

        //contact server
        serverRepository = Injection.provideRemoteDataSource(activity.app);

        //Getting arguments of this instance
        if (getArguments() != null) {
            // Guarded so a dialog created without arguments keeps the default type rather than
            // failing.
            if (getArguments().containsKey("importType")) {
                importType = getArguments().getInt("importType");
            }
        }

        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit. Example: "AB12CD" has six characters, so it triggers
                // and "ab12cd" is passed on. "Demo" fails the exact "demo" match, and a
                // five-character code waits for the next keystroke.
                if (codeEt.getText() != null && codeEt.getText().toString().length() == 6) {
                    // The dialog is dismissed before the host continues, in both branches.
                    dismiss();
                    importActivityWithDialogImportOptions.continueImportFileFromUrl(codeEt.getText().toString().toLowerCase(), importType);
                } else if (codeEt.getText() != null && "demo".equals(codeEt.getText().toString())) {
                    dismiss();
                    importActivityWithDialogImportOptions.continueImportFileFromUrl(codeEt.getText().toString().toLowerCase(), importType);
                }
            }
        });

    }

    @OnClick({R.id.closeIv, R.id.openFileChooserBtn, R.id.scanBtn, R.id.linkTv, R.id.shareBtn, R.id.copyBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                dismiss();
                break;
            case R.id.openFileChooserBtn:
                // If no host was found, the button does nothing and the dialog stays open.
                if (importActivityWithDialogImportOptions != null) {
                    dismiss();
                    importActivityWithDialogImportOptions.continueShowFileChooser(importType);
                }
                break;
            case R.id.scanBtn:
                doShowBarcodeScanner();
                break;
            case R.id.linkTv:
            // The link text and the share button fall into one branch, which sends the website
            // import text through a share chooser.
            case R.id.shareBtn:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = activity.getString(R.string.website_import_excel);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.action_share)));
                break;
            case R.id.copyBtn:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same website import text as the share branch, then confirms with a
                // toast.
                ClipData clip = ClipData.newPlainText("clipboard", activity.getString(R.string.website_import_excel));
                clipboard.setPrimaryClip(clip);
                Functions.t(activity, getString(R.string.msg_link_copied));
                break;
        }
    }

    /**
     * Scanning writes the result into codeEt, so the text watcher decides whether it counts as a
     * code. Null or empty results leave the field unchanged.
     */
    private void doShowBarcodeScanner() {
        DialogBarcodeRouter.Companion.startScanningDialog(activity, false, 5, (barcode, type, isFromScannerGun) -> {
            if (barcode != null && !barcode.isEmpty()) codeEt.setText(barcode);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getParentFragment() instanceof IImportActivityWithDialogImportOptions) {
                importActivityWithDialogImportOptions = (IImportActivityWithDialogImportOptions) getParentFragment();
            } else if (getActivity() instanceof IImportActivityWithDialogImportOptions) {
                importActivityWithDialogImportOptions = (IImportActivityWithDialogImportOptions) getActivity();
            } else if (context instanceof IImportActivityWithDialogImportOptions) {
                importActivityWithDialogImportOptions = (IImportActivityWithDialogImportOptions) context;
            } else {
                // The exception thrown here is caught just below. A host without the interface is
                // therefore logged instead of crashing the attach.
                throw new ClassCastException(getActivity().toString() + " must implement IImportActivityWithDialogImportOptions");
            }
        } catch (ClassCastException e) {
            ExceptionHelper.logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //fullscreen dialog
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
