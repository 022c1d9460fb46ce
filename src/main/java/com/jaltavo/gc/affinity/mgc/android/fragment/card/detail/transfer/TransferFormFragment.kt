/*
 * Builds the transfer form from the card number, approach and amount passed under
 * TransferSheetFragment's keys. The approach chooses the icon and name shown, through
 * ApproachProvider, and the receiver field's hint, keyboard and visibility. An attachment picked
 * in AttachFileDialog comes back through onActivityResult and is kept as a local file. send checks
 * the receiver and the file size, and uploads through UploadDialog when there is a file. transfer
 * then posts TransferGiftCardRestfulApi, and onTransferred syncs the card, passes the server's
 * text on and closes the parent dialog.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.customer.TransferGiftCardResponse
import com.jaltavo.gc.affinity.mgc.android.api.customer.TransferGiftCardRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.db.repository.CardDao
import com.jaltavo.gc.affinity.mgc.android.db.repository.LocaleCurrencyDao
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment.Companion.ARG_AMOUNT
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment.Companion.ARG_APPROACH
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment.Companion.ARG_BENEFICIARY
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment.Companion.ARG_CARD_NUMBER
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment.Companion.ARG_SHARE_CLASS
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.TransferSheetFragment.Companion.ARG_SHARE_PACKAGE
import com.jaltavo.gc.affinity.mgc.android.fragment.card.detail.transfer.share2.ApproachProvider
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.storage.MediaStorage
import com.jaltavo.gc.affinity.mgc.android.storage.upload.UploadDialog
import com.jaltavo.gc.affinity.mgc.android.support.o26.service.SyncScheduler
import com.jaltavo.gc.affinity.mgc.android.util.CurrencyFormatter
import com.jaltavo.gc.affinity.mgc.android.view.media.MimeTypeReadyMedia
import java.io.File
import java.math.BigDecimal
import java.util.UUID

/**
 * The transfer form: who receives the card (a phone number for SMS, an address for e-mail), the sender's
 * name, a message and an attached photo, video or voice note. Send uploads the attachment to the media
 * store, transfers the card, and hands the server's text for the receiver to the approach's app.
 */
class TransferFormFragment : Fragment() {

    /**
     * Arguments are read lazily on first use. Missing values become an empty card number and
     * approach, and a zero amount.
     */
    private val cardNumber by lazy { arguments?.getString(ARG_CARD_NUMBER) ?: "" }
    private val approach by lazy { arguments?.getString(ARG_APPROACH) ?: "" }
    private val amount by lazy { arguments?.getSerializable(ARG_AMOUNT) as? BigDecimal ?: BigDecimal.ZERO }

