package ro.telnera.inventory.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Wraps a Spinner so that its listener hears only real changes of selection: the selection the
 * code sets (setAdapter, setSelection with animate, setSelection while no listener is set) and the
 * spinner's own first layout do not call it back; setSelection(int) with a listener set does.
 */
public class SpinnerHelper implements AdapterView.OnItemSelectedListener {
    private final Spinner spinner;
    private int lastPosition = AdapterView.INVALID_POSITION;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public SpinnerHelper(Spinner spinner) {
        this.spinner = spinner;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        // a spinner selects its first item when given items
        lastPosition = adapter != null && adapter.getCount() > 0 ? 0 : AdapterView.INVALID_POSITION;
        spinner.setAdapter(adapter);
    }

    public SpinnerAdapter getAdapter() {
        return spinner.getAdapter();
    }

    public void setSelection(int position) {
        if (onItemSelectedListener == null) {
            lastPosition = position;
        }
        spinner.setSelection(position);
    }

    public void setSelection(int position, boolean animate) {
        lastPosition = position;
        spinner.setSelection(position, animate);
    }

    public Object getSelectedItem() {
        return spinner.getSelectedItem();
    }

    public long getSelectedItemId() {
        return spinner.getSelectedItemId();
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public AdapterView.OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
        spinner.setOnItemSelectedListener(listener == null ? null : this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != lastPosition) {
            lastPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(parent, view, position, id);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (lastPosition != AdapterView.INVALID_POSITION) {
            lastPosition = AdapterView.INVALID_POSITION;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onNothingSelected(parent);
            }
        }
    }
}
