/*
 * Shows the user's inbox list, loading messages through a MessageLoader and keeping local storage,
 * the list and the server in step. Loaded messages reach InboxAdapter through the loader
 * callbacks. Deleting or marking read first changes MessageDao and broadcasts the force-load
 * action so the loader restarts. It then sends the affected sequence numbers to the server through
 * updateMessageStatuses. A local receiver, registered only between onResume and onPause, turns
 * that action into restartLoader calls with the same loader id that initLoader uses. The title
 * bar's right action switches between marking all read and deleting all, depending on whether any
 * message has status "U".
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.inbox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltavo.gc.affinity.mgc.android.api.ApiException
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.user.UpdateUserMessageStatusRestfulApi
import com.jaltavo.gc.affinity.mgc.android.db.repository.MessageDao
import com.jaltavo.gc.affinity.mgc.android.loader.list.MessageLoader
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.message.MessageModel
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ConfirmDialog
import com.silverhetch.aura.view.measures.DP
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

class InboxFragment : BaseFragment(), LoaderManager.LoaderCallbacks<List<MessageModel>> {

    private lateinit var adapter: InboxAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Any LOADER_FORCE_LOAD_MESSAGE broadcast, including the ones this fragment sends after bulk
     * changes, discards the current loader and starts a fresh load; initLoader alone would keep
     * handing back the existing loader's data.
     */
    private val loaderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LoaderManager.getInstance(this@InboxFragment).restartLoader(100003, Bundle(), this@InboxFragment)
        }
    }

    /**
     * Needs an attached activity because of activity!!; confirming deletes every message, while
     * declining only closes the dialog.
     */
    private fun showDeleteAllDialog() {
        val activity = activity!!
        val confListener = object : ConfirmDialog.ConfirmListener {
            override fun onNo(dialog: BaseDialog?) {
                dialog?.dismiss()
            }

            override fun onYes(dialog: BaseDialog?) {
                deleteAllMessages()
                dialog?.dismiss()
            }

        }
        ConfirmDialog(activity, false, getString(R.string.All_the_messages_will_be_deleted__continue_), confListener)
                .show()
    }

    private fun showMarkAllReadDialog() {
        val activity = activity!!
        val confListener = object : ConfirmDialog.ConfirmListener {
            override fun onNo(dialog: BaseDialog?) {
                dialog?.dismiss()
            }

            override fun onYes(dialog: BaseDialog?) {
                markUnreadAsRead()
                dialog?.dismiss()
            }
        }
        ConfirmDialog(activity, false, getString(R.string.All_the_messages_will_be_marked_as_read__continue_), confListener)
                .show()
    }

    /**
     * The server report uses the adapter's list as it stands before adapter.clear(), so the clear
     * must stay after updateMessageStatuses; the restarted load runs asynchronously, so it
     * delivers its data only after this method returns.
     */
    private fun deleteAllMessages() {
        MessageDao().markAllDeleted()
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE"))

        // A message without a sequence number contributes an empty entry, so ids a, null and c
        // become "a;;c" after joining.
        val seqNumbers = adapter.messageList.let { list -> Array(list.size) { list[it].seqNumber ?: "" } }
        // "D" marks the messages as deleted on the server
        updateMessageStatuses(seqNumbers, "D")
        adapter.clear()
        updateTitleBarAction()
    }

    /**
     * The id and args are not checked, so every loader this fragment creates is a MessageLoader
     * over a new MessageDao.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<MessageModel>> {
        return MessageLoader(context!!, MessageDao())
    }

    /**
     * A null result is ignored, which also leaves the refresh spinner running.
     */
    override fun onLoadFinished(loader: Loader<List<MessageModel>>, data: List<MessageModel>?) {
        data?.let {
            adapter.setData(it)
            refreshLayout.isRefreshing = false
            updateEmptyView()
            updateTitleBarAction()
        }
    }

    /**
     * Does nothing while there is no view; the empty view is visible exactly when the adapter
     * holds no items.
     */
    private fun updateEmptyView() {
        view?.let {
            it.findViewById<View>(R.id.inbox_emptyView)?.let {
                it.findViewById<TextView>(R.id.emptyView_title).text = getString(R.string.No_messages)
                it.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * When the fragment was built by newInstanceWithSeq, it replaces itself with the mail detail
     * for that sequence number as soon as it is created.
     */
    private fun readSeqArgument() {
        if (arguments?.containsKey("ARG_SEQ_NUMBER") == true) {
            replaceFragment(InboxMailFragment.factory.newInstance(arguments?.getString("ARG_SEQ_NUMBER") ?: ""))
        }
    }

    /**
     * The "U" filter reads the adapter list before adapter.markUnreadAsRead() is called, so the
     * statuses sent to the server are those shown before the local update.
     */
    private fun markUnreadAsRead() {
        MessageDao().markSentAsRead()
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE"))
        // only the unread ("U") messages are reported as read ("R")
        val seqNumbers = adapter.messageList.filter { it.status == "U" }
                .let { list -> Array(list.size) { list[it].seqNumber ?: "" } }
        updateMessageStatuses(seqNumbers, "R")
        adapter.markUnreadAsRead()
        updateTitleBarAction()
    }

    /**
     * Takes ids that are already joined; success and each of the three error callbacks all stop
     * the refresh spinner. The request context comes from view!!, so this needs the view to exist.
     */
    private fun sendStatusUpdate(seqNumbers: String, status: String) {
        RequestManager.getInstance().enqueue(ApiRequest(view!!.context, UpdateUserMessageStatusRestfulApi(UpdateUserMessageStatusRestfulApi.Request().apply {
                    this.seqNumbers = seqNumbers
                    this.status = status
                }), object : ApiCallbacks.ApiCallback<ApiResponse> {
                    override fun onComplete(response: ApiResponse?) {
                        refreshLayout.isRefreshing = false
                    }
                }, object : ApiErrorHandler(context!!) {

                    override fun onConnectionError(e: Throwable) {
                        super.onConnectionError(e)
                        refreshLayout.isRefreshing = false
                    }

                    override fun onApiError(error: ApiException) {
                        super.onApiError(error)
                        refreshLayout.isRefreshing = false
                    }

                    override fun onHttpError(statusCode: Int, timedOut: Boolean) {
                        super.onHttpError(statusCode, timedOut)
                        refreshLayout.isRefreshing = false
                    }

                },
                false))
    }

    /**
     * Joins the ids with ";" and no trailing separator: ["11","12","13"] gives "11;12;13", a
     * single id is sent unchanged, and an empty array still sends one request with an empty
     * string.
     */
    private fun updateMessageStatuses(seqNumbers: Array<String>, status: String) {
        val builder = StringBuilder()
        seqNumbers.forEachIndexed { index, s ->
            if (index != 0) builder.append(";")
            builder.append(s)
        }
        val seqNumbersInOneString = builder.toString()
        sendStatusUpdate(seqNumbersInOneString, status)
    }

    /**
     * Hides the action for an empty list; with at least one "U" message it shows Read All,
     * otherwise Delete All, matching the choice the click listener makes. requireView throws if
     * this runs after the view is destroyed.
     */
    private fun updateTitleBarAction() {
        val hasMessages = !adapter.messageList.isEmpty()
        StreamSupport.stream(adapter.messageList).filter { it.status == "U" }.collect(Collectors.toList()).let {
            requireView().findViewById<TextView>(R.id.inboxTitleBar_rightAction).apply {
                visibility = if (hasMessages) View.VISIBLE else View.GONE
                setText(getString(if (it.size != 0) {
                    R.string.Read_All
                } else {
                    R.string.Delete_All
                }))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readSeqArgument()
    }

    override fun setupViews(fragmentView: View) {
    }

    override fun setupListeners(fragmentView: View) {
    }

    override fun saveState(outState: Bundle) {
    }

    override fun restoreState(savedInstanceState: Bundle) {
    }

    override fun initData() {
    }

    override fun getLayoutResId() = R.layout.fragment_inbox

    override fun getScreenTag(): String = Companion.getClassName()

    override fun onLoaderReset(loader: Loader<List<MessageModel>>) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Broadcasts sent while the fragment is paused are not received, so a forced load requested
     * then does not happen.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(loaderReceiver)
    }

    /**
     * initLoader reuses an existing loader with this id, so resuming does not force a reload by
     * itself; only the receiver's restartLoader does.
     */
    override fun onResume() {
        super.onResume()
        LoaderManager.getInstance(this).initLoader(100003, Bundle(), this)
        LocalBroadcastManager.getInstance(context!!).registerReceiver(loaderReceiver, IntentFilter("com.jaltavo.gc.affinity.mgc.android.intent.action.LOADER_FORCE_LOAD_MESSAGE"))
        updateEmptyView()
    }

    companion object {

        fun getClassName(): String {
            return InboxFragment::class.java.name
        }

        fun newInstance(): Fragment {
            val fragment = InboxFragment()
            return fragment
        }

        /**
         * The sequence number stored here is read back by readSeqArgument in onCreate.
         */
        fun newInstanceWithSeq(seq: String): Fragment {
            val fragment = InboxFragment()
            fragment.arguments = Bundle().apply {
                putString("ARG_SEQ_NUMBER", seq)
            }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The light status bar flag and statusBarColor need API 23, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            activity!!.window.statusBarColor = Color.WHITE
        }
        view.findViewById<TextView>(R.id.inboxTitleBar_title).setText(getString(R.string.Inbox))
        // Tapping a row opens the mail detail; a missing sequence number is passed as an empty
        // string.
        adapter = InboxAdapter { clickedItem ->
            replaceFragment(InboxMailFragment.factory.newInstance(clickedItem.seqNumber ?: ""))
        }
        view.findViewById<RecyclerView>(R.id.inbox_listView).apply {
            adapter = this@InboxFragment.adapter
            // The divider is a bitmap 1dp wide and 1dp high, converted to device pixels and filled
            // with #EDEDED.
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(BitmapDrawable(resources, Bitmap.createBitmap(DP(context, 1f).px().toInt(), DP(context, 1f).px().toInt(), Bitmap.Config.ARGB_8888).apply { eraseColor(Color.parseColor("#EDEDED")) }))
            })
            // a swiped message is deleted locally and reported as deleted ("D")
            ItemTouchHelper(SwipeToDelete({ position ->
                this@InboxFragment.adapter.getItem(position).apply {
                    removeAndNotify()
                    sendStatusUpdate(seqNumber ?: "", "D")
                }
                // The item is read with getItem before removeItem runs, because removal shifts
                // later positions and the same index would then point at another message.
                this@InboxFragment.adapter.removeItem(position)
                updateEmptyView()
            })).attachToRecyclerView(this)
        }
        view.findViewById<TextView>(R.id.inboxTitleBar_rightAction).apply {
            setText(getString(R.string.Read_All))
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // This is the same unread check as in updateTitleBarAction: any "U" message
                    // leads to the mark-read dialog, and none leads to the delete-all dialog.
                    adapter.messageList.let { list ->
                        StreamSupport.stream(list).filter {
                            it.status == "U"
                        }.collect(Collectors.toList()).let {
                            if (it.size == 0) {
                                showDeleteAllDialog()
                            } else {
                                showMarkAllReadDialog()
                            }
                        }
                    }
                }
            })
        }
        // Pulling to refresh schedules a message sync; the spinner is cleared when the loader
        // delivers data or when a status request finishes.
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.inbox_refreshLayout).apply {
            setOnRefreshListener(RefreshListener(view))
        }
        updateTitleBarAction()
    }
}
