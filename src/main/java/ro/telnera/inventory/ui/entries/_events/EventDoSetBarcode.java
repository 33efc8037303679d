package ro.telnera.inventory.ui.entries._events;

/**
 * Marker event with no payload, posted sticky; the summary page only takes it off the bus.
 */
public class EventDoSetBarcode {

}
