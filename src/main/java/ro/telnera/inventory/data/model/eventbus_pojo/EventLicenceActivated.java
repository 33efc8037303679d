/*
 * Carries no fields, so no licence details travel with it.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventLicenceActivated {
    // Used to tell the app that the licence has been activated once we finish code validation
}
