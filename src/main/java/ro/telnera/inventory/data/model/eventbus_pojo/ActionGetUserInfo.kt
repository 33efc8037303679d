package ro.telnera.inventory.data.model.eventbus_pojo

// empty event requesting the user's info
class ActionGetUserInfo()
