/*
 * Callback through which the match-fields dialog hands each column's chosen field index to its
 * host.
 */
package ro.telnera.inventory.ui.imports;

import java.util.ArrayList;

public interface IImportActivity {
    void continueImportFlowAfterFieldMatching(ArrayList<Integer> spinnersSelectionAray);
}
