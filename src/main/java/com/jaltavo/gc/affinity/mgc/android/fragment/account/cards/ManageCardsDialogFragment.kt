package com.jaltavo.gc.affinity.mgc.android.fragment.account.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

/**
 * Full-screen dialog for managing the saved credit/debit cards (from the account screen). It holds
 * CreditCardListFragment in creditCardManagement_container, where the list also opens the card form
 * and the card-registration page.
 */
class ManageCardsDialogFragment : FullScreenDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_manage_cards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.manageCards_closeButton).setOnClickListener { dismiss() }
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.creditCardManagement_container, CreditCardListFragment())
                .commit()
        }
    }
}
