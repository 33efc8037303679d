/*
 * Gson reply whose data wraps a GetUserInfoData, so the user is reached as data then user, each
 * level possibly null.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

import ro.telnera.inventory.data.model.api.response.BaseResponse

class GetUserInfoResponse : BaseResponse() {
    @SerializedName("data")
    var data: GetUserInfoData? = null
        private set
}
