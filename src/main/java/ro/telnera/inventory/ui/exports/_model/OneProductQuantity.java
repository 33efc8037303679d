/*
 * Holds a total quantity and two separate SparseArray maps, one from tag id and one from location
 * id, each to a quantity. Nothing here keeps the maps consistent with the total, so the code that
 * fills an instance must update all three itself.
 */
package ro.telnera.inventory.ui.exports._model;

import android.util.SparseArray;

public class OneProductQuantity {

    private double total = 0d;
    /**
     * Starts as an empty array, so the getter returns a usable map rather than null unless a
     * setter has been given null.
     */
    private SparseArray<Double> idTagToQuantity = new SparseArray<>();
    private SparseArray<Double> idLocationToQuantity = new SparseArray<>();

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public SparseArray<Double> getIdTagToQuantity() {
        return idTagToQuantity;
    }

    public void setIdTagToQuantity(SparseArray<Double> idTagToQuantity) {
        this.idTagToQuantity = idTagToQuantity;
    }

    public SparseArray<Double> getIdLocationToQuantity() {
        return idLocationToQuantity;
    }

    public void setIdLocationToQuantity(SparseArray<Double> idLocationToQuantity) {
        this.idLocationToQuantity = idLocationToQuantity;
    }
}
