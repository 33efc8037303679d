/*
 * Checked exception that only wraps a cause; its message comes from cause.toString().
 */
package ro.telnera.inventory.data.model.exceptions;

public class ExceptionImportFileTooLarge extends Exception {
    public ExceptionImportFileTooLarge(Throwable cause) {
        super(cause);
    }
}
