/*
 * Checked exception without message or fields; callers distinguish it by type alone.
 */
package ro.telnera.inventory.data.model.exceptions;

public class ExceptionAcknowledgeFailed extends Exception {
}
