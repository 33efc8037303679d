/*
 * Shows the outcome of a batch licence import: the caller passes one UserLicenceModel per
 * attempted email, serialized to JSON in the fragment arguments, and onViewCreated restores the
 * list, counts the entries and fills two text views. An entry counts as inserted when its error
 * message is empty; every other entry counts as not inserted and its email is listed. The OK
 * button only dismisses the dialog.
 */
package ro.telnera.inventory.ui.adminlicences;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.ui._dialogs.BaseDialogFragment;
import ro.telnera.inventory.ui.adminlicences._model.UserLicenceModel;
import ro.telnera.inventory.utils.Functions;

public class DialogAfterLicencesImport extends BaseDialogFragment {

    public static DialogAfterLicencesImport newInstance(List<UserLicenceModel> insertedLicencesReportList) {
        DialogAfterLicencesImport fragment = new DialogAfterLicencesImport();
        Bundle args = new Bundle();
        args.putString("insertedLicencesReportList", new Gson().toJson(insertedLicencesReportList));
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.d_after_licences_import_list_tv) TextView listTv;
    @BindView(R.id.d_after_import_description_tv) TextView descriptionTv;
    List<UserLicenceModel> insertedLicencesReportList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(R.layout.dialog_after_licences_import, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize some data
        Bundle args = getArguments();
        // The TypeToken keeps the element type, so Gson builds UserLicenceModel items instead of
        // generic maps.
        Type type = new TypeToken<List<UserLicenceModel>>(){}.getType();
        insertedLicencesReportList = new Gson().fromJson(args.getString("insertedLicencesReportList"), type);

        // Setting the title
        titleTv.setText(activity.getString(R.string.d_after_licences_import_title));

        // Make a String with all emails that were not inserted correctly + counter of totals
        StringBuilder notInsertedBuilder = new StringBuilder();
        int totalInserted = 0;
        // For example, five entries of which two carry an error message give totalInserted 3, two
        // emails in the list, and a not-inserted count of 5 - 3 = 2.
        for (int i = 0; i < insertedLicencesReportList.size(); i++) {
            if (insertedLicencesReportList.get(i).getInsertErrorMessage().length() == 0) {
                totalInserted++;
            } else {
                notInsertedBuilder.append(insertedLicencesReportList.get(i).getEmail()).append("\n");
            }
        }
        // With no failures the list view is set to an empty string, so no heading appears.
        String finalNotInsertedLine = notInsertedBuilder.length() > 0 ? getString(R.string.licenses_not_inserted) + notInsertedBuilder.toString() : "";
        listTv.setText(finalNotInsertedLine);

        // Just set the counters of licenses
        String totalCounters = getString(R.string.licenses_inserted) + totalInserted + "\n" + getString(R.string.licenses_not_inserted) + (insertedLicencesReportList.size() - totalInserted);
        // Passed through Html.fromHtml so the resource strings can carry markup.
        descriptionTv.setText(Html.fromHtml(totalCounters));
    }

    @OnClick({R.id.d_ok_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.d_ok_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set dialog's dimensions
        int width = Functions.convertDpToPixel(300, activity);
        // A fixed 300 by 400 dp window, converted to pixels for the device density.
        int height = Functions.convertDpToPixel(400, activity);
        //noinspection ConstantConditions
        getDialog().getWindow().setLayout(width, height);
    }


}
