package ro.telnera.inventory.ui._adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import ro.telnera.inventory.R;
import ro.telnera.inventory.data.model.others.OneLanguage;

/**
 * Language spinner: each row shows the language's own name, in the same layouts as the other
 * settings spinners.
 */
public class AdapterListLanguages extends ArrayAdapter<OneLanguage> {

    public AdapterListLanguages(Context context, List<OneLanguage> languages) {
        super(context, R.layout.layout_spinner_import_dialog, languages);
        setDropDownViewResource(R.layout.layout_spinner_default_dropdown);
    }
}
