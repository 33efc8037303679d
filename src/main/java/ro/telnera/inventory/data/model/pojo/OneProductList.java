package ro.telnera.inventory.data.model.pojo;

/**
 * Carries no data.
 */
public class OneProductList {

}
