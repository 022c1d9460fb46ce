/*
 * Describes the GET request that fetches one gift card product, with the reply decoded into
 * GetGiftCardProductResponse. The base request fills the {buId} and {itemCode} path placeholders
 * from the Request object's fields. When Request is built from an item code, it takes buId from
 * the stored profile preferences.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndItemCodeRequest
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetGiftCardProductRestfulApi(request: Request) : BaseRequest<GetGiftCardProductRestfulApi.Request, GetGiftCardProductResponse>(request) {

    override fun getResponseClass() = GetGiftCardProductResponse::class.java

    override fun getPath(): String {
        return "/{buId}/products/{itemCode}"
    }

    override fun getPathParams(): Map<String, String>? {
        // Returns null when there is no request; the map keys must match the placeholder names in
        // getPath().
        return requestInternal?.run {
            hashMapOf("buId" to buId, "itemCode" to itemCode)
        }
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    @Keep
    class Request : BuIdAndItemCodeRequest {

        /**
         * When Jackson serializes the request, it leaves out a null changedSince.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        var changedSince: Long? = null

        constructor()

        constructor(itemCode: String) : this() {
            this.itemCode = itemCode
            // Needs the application instance and its preferences to exist at construction time.
            val profilePreferences = WoodoosApplication.getInstance().preferences
            buId = profilePreferences.getBuId()
        }

        override fun toString(): String {
            return "{\n" +
                    "    buId: $buId\n" +
                    "    itemCode: $itemCode\n" +
                    "    changedSince: $changedSince\n" +
                    "}"
        }

    }

}
