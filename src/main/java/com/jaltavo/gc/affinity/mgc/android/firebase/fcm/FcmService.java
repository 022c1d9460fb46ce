/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens. A non-empty data payload
 * first refreshes the user session from its sponsor and payment-mean fields. It is then routed on
 * whether it has a card number: card messages schedule a gift-card sync and show a notification
 * that opens the main page, using the product image when it has a URL. Other messages show a
 * help-request notification, filled in from Zendesk when a ticket id is present. New tokens go to
 * the server through the static uploadFcmToken.
 */
package com.jaltavo.gc.affinity.mgc.android.firebase.fcm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltavo.gc.affinity.mgc.android.MainPageActivity;
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest;
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler;
import com.jaltavo.gc.affinity.mgc.android.api.user.FcmTokenSaveCallback;
import com.jaltavo.gc.affinity.mgc.android.api.user.SetFcmTokenRestfulApi;
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;
import com.jaltavo.gc.affinity.mgc.android.customerservice.zendesk.ZendeskHelper;
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao;
import com.jaltavo.gc.affinity.mgc.android.db.repository.ProductDao;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CardModel;
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel;
import com.jaltavo.gc.affinity.mgc.android.id.R;
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager;
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler;
import com.jaltavo.gc.affinity.mgc.android.util.BroadcastUtils;
import com.jaltavo.gc.affinity.mgc.android.util.LocaleUtils;
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils;
import com.jaltavo.gc.affinity.mgc.android.util.NotificationUtils;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import zendesk.support.Comment;
import zendesk.support.Request;
import zendesk.support.Support;
import zendesk.support.User;

public class FcmService extends FirebaseMessagingService
{
    /**
     * Log tag, also used by NotificationImageTarget when an image load fails.
     */
    static final String TAG = FcmService.class.getSimpleName ();

