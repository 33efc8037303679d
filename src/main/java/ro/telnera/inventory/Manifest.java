/*
 * Exposes one permission name as a compile-time string constant nested under permission.
 */
package ro.telnera.inventory;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "ro.telnera.inventory.permission.C2D_MESSAGE";
    }
}
