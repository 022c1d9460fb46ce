/*
 * Lists the user's saved credit cards, refreshes them from the server, and routes to the edit form
 * or to adding a new card. fetchPayments requests all payments and records in preferences whether
 * any credit card exists. It passes the cards to loadCards, which keeps those matching the default
 * PSP, wraps each in a CardItem, appends an AddCardItem and hands the result to the adapter.
 * Tapping an item replaces this fragment through navigateTo. A new card comes back through
 * onActivityResult with code 60003, is saved with an add-or-update request, and the list is then
 * fetched again.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.AddOrUpdateUserPaymentMeanRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsResponse
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetPaymentsRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.model.Payment
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.fragment.FailedFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentInfo
import com.jaltavo.gc.affinity.mgc.android.payment.PaymentFragment

class CreditCardListFragment : Fragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Created with the fragment rather than the view, so the same adapter is reattached when the
     * view is recreated and keeps its last items until the next fetch.
     */
    private val adapter = CardListAdapter()

    private fun loadCards(
            payments: List<Payment>
    ) {
        val defaultPsp = WoodoosApplication.getInstance().appServices.defaultPspId

        // Does nothing once the view is gone, so a response arriving after onDestroyView neither
        // builds items nor touches the adapter.
        view?.context?.let { context ->

            val items: MutableList<Any> = ArrayList()
            // Keeps a payment when its pspId is null or contains the default PSP id; with default
            // X, a null pspId is kept and a pspId without X is dropped.
            for (payment in payments.filter { it.pspId.let { pspId -> pspId == null || defaultPsp in pspId } }) {

                items.add(CardItem(
                        context,
                        payment
                ) {
                    // Each card opens its edit form, registered with request code 1001.
                    val fragment = CardFormFragment.newInstance(payment)
                    fragment.setTargetFragment(this, 1001)
                    navigateTo(fragment)
                })

            }

            // The add entry is always appended last, so an empty result still shows a list holding
            // just this item.
            items.add(AddCardItem {
                val fragment = PaymentFragment.createFragment()
                // 60003 is the code onActivityResult checks to save the newly entered card.
                fragment.setTargetFragment(this, 60003)
                navigateTo(fragment)
            })

            adapter.setItems(items)
        }
    }

    private fun fetchPayments() {
        view?.context?.let { context ->

            refreshLayout.isRefreshing = true

            RequestManager.getInstance().enqueue(
                    ApiRequest(
                            context,
                            GetPaymentsRestfulApi(
                                    GetPaymentsRestfulApi.Request()
                            )
                            ,
                            object : ApiCallback<GetPaymentsResponse> {
                                override fun onComplete(result: GetPaymentsResponse?) {

                                    refreshLayout.isRefreshing = false
                                    // True only when the response is non-null and holds at least
                                    // one credit card; a null result or an empty list stores
                                    // false.
                                    WoodoosApplication.getInstance().preferences.isPaymentCardAvailable = result?.creditCard()?.isNotEmpty() == true

                                    // A null result is treated as having no cards, which leaves
                                    // only the add entry.
                                    loadCards(result?.creditCard() ?: ArrayList<Payment>())
                                }
                            },
                            object : ApiErrorHandler(context) {
                                override fun onApiError(error: ApiException) {
                                    super.onApiError(error)
                                    refreshLayout.isRefreshing = false
                                }

                                override fun onHttpError(status: Int, isLoading: Boolean) {
                                    super.onHttpError(status, isLoading)
                                    refreshLayout.isRefreshing = false
                                }
                            },
                            false)
            )

        }
    }

    private fun navigateTo(fragment: Fragment) {
        fragmentManager?.let {
            it.beginTransaction()
                    .apply {
                        // Replacing inside the container and adding to the back stack lets Back
                        // return to this list; with no fragment manager the navigation is skipped.
                        replace(R.id.creditCardManagement_container, fragment)
                        addToBackStack(null)
                    }
                    .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that comes with data carries the PaymentInfo extra used to
        // build the save request.
        if (requestCode == 60003 && resultCode == Activity.RESULT_OK && data != null) {
            RequestManager.getInstance().enqueue(
                    ApiRequest(
                            context!!,
                            AddOrUpdateUserPaymentMeanRestfulApi(
                                    AddOrUpdateUserPaymentMeanRestfulApi.Request(
                                            data.getParcelableExtra<PaymentInfo>("com.jaltavo.gc.affinity.mgc.android.intent.extra.PAYMENT_INFO")
                                    )
                            ),
                            object : ApiCallback<ApiResponse> {
                                override fun onComplete(result: ApiResponse?) {
                                    // Reloads the list so that the newly saved card appears.
                                    fetchPayments()
                                }
                            },
                            ApiErrorHandler(context!!),
                            true
                    ))
        } else if (requestCode == 60003 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled payment shows a failure dialog with code 0 and the error extra as its
            // message, or an empty message when the data or the extra is missing.
            val dialog = FailedFragment.newInstance(
                    ApiException(0, data?.getStringExtra("com.jaltavo.gc.affinity.mgc.android.intent.extra.ERROR") ?: "")
            )
            dialog.setTargetFragment(this, 1000)
            // The dialog is shown through a transaction that is added to the back stack, so Back
            // dismisses it.
            dialog.show(requireFragmentManager().beginTransaction().apply { addToBackStack(null) }, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_credit_card_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before fetchPayments runs, because fetchPayments sets isRefreshing on
        // it.
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            fetchPayments()
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(view.context)

        // Initial load, repeated each time the view is created.
        fetchPayments()
    }

}
