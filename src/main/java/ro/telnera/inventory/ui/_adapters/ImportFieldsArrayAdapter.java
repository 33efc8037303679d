package ro.telnera.inventory.ui._adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner of the app fields an import column can be mapped to; position 0 is "no field".
 */
public class ImportFieldsArrayAdapter extends ArrayAdapter<String> {

    public ImportFieldsArrayAdapter(Context context, int resource, List<String> fields) {
        super(context, resource, fields);
    }
}
