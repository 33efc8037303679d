/*
 * Empty class holding no data; an instance is told apart only by its type.
 */
package ro.telnera.inventory.ui.entries._events;

public class EventGotMU {

}
