/*
 * Field-less marker; it carries no list of which databases were set up.
 */
package ro.telnera.inventory.data.model.eventbus_pojo;

public class EventDatabaseInitializationFinished { // this tells the app all sqlite databases have been initialized and from this point forward no locking errors should occur from the database thread
}
