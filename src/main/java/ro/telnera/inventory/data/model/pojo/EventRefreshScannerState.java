package ro.telnera.inventory.data.model.pojo;

/**
 * Marker event with no payload: the scanner settings or licence changed, so screens rebuild their
 * scan button or minimized scanner.
 */
public class EventRefreshScannerState {

}
