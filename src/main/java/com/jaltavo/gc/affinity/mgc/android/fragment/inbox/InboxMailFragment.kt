/*
 * Shows one inbox message in full. It loads the message by the sequence number passed through
 * newInstance, marks it read locally and on the server, and fills the title bar, date, time,
 * sender, title, content and a media view. The fragment also supplies MediaPlayers to that media
 * view and keeps each one it hands out, so onDestroyView can release them along with the Picasso
 * instance built for the view. Deleting goes through a confirm dialog, then removes the message
 * locally, queues a "D" status request and pops the back stack.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.inbox

import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.user.UpdateUserMessageStatusRestfulApi
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ConfirmDialog
import com.jaltavo.gc.affinity.mgc.android.view.media.MediaViewProvider
import com.jaltavo.gc.affinity.mgc.android.view.media.MessageMedia
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.resource.VideoThumbnailRequestHandler
import com.squareup.picasso.Picasso
import common.value.source.ValueProvider
import java.util.Date

class InboxMailFragment : BaseFragment(), ValueProvider<MediaPlayer> {


    //  region Override methods
    override fun getLayoutResId(): Int = R.layout.fragment_inbox_mail
    override fun getScreenTag(): String = InboxMailFragment::class.java.simpleName

    override fun initData() {
    }

    override fun setupViews(fragmentView: View) {
    }

    override fun setupListeners(fragmentView: View) {
    }

    override fun saveState(outState: Bundle) {
    }

    override fun restoreState(savedInstanceState: Bundle) {
    }

    override fun value(): MediaPlayer {
        // Each call creates a new player and records it in players; the fragment, not the caller,
        // releases it in onDestroyView.
        return MediaPlayer().apply { players.add(this) }
    }

    //    region Lifecycle
    override fun onDestroyView() {
        super.onDestroyView()
        players.onEach { it.release() }
        players.clear()
        // Clearing the field after shutdown means a later onDestroyView finds null and does not
        // shut the same instance down twice; onViewCreated builds a fresh one.
        picasso?.shutdown()
        picasso = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, dark status bar icons are requested so they stay visible on the
            // white status bar set on the next line.
            view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            activity!!.window.statusBarColor = Color.WHITE
        }

        // A missing argument makes the lookup use an empty string, and when no message is found an
        // empty MessageModel is used, so the lateinit field is set before the rest of this method
        // reads it.
        message = MessageDao().findBySeqNumber(arguments?.getString("ARG_ID") ?: "") ?: MessageModel()

        run {  // Marking as read
            // The local copy is marked read first; the server update below uses a callback that
            // ignores its response.
            message.markAsRead()

            RequestManager.getInstance().enqueue(ApiRequest(view.context,
                    UpdateUserMessageStatusRestfulApi(UpdateUserMessageStatusRestfulApi.Request().also {
                        it.seqNumbers = message.seqNumber
                        it.status = "R"
                    }),
                    ReadStatusCallback(), ApiErrorHandler(view.context), false))
        }

        run {  // Top Bar
            view.findViewById<TextView>(R.id.inboxTitleBar_title).apply {
                text = getString(R.string.Inbox)
            }
            view.findViewById<TextView>(R.id.inboxTitleBar_rightAction).apply {
                text = getString(R.string.Delete)
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setOnClickListener {
                    ConfirmDialog(activity!!, false, getString(R.string.Delete),
                            object : ConfirmDialog.ConfirmListener {
                                override fun onNo(dialog: BaseDialog?) {
                                    dialog?.dismiss()
                                }

                                override fun onYes(dialog: BaseDialog?) {
                                    dialog?.dismiss()
                                    // The local removal runs before the server delete request; a
                                    // failed request is not rolled back locally.
                                    message.removeAndNotify()
                                    forwardDelete(message.seqNumber ?: "")
                                    // Leaves the mail screen only after forwardDelete has queued
                                    // its request, because forwardDelete still needs this
                                    // fragment's view.
                                    fragmentManager?.popBackStack()
                                }
                            }).show()
                }
            }
            view.findViewById<ImageView>(R.id.inboxTitleBar_leftAction).apply {
                setImageResource(R.drawable.ic_chevron_left)
                setOnClickListener { fragmentManager?.popBackStack() }
            }
        }

        // Date treats message.time as milliseconds since the epoch, formatted with the device's
        // date format; the next line shows the time of day of the same instant.
        view.findViewById<TextView>(R.id.textView24).apply { text = android.text.format.DateFormat.getDateFormat(view.context).format(Date(message.time)) }
        view.findViewById<TextView>(R.id.textView25).apply { text = android.text.format.DateFormat.getTimeFormat(view.context).format(Date(message.time)) }
        view.findViewById<TextView>(R.id.inboxMail_sender).apply { text = message.senderId ?: "" }
        view.findViewById<View>(R.id.imageView5).apply { visibility = View.INVISIBLE }
        view.findViewById<TextView>(R.id.inboxMail_title).apply { text = message.title ?: "" }
        view.findViewById<TextView>(R.id.inboxMail_content).apply { text = message.formatContent() }
        // This fragment is passed as the MediaPlayer provider, so any players the media view
        // creates are released in onDestroyView. The video preview needs a Picasso that reads
        // "video_thumbnail:" requests.
        view.findViewById<ViewGroup>(R.id.inboxMail_contentBlock).apply { addView(MediaViewProvider(activity!!, MessageMedia(message), this, Picasso.Builder(view.context.applicationContext).addRequestHandler(VideoThumbnailRequestHandler()).build().also { picasso = it }, this@InboxMailFragment).value()) }

    }
//    endregion

    //  region Custom methods
    private fun forwardDelete(seqNumbers: String) {
        // Reads the fragment's view and context with non-null assertions, so it must run while the
        // view is attached, as onYes does before popping the back stack.
        RequestManager.getInstance().enqueue(ApiRequest(view!!.context,
                UpdateUserMessageStatusRestfulApi(UpdateUserMessageStatusRestfulApi.Request().also {
                    it.seqNumbers = seqNumbers
                    it.status = "D"
                }),
                DeleteStatusCallback(), ApiErrorHandler(context!!), false))
    }

    //  region Resource Loader
    private lateinit var message: MessageModel
    private val players = ArrayList<MediaPlayer>()
    private var picasso: Picasso? = null
    //  endregion

    private class ReadStatusCallback : ApiCallbacks.ApiCallback<ApiResponse> {
        /**
         * Both status callbacks ignore the response, so this screen does not react to the outcome
         * of the read and delete updates.
         */
        override fun onComplete(response: ApiResponse?) {}
    }

    private class DeleteStatusCallback : ApiCallbacks.ApiCallback<ApiResponse> {
        override fun onComplete(response: ApiResponse?) {}
    }
    //  endregion

    //  region Companion object
    companion object factory {
        /**
         * Stores the sequence number under "ARG_ID", the key onViewCreated reads when it looks the
         * message up.
         */
        fun newInstance(seqNumber: String): Fragment {
            return InboxMailFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_ID", seqNumber)
                }
            }
        }
    }
    //  endregion
}
