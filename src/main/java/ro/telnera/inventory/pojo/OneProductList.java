/*
 * Empty class that declares no fields or methods.
 */
package ro.telnera.inventory.pojo;

public class OneProductList {

}
