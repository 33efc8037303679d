/*
 * BaseResponse subtype carrying AssignedLicensesData; the private setter leaves filling it to
 * Gson.
 */
package ro.telnera.inventory.data.model.api.response

import com.google.gson.annotations.SerializedName

class GetAssignedLicensesResponse : BaseResponse() {
    @SerializedName("data")
    var data: AssignedLicensesData? = null
        private set
}
