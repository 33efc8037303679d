/*
 * Gson reply whose data holds a FreePremiumPojoV2; it stays null when absent and is settable only
 * inside the class or by reflection.
 */
package ro.telnera.inventory.data.model.api.response

import com.google.gson.annotations.SerializedName

import ro.telnera.inventory.data.model.api.request.FreePremiumPojoV2

class GetPromoResponse : BaseResponse() {
    @SerializedName("data")
    var data: FreePremiumPojoV2? = null
        private set
}
