/*
 * Empty marker event; it carries no data.
 */
package ro.telnera.inventory.data.model.eventbus_pojo

class EventRefreshScannerState
