/*
 * Declares the callback that receives the set of checked tag ids.
 */
package ro.telnera.inventory.ui.products._interfaces;

import java.util.Set;

public interface IDialogFilters {

    void onTagCheckedChanged(Set<Integer> selectedTags);

}
