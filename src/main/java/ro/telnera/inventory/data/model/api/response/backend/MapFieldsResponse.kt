/*
 * Gson reply whose data is a string-to-string map; it stays null when the JSON lacks data and is
 * read-only outside the class.
 */
package ro.telnera.inventory.data.model.api.response.backend

import com.google.gson.annotations.SerializedName

import ro.telnera.inventory.data.model.api.response.BaseResponse

class MapFieldsResponse :BaseResponse(){
    @SerializedName("data")
    var data: Map<String, String>?=null
        private set
}
