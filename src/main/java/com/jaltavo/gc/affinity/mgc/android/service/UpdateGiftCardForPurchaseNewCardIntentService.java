/*
 * Syncs the customer's gift cards after a card purchase through a chain of asynchronous requests.
 * startSync first claims pending gift cards. When that completes, the server time is fetched, and
 * the onServerTimeReady hook then requests the card list, incremental when a stored sync time
 * exists. Cards already stored are saved at once, while each new card needs its product, from the
 * local store or the network, and then its transactions. Responses accumulate in the shared card,
 * product and transaction lists. Once every new card's transactions have arrived, or at once when
 * there are none, saveAndNotify writes everything in one ObjectBox transaction and broadcasts
 * reload actions.
 */
package com.jaltavo.gc.affinity.mgc.android.service;

import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsByCardNumberRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardTransactionsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardsResponse;
import com.jaltavo.gc.affinity.mgc.android.api.customer.GetGiftCardsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.customer.PendingCardsSync;
import com.jaltavo.gc.affinity.mgc.android.api.customer.ReceivePendingGiftCardsRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.api.model.GiftCard;
import com.jaltavo.gc.affinity.mgc.android.api.model.ReceivedPendingGiftCard;
import com.jaltavo.gc.affinity.mgc.android.api.model.Transaction;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductResponse;
import com.jaltavo.gc.affinity.mgc.android.api.product.GetGiftCardProductRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ServerTimeModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.TransactionModel;
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ServerTimeRepository;
import com.jaltavo.gc.affinity.mgc.android.db.repository.TransactionRepository;
import com.jaltavo.gc.affinity.mgc.android.util.AppCleaner;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class UpdateGiftCardForPurchaseNewCardIntentService extends ServerTimeService
{
    private final static String simpleName = UpdateGiftCardForPurchaseNewCardIntentService.class
            .getSimpleName();
    private final static String className = UpdateGiftCardForPurchaseNewCardIntentService.class
            .getName();

    /**
     * Passed as the callback of the pending-gift-card request; its completion hook is what moves
     * the chain on to the server-time fetch.
     */
    private final PendingCardsSync customerApi;
    private final GiftCardsCallback giftCardsCallback;
    /**
     * Single instances shared by every request of their kind; the transactions callback receives
     * one response per new card.
     */
    private final GiftCardTransactionsCallback transactionsCallback;

    private final BoxStore boxStore;
    private final CardDao cardStore;
    private final ProductDao productStore;
    private final TransactionRepository transactionStore;
    private final ServerTimeRepository serverTimeStore;

    /**
     * newCards holds the returned cards whose numbers were not yet in the card store, and cards
     * holds every returned card. These lists, with transactions and products, live on the service
     * instance and are emptied in prepareState.
     */
    private final List<CardModel> newCards;
    private final List<CardModel> cards;
    private final List<TransactionModel> transactions;

    private String buId;

    private String msisdn;

    /**
     * newCardCount is how many transaction responses to wait for; finishedCount counts those that
     * have arrived.
     */
    private int newCardCount;

    private int finishedCount;

    /**
     * The product most recently loaded, from either the store or the network; products keeps all
     * of them for saving.
     */
    private ProductModel product;

    private final List<ProductModel> products = new ArrayList<>();

    public UpdateGiftCardForPurchaseNewCardIntentService()
    {
        super(className);

        customerApi = new PendingCardsSync(new PendingCardsSync.PendingCardsCallback()
        {
            @Override
            public void onCardReceived(ReceivedPendingGiftCard pendingGiftCard)
            {
            }

            @Override
            public void onComplete()
            {
                // Reached once the pending-card request completes; the card fetch waits until the
                // server time is available.
                fetchServerTime();
            }
        });

        giftCardsCallback = new GiftCardsCallback();
        transactionsCallback = new GiftCardTransactionsCallback();

        boxStore = WoodoosApplication.getInstance().getBoxStore();
        cardStore = new CardDao();
        productStore = new ProductDao();
        transactionStore = new TransactionRepository();
        serverTimeStore = new ServerTimeRepository();

        newCards = new ArrayList<>();
        cards = new ArrayList<>();
        transactions = new ArrayList<>();
    }

    private void loadProduct(String itemCode, String newCardNumber)
    {
        // Every product loaded is collected, so saveAndNotify stores one for each new card.
        ProductModel product = (itemCode == null) ? null : new ProductDao()
                .findByItemCode(itemCode);
        // A null item code skips the local lookup and goes to the network. A product found locally
        // leads straight to the transaction fetch; otherwise the transaction fetch waits for
        // GiftCardProductCallback.
        if (product != null)
        {
            // The local variable shadows the field, so the qualified this is needed to record the
            // product on the service.
            UpdateGiftCardForPurchaseNewCardIntentService.this.product = product;
            products.add(product);
            loadTransactionsByCard(newCardNumber);
        }
        else
        {
            GetGiftCardProductRestfulApi.Request request =
                    new GetGiftCardProductRestfulApi.Request();
            request.setBuId(buId);
            request.setItemCode(itemCode);
            // The callback carries the card number so that, once the product arrives, the
            // transaction fetch targets the same card.
            ApplicationApiRequest<GetGiftCardProductResponse> networkRequest =
                    new ApplicationApiRequest<>(new GetGiftCardProductRestfulApi(request),
                            new GiftCardProductCallback(newCardNumber), apiConfig);
            RequestManager.getInstance().enqueue(networkRequest);
        }
    }

    private void loadTransactionsByCard(String newCardNumber)
    {
        // Requests one card's full transaction history, with no changedSince; every response goes
        // to the shared transactionsCallback, which counts it toward newCardCount.
        GetGiftCardTransactionsByCardNumberRestfulApi.Request request =
                new GetGiftCardTransactionsByCardNumberRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        request.setCardNumber(newCardNumber);
        ApplicationApiRequest<GetGiftCardTransactionsResponse> networkRequest =
                new ApplicationApiRequest<>(new GetGiftCardTransactionsByCardNumberRestfulApi(
                        request), transactionsCallback, apiConfig);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    private void loadPendingGiftCards()
    {
        ReceivePendingGiftCardsRestfulApi.Request request =
                new ReceivePendingGiftCardsRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        // The pending-card claim identifies the customer by phone number, sent both as msisdn and
        // as identity, with the approach fixed to mobile.
        request.setApproach("mobile");
        request.setIdentity(msisdn);
        RequestManager.getInstance().enqueue(
                new ApplicationApiRequest<>(new ReceivePendingGiftCardsRestfulApi(request), customerApi,
                        apiConfig));
    }

    private void onTransactionsCounted()
    {
        finishedCount++;

        // This uses equality, not greater-or-equal, so a callback arriving after the count is
        // reached never saves twice. If no new cards came back, newCardCount is 0, this method is
        // never reached, and processGiftCards saves and broadcasts directly.
        if (finishedCount == newCardCount)
        {
            saveAndNotify();
        }
    }

    private void processGiftCards()
    {
        // Example: four cards come back and two of their numbers are not yet in the card store, so
        // newCards gets two entries and newCardCount becomes 2.
        for (CardModel card : cards)
        {
            String cardNumber = card.getCardNumber();
            CardModel existingCard = cardStore.findByCardNumber(cardNumber);
            if (existingCard == null)
            {
                newCards.add(card);
            }
        }
        newCardCount = newCards.size();

        // Save existing gift cards
        List<CardModel> updateCards = new ArrayList<>();
        // newCards holds the same instances as cards, so removing them leaves the cards already
        // stored; those are saved right away, outside the later transaction.
        updateCards.addAll(cards);
        updateCards.removeAll(newCards);
        for (CardModel updateCard : updateCards)
        {
            cardStore.save(updateCard);
        }

        // Each new card starts its own product-then-transactions chain; responses can return in
        // any order and are only counted.
        for (CardModel card : newCards)
        {
            loadProduct(card.getItemCode(), card.getCardNumber());
        }
        // With no new cards, no transaction response will ever arrive to trigger the save, so it
        // is done here.
        if (newCardCount == 0)
        {
            saveAndNotify();
        }
    }

    @Override
    protected void startSync()
    {
        loadPendingGiftCards();
    }

    @Override
    protected String getTag()
    {
        return simpleName;
    }

    @Override
    protected void prepareState()
    {
        super.prepareState();

        // Read once per intent; every request in the chain uses these two values.
        buId = appPreferences.getBuId();
        msisdn = appPreferences.getPhoneNumber();
        finishedCount = 0;
        // The lists are final fields of the service instance, so they are emptied before each run;
        // otherwise cards and transactions from an earlier run would be saved again.
        newCards.clear();
        cards.clear();
        transactions.clear();
        products.clear();
    }

    @Override
    protected void onServerTimeReady()
    {
        loadGiftCards();
    }

    protected void loadGiftCards()
    {
        // Example: a stored value of 0 means no earlier sync, so no changedSince is sent and the
        // server returns the whole card list; any other value asks only for changes since then.
        long serverTime = appPreferences.getServerTimeGiftCardAndProduct();

        GetGiftCardsRestfulApi.Request request = new GetGiftCardsRestfulApi.Request();
        request.setBuId(buId);
        request.setMsisdn(msisdn);
        // Check first time call
        if (serverTime != 0)
        {
            request.setChangedSince(serverTime);
        }
        ApplicationApiRequest<GetGiftCardsResponse> networkRequest = new ApplicationApiRequest<>(
                new GetGiftCardsRestfulApi(request), giftCardsCallback, apiConfig);
        RequestManager.getInstance().enqueue(networkRequest);
    }

    protected void saveAndNotify()
    {
        // Save the gift cards and the product

        final int cardCount = cards.size();
        final int transactionCount = transactions.size();

        // Products, cards, per-card server times and transactions are written in one ObjectBox
        // transaction, so a failure part way through stores none of them.
        this.boxStore.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // Every product collected for the new cards is saved in the same transaction as
                // the cards that reference it.
                for (ProductModel newProduct : products)
                {
                    productStore.save(newProduct);
                }

                // Save the gift cards data
                if (cardCount > 0)
                {
                    for (CardModel updateCard : cards)
                    {
                        String cardNumber = updateCard.getCardNumber();
                        CardModel existingCard = cardStore.findByCardNumber(cardNumber);
                        // A card not yet in the store is copied into a fresh CardModel before
                        // saving.
                        if (existingCard == null)
                        {
                            existingCard = new CardModel();
                            existingCard.copyFrom(updateCard);
                        }
                        cardStore.save(existingCard);

                        // Each card gets two server-time rows keyed by its encrypted number.
                        // UpdateTransactionByCardNumberIntentService reads the
                        // "gift_card_transaction_" key to make its next request incremental.
                        String encryptedCardNumber = AppCleaner.getInstance().encrypt(cardNumber);
                        // Both rows take the inherited serverTime, the same value stored as the
                        // global card-and-product sync time after the transaction.
                        String cardAndProductServerTimeId = "gift_card_and_product_" + encryptedCardNumber;

                        ServerTimeModel cardAndProductServerTime = new ServerTimeModel();
                        cardAndProductServerTime.setServerTimeId(cardAndProductServerTimeId);
                        cardAndProductServerTime.setUpdatedServerTime(serverTime);
                        serverTimeStore.upsert(cardAndProductServerTime);

                        String transactionServerTimeId = "gift_card_transaction_" + encryptedCardNumber;
                        ServerTimeModel transactionServerTime = new ServerTimeModel();
                        transactionServerTime.setServerTimeId(transactionServerTimeId);
                        transactionServerTime.setUpdatedServerTime(serverTime);
                        serverTimeStore.upsert(transactionServerTime);
                    }
                }

                // Insert all the transactions
                if (transactionCount > 0)
                {
                    // Transactions are gathered only for new cards, so this holds just the
                    // histories fetched in this run.
                    for (TransactionModel transaction : transactions)
                    {
                        transactionStore.upsert(transaction);
                    }
                }
            }
        });

        // Update server time
        appPreferences.setServerTimeGiftCardAndProduct(serverTime);

        // Update data status
        appPreferences.setDataRefreshing(false);

        // The card/product and transaction loaders are told to reload only after the data has been
        // committed and the sync time advanced.
        BroadcastUtils
                .sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_CARD_AND_PRODUCT");
        BroadcastUtils.sendBroadcast("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_TRANSACTION");
    }

    /**
     * Handles the network product lookup for one new card, then moves that card on to its
     * transaction fetch.
     */
    private class GiftCardProductCallback implements ApiCallbacks.ApiCallback<GetGiftCardProductResponse>
    {
        private String cardNumber;

        GiftCardProductCallback(String cardNumber)
        {
            this.cardNumber = cardNumber;
        }

        @Override
        public void onComplete(GetGiftCardProductResponse response)
        {
            // Replaces the service's most recent product and adds it to the list that
            // saveAndNotify saves.
            product = new ProductModel(response);
            products.add(product);
            // Try getting transactions using new card number
            loadTransactionsByCard(cardNumber);
        }
    }

    /**
     * One instance serves every new card's transaction response. It appends without clearing,
     * because each response belongs to a different card and all of them are saved together.
     */
    private class GiftCardTransactionsCallback
            implements ApiCallbacks.ApiCallback<GetGiftCardTransactionsResponse>
    {
        @Override
        public void onComplete(GetGiftCardTransactionsResponse response)
        {
            List<Transaction> items = response.getTransactions();
            for (Transaction item : items)
            {
                transactions.add(new TransactionModel(item));
            }
            onTransactionsCounted();
        }
    }

    /**
     * Appends the returned cards to the list cleared in prepareState, then hands off to
     * processGiftCards.
     */
    private class GiftCardsCallback implements ApiCallbacks.ApiCallback<GetGiftCardsResponse>
    {
        @Override
        public void onComplete(GetGiftCardsResponse response)
        {
            List<GiftCard> items = response.getGiftCards();
            for (GiftCard item : items)
            {
                cards.add(new CardModel(item));
            }
            processGiftCards();
        }
    }
}
