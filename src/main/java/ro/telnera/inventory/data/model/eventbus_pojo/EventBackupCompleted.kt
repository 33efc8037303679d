package ro.telnera.inventory.data.model.eventbus_pojo

// event indicating that a backup was successfully created
class EventBackupCompleted
