/*
 * Background task that loads the country list through CountryListLoader and delivers it to
 * completeCallback, with no error callback.
 */
package com.jaltavo.gc.affinity.mgc.android.country.loader

import android.content.Context
import com.jaltavo.gc.affinity.mgc.android.json.model.Country
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks

class CountryListTask(context: Context,
                      completeCallback: ApiCallbacks.ApiCallback<ArrayList<Country>>,
                      showProgress: Boolean)
    : BaseJsonLoader<ArrayList<Country>>(context, completeCallback, null, showProgress) {

    override fun createLoader(): Provider<*> {

        // Throws if the inherited context is null when the loader is created.
        return CountryListLoader(context ?: throw NullPointerException())
    }
}
