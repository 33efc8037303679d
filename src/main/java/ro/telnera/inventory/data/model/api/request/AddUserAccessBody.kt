/*
 * Empty request body class with no fields, so it serialises to an empty object.
 */
package ro.telnera.inventory.data.model.api.request

class AddUserAccessBody
