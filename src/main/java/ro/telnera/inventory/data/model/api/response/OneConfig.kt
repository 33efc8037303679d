/*
 * Holds the premium, pro_scanner and sync flags plus a role string; each stays null when its key
 * is absent.
 */
package ro.telnera.inventory.data.model.api.response

import com.google.gson.annotations.SerializedName

class OneConfig {
    @SerializedName("premium")
    var premium: Boolean? = null

    @SerializedName("pro_scanner")
    var proScanner: Boolean? = null

    @SerializedName("sync")
    var sync: Boolean? = null

    @SerializedName("role")
    var role: String? = null
}
