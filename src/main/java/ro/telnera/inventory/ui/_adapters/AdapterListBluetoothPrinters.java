/*
 * Lists the given Bluetooth devices by name and marks one row with an indicator view; that row is
 * chosen by index at construction. getView inflates the row layout once per new view and keeps the
 * title and indicator in a ViewHolder tag. On recycled views it only rebinds the name and the
 * indicator's visibility.
 */
package ro.telnera.inventory.ui._adapters;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ro.telnera.inventory.R;

public class AdapterListBluetoothPrinters extends BaseAdapter {

    private final Activity activity;
    private List<BluetoothDevice> bluetoothDeviceList;
    /**
     * Index into bluetoothDeviceList of the marked row, fixed at construction. Marking another
     * device needs a new adapter. A value outside 0..size-1 marks no row.
     */
    private int selectedPrinterPosition;

    public AdapterListBluetoothPrinters(Activity activity, List<BluetoothDevice> bluetoothDeviceList, int selectedPrinterPosition) {
        this.activity = activity;
        this.bluetoothDeviceList = bluetoothDeviceList;
        this.selectedPrinterPosition = selectedPrinterPosition;
    }

    @Override
    public int getCount() {
        return bluetoothDeviceList.size();
    }

    @Override
    public BluetoothDevice getItem(int i) {
        return bluetoothDeviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        TextView titleTv;
        View selectedIv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.layout_display_bluetooth_printers, viewGroup, false);
            holder = new ViewHolder();
            holder.titleTv = view.findViewById(R.id.oneitem_title);
            holder.selectedIv = view.findViewById(R.id.oneitem_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BluetoothDevice model = bluetoothDeviceList.get(i);
        holder.titleTv.setText(model.getName());
        // Both branches set visibility explicitly, so a recycled view that showed the marker is
        // reset. INVISIBLE keeps the indicator's space in the row, so names stay aligned.
        if (i == selectedPrinterPosition) {
            holder.selectedIv.setVisibility(View.VISIBLE);
        }
        else holder.selectedIv.setVisibility(View.INVISIBLE);

        return view;
    }
}
