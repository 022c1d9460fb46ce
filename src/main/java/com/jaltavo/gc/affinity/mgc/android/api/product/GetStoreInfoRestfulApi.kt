/*
 * Describes the GET request that looks up store information by cashier ID, with the reply decoded
 * as GetStoreInfoResponse. The base request fills the {buId} and {cashierId} path placeholders.
 */
package com.jaltavo.gc.affinity.mgc.android.api.product

import androidx.annotation.Keep
import com.jaltavo.gc.affinity.mgc.android.api.BaseRequest
import com.jaltavo.gc.affinity.mgc.android.api.BuIdAndMsisdnAndCardNumberAndCashierIdRequest
import com.jaltavo.gc.affinity.mgc.android.network.HttpMethod

class GetStoreInfoRestfulApi(request: Request) : BaseRequest<GetStoreInfoRestfulApi.Request, GetStoreInfoResponse>(request) {

	override fun getResponseClass() = GetStoreInfoResponse::class.java

	override fun getPath(): String {
		return "/{buId}/products/{cashierId}/storeByCashierId"
	}

	override fun getPathParams(): Map<String, String>? {
		// Returns null when there is no request; the inherited msisdn and card number fields are
		// not used in the path.
		return requestInternal?.run {
			hashMapOf("buId" to buId, "cashierId" to cashierId)
		}
	}

	override fun getHttpMethod(): HttpMethod {
		return HttpMethod.GET
	}

	@Keep
	class Request : BuIdAndMsisdnAndCardNumberAndCashierIdRequest()

}
