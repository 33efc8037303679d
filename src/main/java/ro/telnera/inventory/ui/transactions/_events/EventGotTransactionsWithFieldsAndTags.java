package ro.telnera.inventory.ui.transactions._events;

/**
 *  used in Fragment
 */
public class EventGotTransactionsWithFieldsAndTags {
}