    @Override
    public void onMessageReceived (RemoteMessage remoteMessage)
    {
        super.onMessageReceived (remoteMessage);

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData ();
        String msg = "onMessageReceived message data: " + data;
        if (data != null && ! data.isEmpty ())
        {
            try
            {
                // Runs for every data message before routing; its own failures are caught inside
                // it and do not stop the notification.
                savePaymentMeans (data);
                String cardNumber = data.get ("cardNumber");
                String title = data.get ("title");
                String body = data.get ("body");
                String ticketId = data.get ("ticketId");

                // A non-blank card number selects the card path; anything else takes the
                // help-request path, even when the ticket id is blank.
                if (StringUtils.isNotBlank (cardNumber))
                {
                    // Any exception from the lookup, the sync scheduling or the notification setup
                    // lands in the catch below, which prints it and drops the message.
                    CardModel card = new CardDao ().findByCardNumber (cardNumber);
                    handleCardMessage (card);
                    showCardNotification (card, title, body);
                } else
                {
                    handleTicketMessage (ticketId, title);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
        }
    }

    @Override
    public void onNewToken (String token)
    {
        super.onNewToken (token);
        String msg = "onNewToken: " + token;
        // Sent as soon as Firebase issues the token; if the device is offline or logged out at
        // that moment, nothing is sent.
        uploadFcmToken (this, token);
    }

    /**
     * Static so any component with a Context can push the current token. The request is built only
     * when the network is up and a user is logged in. It carries the business unit id, the phone
     * number, the token and the default locale's tag. It is queued on the shared RequestManager,
     * so its result arrives later through FcmTokenSaveCallback, or through ApiErrorHandler on
     * failure.
     */
    public static void uploadFcmToken (Context context, String token)
    {
        WoodoosApplication application = WoodoosApplication.getInstance ();
        ProfilePreferences appConfig = application.getPreferences ();
        if (NetworkUtils.isConnected (context) &&
                appConfig.isLoggedIn ())
        {
            SetFcmTokenRestfulApi.Request request = new SetFcmTokenRestfulApi.Request ();
            request.setBuId (appConfig.getBuId ());
            request.setMsisdn (appConfig.getPhoneNumber ());
            request.setToken (token);
            request.setPreferredLocale (LocaleUtils.getBccLangTag (Locale.getDefault ()));

            ApplicationApiRequest fcmSaveRequest = new ApplicationApiRequest<> (
                    new SetFcmTokenRestfulApi (request),
                    new FcmTokenSaveCallback (token),
                    new ApiErrorHandler (context));
            RequestManager.getInstance ().enqueue (fcmSaveRequest);
        }
    }

    /**
     * Splits the comma-separated paymentMean value, so "x,y" becomes [x, y], and loads the user
     * session with it only when sponsorBu is non-empty. A missing paymentMean makes split throw,
     * which the catch prints, and no session is loaded.
     */
    private void savePaymentMeans (Map<String, String> data)
    {
        try
        {
            String sponsorBuId = data.get ("sponsorBu");
            String paymentMean = data.get ("paymentMean");
            List<String> paymentMeans = Arrays.asList (paymentMean.split (","));
            if (sponsorBuId != null && ! sponsorBuId.isEmpty ())
            {
                WoodoosApplication.getInstance ().loadUserSession (sponsorBuId, paymentMeans);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * A card that belongs to a parent card, or whose product has child items, triggers a sync of
     * the whole purchase; a standalone card is synced by its own number.
     */
    private void handleCardMessage (CardModel card)
    {
        if (card.hasParentCard () || card.getProduct ().hasChildItems ())
        {
            SyncScheduler.updateGiftCardForPurchase (this);
        } else
        {
            SyncScheduler.updateGiftCardByCardNumber (this, card.getCardNumber ());
        }
    }

    /**
     * The notification opens the Zendesk request list. With a ticket id, the unread count is
     * refreshed and the request is fetched asynchronously, so the notification is shown from the
     * callback. On error it uses the pushed title with no body. Without a ticket id, the pushed
     * title is shown at once with no body.
     */
    private void handleTicketMessage (String ticketId, final String title)
    {
        final Intent intent = new Intent ("com.jaltavo.gc.affinity.mgc.android.intent.action.GOTO_ZENDESK_REQUESTLIST");
        if (StringUtils.isNotBlank (ticketId))
        {
            refreshHelpUnreadCount ();
            ZendeskHelper.fetchRequest (ticketId, new ZendeskCallback<Request> ()
            {
                @Override
                public void onSuccess (Request request)
                {
                    Comment comment = request.getLastComment ();
                    // Takes the first commenting agent; with no agent it falls back to the pushed
                    // title.
                    List<User> agents = request.getLastCommentingAgents ();
                    // The title joins the agent name and the subject with a hyphen: agent A and
                    // subject S give "A-S".
                    String finalTitle = (agents == null || agents.isEmpty ()) ? title
                            : agents.get (0).getName () + "-" + request.getSubject ();
                    // A request with no last comment gets an empty body rather than null.
                    String finalBody = comment == null ? StringUtils.EMPTY : comment.getBody ();
                    showNotification (intent, finalTitle, finalBody,
                            "com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_HELP_UNREAD_COUNT");
                }

                @Override
                public void onError (ErrorResponse errorResponse)
                {
                    String finalBody = null;
                    showNotification (intent, title, finalBody,
                            "com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_HELP_UNREAD_COUNT");
                }
            });
        } else
        {
            String finalBody = null;
            showNotification (intent, title, finalBody,
                    "com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_HELP_UNREAD_COUNT");
        }
    }

    /**
     * On success broadcasts UPDATE_HELP_UNREAD_COUNT without reading the returned list. An error
     * callback does nothing, and an exception thrown while starting the fetch is only printed.
     */
    private void refreshHelpUnreadCount ()
    {
        try
        {
            Support.INSTANCE.provider ().requestProvider ().getAllRequests (new ZendeskCallback<List<Request>> ()
            {
                @Override
                public void onSuccess (List<Request> result)
                {
                    Intent intent = new Intent ("com.jaltavo.gc.affinity.mgc.android.intent.action.UPDATE_HELP_UNREAD_COUNT");
                    BroadcastUtils.sendBroadcast (intent);
                }

                @Override
                public void onError (ErrorResponse errorResponse)
                {

                }
            });
        } catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * NEW_TASK lets a service context start the activity, and CLEAR_TASK replaces any existing
     * task. The notification is shown only if the card's product is stored locally: with an empty
     * image URL the launcher icon is used at once, otherwise the image is downloaded first.
     */
    private void showCardNotification (CardModel card, String title, String body)
    {
        Intent intent = new Intent (this, MainPageActivity.class);
        intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra ("com.jaltavo.gc.affinity.mgc.android.intent.extra.CARD_NUMBER", card.getCardNumber ());
        intent.putExtra ("com.jaltavo.gc.affinity.mgc.android.intent.extra.WANT_TO_UPDATE_DATA_FROM_SERVER", true);

        ProductDao productDao = new ProductDao ();
        ProductModel product = productDao.findByItemCode (card.getItemCode ());
        if (product != null)
        {
            String imageUrl = product.getImageUrl ();
            if (imageUrl.isEmpty ())
            {
                Bitmap uri = BitmapFactory.decodeResource (getResources (), R.drawable.ic_launcher);
                showImageNotification (intent, title, body, uri);
            } else
            {
                NotificationImageLoader imageLoader = new NotificationImageLoader (this, imageUrl,
                        intent, title, body);
                // Picasso's into must be called on the main thread, and onMessageReceived runs off
                // it, so the loader is posted to the main looper.
                new Handler (Looper.getMainLooper ()).post (imageLoader);
            }
        }
        // Runs whether or not a notification was shown.
        SyncScheduler.updateMessagesNow (this);
    }

    /**
     * Package-private so NotificationImageTarget can call it once the bitmap arrives.
     */
    final void showImageNotification (Intent intent, String title, String body, Bitmap bitmap)
    {
        NotificationUtils.showBitmapNotification (this, intent, 0, title, body, bitmap);
    }

    /**
     * The last argument becomes the action string of showActionNotification; every caller here
     * passes UPDATE_HELP_UNREAD_COUNT.
     */
    private void showNotification (Intent intent, String title, String body, String SAVE_COMMENT)
    {
        NotificationUtils.showActionNotification (this, intent, 0, title, body, SAVE_COMMENT);
    }
}
