package ro.telnera.inventory.data.model.others;

/**
 * The device of a session, as Firebase maps it under "device"; nothing reads its details.
 */
public class OneDevice {
    public OneDevice() {
    }
}
