/*
 * Callback that receives a clicked View and an integer position.
 */
package ro.telnera.inventory.interfaces;

import android.view.View;

public interface OnItemClickListener {
    public abstract void onItemClick(View v, int position);
}
