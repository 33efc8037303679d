package ro.telnera.inventory.data.model.eventbus_pojo

//event thrown when the user logs out
class EventUserLoggedOut
