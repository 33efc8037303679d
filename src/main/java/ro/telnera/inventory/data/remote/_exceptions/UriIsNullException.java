/*
 * Empty checked throwable type extending Throwable directly, adding no fields or constructors.
 */
package ro.telnera.inventory.data.remote._exceptions;

public class UriIsNullException extends Throwable {

}
