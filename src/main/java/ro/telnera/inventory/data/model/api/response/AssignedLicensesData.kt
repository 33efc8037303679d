/*
 * Holds lists of UserConfig and ConfigsProvisioning entries; JSON keys that are absent keep the
 * empty defaults because Gson builds this class through its no-arg constructor.
 */
package ro.telnera.inventory.data.model.api.response

import com.google.gson.annotations.SerializedName
import ro.telnera.inventory.data.model.others.ConfigsProvisioning

class AssignedLicensesData {
    @SerializedName("configs")
    var configs: List<UserConfig> = emptyList()

    @SerializedName("configs_provisioning")
    var configsProvisioning: List<ConfigsProvisioning> = emptyList()
}
