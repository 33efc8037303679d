package ro.telnera.inventory.data.model.eventbus_pojo

// event indicating that the products were fetched
class EventProductsFetched
