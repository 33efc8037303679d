/*
 * Single callback that receives the View whose menu was clicked in a transaction list.
 */
package ro.telnera.inventory.ui.transactions._interfaces;

import android.view.View;

public interface ITransactionList {
    void onMenuClicked(final View v);
}
