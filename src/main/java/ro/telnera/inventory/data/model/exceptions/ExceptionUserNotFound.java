/*
 * Checked exception holding no data; throw sites and handlers rely on its type.
 */
package ro.telnera.inventory.data.model.exceptions;

public class ExceptionUserNotFound extends Exception {
}