    /** The attached file, once AttachFileDialog delivered it. */
    private var attachment: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_transfer_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appItem = ApproachProvider(view.context, approach).value()
        view.findViewById<ImageView>(R.id.transferForm_typeIcon).setImageDrawable(appItem.icon)
        view.findViewById<TextView>(R.id.transferForm_typeText).text = appItem.name
        // The currency comes from the locally stored card. If the card or its product is not
        // found, CurrencyFormatter receives a null currency.
        view.findViewById<TextView>(R.id.transferForm_amount).text = CurrencyFormatter.formatCurrency(
            view.context, amount, CardDao().findByCardNumber(cardNumber)?.product?.currency, LocaleCurrencyDao()
        )
        view.findViewById<EditText>(R.id.transferForm_beneficiary).apply {
            // Only "mobile" and "token" show the field. Any other approach hides it, but a
            // beneficiary from the arguments is still put into it below and sent with the
            // transfer.
            when (approach) {
                "mobile" -> {
                    setHint(R.string.Phone_number)
                    inputType = InputType.TYPE_CLASS_PHONE
                }
                "token" -> {
                    setHint(R.string.Email)
                    inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
                }
                // the receiver comes from the scanned code, or is picked in the messaging app
                else -> visibility = View.GONE
            }
            setText(arguments?.getString(ARG_BENEFICIARY) ?: "")
        }
        // The sender name starts as the profile's first name and can be edited before sending.
        view.findViewById<EditText>(R.id.transferForm_senderName)
            .setText(WoodoosApplication.getInstance().preferences.profile.firstName ?: "")
        view.findViewById<View>(R.id.transferForm_attachButton).setOnClickListener {
            AttachFileDialog().apply {
                // Making this fragment the target is what routes the dialog's result back to
                // onActivityResult under REQUEST_ATTACH.
                setTargetFragment(this@TransferFormFragment, REQUEST_ATTACH)
            }.show(parentFragmentManager, null)
        }
        view.findViewById<View>(R.id.transferForm_sendButton).setOnClickListener { send() }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks leave the current attachment as it is.
        if (requestCode == REQUEST_ATTACH && resultCode == Activity.RESULT_OK) {
            // A result with no URI is ignored and keeps the earlier attachment.
            val uri = data?.data ?: return
            // If localFile returns null, any earlier attachment is dropped and its label is
            // hidden.
            attachment = localFile(uri)
            view?.findViewById<TextView>(R.id.transferForm_attachment)?.apply {
                text = attachment?.name ?: ""
                visibility = if (attachment == null) View.GONE else View.VISIBLE
            }
        }
    }

    /** The attachment as a file: a file URI as it is, a content URI copied into the cache first. */
    private fun localFile(uri: Uri): File? {
        // A URI without a scheme is treated as a plain file path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path?.let { File(it) }
        val type = MimeTypeReadyMedia(requireContext(), uri.toString()).mediaType()
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(requireContext().contentResolver.getType(uri))
        // The cache name depends only on the media type and the extension, so a later attachment
        // of the same kind overwrites the earlier copy. Without a known extension, no dot is
        // added.
        val copy = File(requireContext().cacheDir, "attachment_" + type + (extension?.let { ".$it" } ?: ""))
        // Any exception while opening or copying the content makes the attachment null.
        return try {
            requireContext().contentResolver.openInputStream(uri)?.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            }
            copy
        } catch (e: Exception) {
            null
        }
    }

    private fun send() {
        val view = view ?: return
        val beneficiary = view.findViewById<EditText>(R.id.transferForm_beneficiary).text.toString().trim()
        // Only the two approaches that show the field require a receiver. The others may send an
        // empty one.
        if ((approach == "mobile" || approach == "token") && beneficiary.isEmpty()) {
            Toast.makeText(view.context, R.string.Please_enter_the_receiver, Toast.LENGTH_SHORT).show()
            return
        }
        val file = attachment
        // With no attachment, the transfer goes out at once with no media type or URL.
        if (file == null) {
            transfer(beneficiary, null, null)
            return
        }
        // The size limit is checked before any upload. The toast names the configured threshold
        // with its unit.
        if (!WoodoosApplication.isFileSizeAllowed(file)) {
            val config = WoodoosApplication.getInstance().appConfig
            Toast.makeText(
                view.context,
                getString(R.string.The_file_is_larger_than___, config.uploadFileSizeThreshold.toString() + " " + config.uploadFileSizeThresholdUnit),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // An empty media type falls back to "image", which also chooses the storage folder below.
        val mediaType = MimeTypeReadyMedia(view.context, Uri.fromFile(file).toString()).mediaType().ifEmpty { "image" }
        // The upload name is a random UUID plus the file's extension, dot included: clip.mp4 gives
        // "<uuid>.mp4". A name with no dot has lastIndexOf -1, coerced to 0, so the whole file
        // name is appended.
        val uploadName = UUID.randomUUID().toString() + file.name.substring(file.name.lastIndexOf('.').coerceAtLeast(0))
        UploadDialog(
            requireActivity(),
            mediaType,
            file.absolutePath,
            uploadName,
            WoodoosApplication.getInstance().appConfig.uploadFileSizeThresholdUnit
        ) {
            // The callback given to UploadDialog builds the media URL from the same folder and
            // upload name used for the upload, and only then starts the transfer. A null URL is
            // sent as null.
            transfer(beneficiary, mediaType, MediaStorage.buildMediaUrl(MediaStorage.getMediaTypeFolder(mediaType), uploadName)?.toString())
        }.show()
    }

    private fun transfer(beneficiary: String, mediaType: String?, mediaUrl: String?) {
        // If the view is gone by the time this runs, nothing is sent.
        val view = view ?: return
        val context = view.context
        val preferences = WoodoosApplication.getInstance().preferences
        RequestManager.getInstance().enqueue(
            ApiRequest(
                context,
                TransferGiftCardRestfulApi(
                    TransferGiftCardRestfulApi.Request().apply {
                        buId = preferences.buId
                        msisdn = preferences.phoneNumber
                        cardNumber = this@TransferFormFragment.cardNumber
                        amount = this@TransferFormFragment.amount
                        approach = this@TransferFormFragment.approach
                        this.beneficiary = beneficiary
                        // The message and sender name are read when the request is built, which on
                        // the upload path is after the upload's callback rather than at the tap on
                        // Send.
                        message = view.findViewById<EditText>(R.id.transferForm_message).text.toString()
                        senderName = view.findViewById<EditText>(R.id.transferForm_senderName).text.toString()
                        this.mediaType = mediaType
                        this.mediaUrl = mediaUrl
                    }
                ),
                object : ApiCallbacks.ApiCallback<TransferGiftCardResponse> {
                    // The result may be null. onTransferred still runs, and the shared text then
                    // becomes empty.
                    override fun onComplete(result: TransferGiftCardResponse?) {
                        onTransferred(context, beneficiary, result)
                    }
                },
                ApiErrorHandler(context),
                true
            )
        )
    }

    /** The card left: both it and its history are synced, and the receiver is told the approach's way. */
    private fun onTransferred(context: android.content.Context, beneficiary: String, result: TransferGiftCardResponse?) {
        SyncScheduler.updateGiftCardByCardNumber(context, cardNumber)
        SyncScheduler.updateTransactionByCardNumber(context, cardNumber)
        // The description and URL are joined by a newline, and either one that is null is skipped.
        // If both are null, the text is empty.
        val text = listOfNotNull(result?.sendingDescription, result?.sendingUrl).joinToString("\n")
        val sharePackage = arguments?.getString(ARG_SHARE_PACKAGE) ?: ""
        // A share package given in the arguments overrides the approach. With a class as well,
        // that exact activity is targeted; otherwise any activity in the package may take the
        // text.
        val intent = when {
            sharePackage.isNotEmpty() -> Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                val shareClass = arguments?.getString(ARG_SHARE_CLASS) ?: ""
                if (shareClass.isNotEmpty()) setClassName(sharePackage, shareClass) else setPackage(sharePackage)
            }
            // The receiver is URI-encoded so characters such as + or spaces survive inside the
            // smsto: address.
            approach == "mobile" -> Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(beneficiary))).apply {
                putExtra("sms_body", text)
            }
            approach == "token" -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(beneficiary))).apply {
                putExtra(Intent.EXTRA_SUBJECT, result?.sendingName ?: "")
                putExtra(Intent.EXTRA_TEXT, text)
            }
            else -> null
        }
        // The toast appears whether or not an app is found to carry the text.
        Toast.makeText(context, R.string.The_card_was_sent, Toast.LENGTH_SHORT).show()
        if (intent != null) {
            try {
                // NEW_TASK allows starting the activity from a context that may not be an
                // activity. If no app handles the intent, the exception is swallowed and the
                // parent dialog is still closed.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
            }
        }
        (parentFragment as? DialogFragment)?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
    }

    private companion object {
        /**
         * Request code that links AttachFileDialog's result to this fragment in onActivityResult.
         */
        const val REQUEST_ATTACH = 1003
    }
}
