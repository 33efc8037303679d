/*
 * Empty checked throwable extending Throwable directly, with no members of its own.
 */
package ro.telnera.inventory.data.remote._exceptions;

public class UserNotAuthenticatedException extends Throwable {
}
