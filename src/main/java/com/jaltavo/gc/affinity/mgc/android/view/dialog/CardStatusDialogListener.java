/*
 * Holds the card number, balance and repository given by the caller. On Yes it writes one
 * transaction marked local-only through the repository before calling back, so the callback
 * already sees the stored record. The balance passed in becomes the payment amount as it stands;
 * it is not read again from storage.
 */
package com.jaltavo.gc.affinity.mgc.android.view.dialog;

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;

import java.math.BigDecimal;

/**
 * Answers "was this voucher fully redeemed?". Yes records a local-only payment ("P") of the whole
 * remaining balance on the card, leaving it at zero, and reports the update; No only closes the
 * dialog.
 */
public class CardStatusDialogListener implements ConfirmDialog.ConfirmListener {

    private final String cardNumber;
    private final TransactionRepository transactions;
    private final BigDecimal balance;
    private final CardUpdateCallback callback;

    public CardStatusDialogListener(String cardNumber, TransactionRepository transactions, BigDecimal balance,
            CardUpdateCallback callback) {
        this.cardNumber = cardNumber;
        this.transactions = transactions;
        this.balance = balance;
        this.callback = callback;
    }

    @Override
    public void onYes(BaseDialog dialog) {
        dialog.dismiss();
        final long now = System.currentTimeMillis();
        final TransactionModel redemption = new TransactionModel();
        // The reference joins the card number and the current time in milliseconds; for example,
        // card 1234 at time 1000 gives "LOCAL-1234-1000".
        redemption.setReferenceNumber("LOCAL-" + cardNumber + "-" + now);
        redemption.setCardNumber(cardNumber);
        redemption.setType("P");
        redemption.setStatus("N");
        redemption.setAmount(balance);
        // The balance after the payment is zero because the amount is the whole balance passed in.
        redemption.setBalance(BigDecimal.ZERO);
        redemption.setTime(now);
        redemption.setCreatedAt(now);
        redemption.setUpdatedAt(now);
        redemption.setLocalOnly(true);
        transactions.upsert(redemption);
        callback.onCardUpdated();
    }

    @Override
    public void onNo(BaseDialog dialog) {
        dialog.dismiss();
    }

    public interface CardUpdateCallback {

        void onCardUpdated();
    }
}
