/*
 * Lets the user pick a start day and an end day, then reports the range to each parent fragment,
 * target fragment or activity that implements DateRange. The dates are held in startDate and
 * endDate as millisecond values, with 0 meaning unset. They are seeded from the arguments set by
 * newInstance, changed through the DatePickerSelectEvent callbacks and shown in two TextViews.
 * Each TextView opens a child DatePickerDialogFragment with request code 1 or 2, and the callbacks
 * use that code to choose which field to change.
 */
package com.jaltavo.gc.affinity.mgc.android.view.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.range.time.DayBoundsRangeValue
import common.value.source.ConstantValueProvider
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.view.dialog.DatePickerDialogFragment
import java.util.TimeZone

class DateRangePickerDialogFragment : DialogFragment(), DatePickerDialogFragment.DatePickerSelectEvent {

    ///////////
    // FIELDS
    ///////////
    private var startDate: Long = 0
    private var endDate: Long = 0
 
    /**
     * Built on first use from the application context, so it must not be touched before the
     * fragment is attached. Its first use is in onViewCreated.
     */
    private val format by lazy {
        android.text.format.DateFormat.getDateFormat(requireContext().applicationContext)
    }

    ////////////////////
    // PRIVATE METHODS
    ////////////////////
    private fun updateStartDate(date: Long) {
        startDate = date
        startDateTextView.text = if (date != 0L) format.format(date) else ""
    }

    private fun updateEndDate(date: Long) {
        endDate = date
        endDateTextView.text = if (date != 0L) format.format(date) else ""
    }

    //////////////////////////////////////////////////
    // DatePickerDialogFragment.DatePickerSelectEvent
    //////////////////////////////////////////////////
    // Request code 1 is the start date, 2 the end date
    override fun onDateCleared(requestCode: Int) {
        // Does the same as updateStartDate or updateEndDate with 0; any other request code is
        // ignored.
        when (requestCode) {
            1 -> {
                startDate = 0L
                startDateTextView.text = ""
            }
            2 -> {
                endDate = 0L
                endDateTextView.text = ""
            }
        }
    }

    override fun onDateSelected(date: Long, requestCode: Int) {
        when (requestCode) {
            1 -> updateStartDate(date)
            2 -> updateEndDate(date)
        }
    }

    ////////////
    // WIDGETS
    ////////////
    private lateinit var startDateTextView: TextView

    private lateinit var endDateTextView: TextView


    ////////////
    // OVERRIDE
    ////////////
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or keys leave a date at 0, meaning unset, so its text stays empty.
        startDate = arguments?.getLong(ARG_START_DATE, 0L) ?: 0L
        endDate =  arguments?.getLong(ARG_END_DATE, 0L) ?: 0
    }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_date_selector, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

         // Bundle.getLong returns 0 for a missing key, so an absent bound reaches the picker as 0.
         val earliestDate =   arguments?.getLong(ARG_EARLIST_DATE) ?: 0L
         val latestDate =   arguments?.getLong(ARG_LATEST_DATE) ?: 0L

        // Throws if the fragment was built without arguments, but newInstance always sets them.
        // The code is handed back unchanged to DateRange listeners.
        val requestCode = arguments!!.getInt(ARG_REQUEST_CODE)

        startDateTextView = view.findViewById<TextView>(R.id.dialogDateSelector_startDate).apply {
            setOnClickListener {
                DatePickerDialogFragment.newInstance(1, earliestDate, latestDate)
                        .show(childFragmentManager, null)
            }
        }

        endDateTextView =  view.findViewById<TextView>(R.id.dialogDateSelector_endDate).apply {
            setOnClickListener {
                DatePickerDialogFragment.newInstance(2, earliestDate, latestDate)
                        .show(childFragmentManager, null)
            }
        }

        // Shows the dates seeded in onCreate now that the views exist.
        updateStartDate(startDate)
        updateEndDate(endDate)

        view.apply {
            findViewById<View>(R.id.dialogDateSelector_cancel).setOnClickListener {

                dismiss()
            }

            findViewById<View>(R.id.dialogDateSelector_search).setOnClickListener {
                // While either date is still 0, a tap does nothing and the dialog stays open.
                if (startDate != 0L && endDate != 0L) {


                    // The pair goes in as (endDate, startDate), and the result's second is
                    // reported as the start and its first as the end. Each of the parent, the
                    // target and the activity that implements DateRange is notified, so one range
                    // can arrive more than once.
                    val boundsRange = DayBoundsRangeValue(TimeZone.getDefault(), ConstantValueProvider(Pair(endDate,  startDate))).value()
                    // Notify the parent fragment
                    if (parentFragment is DateRange)
                        (parentFragment as DateRange).onDateRangeSelected(boundsRange.second,  boundsRange.first, requestCode)
                    // Notify the target fragment
                    if (targetFragment is DateRange) (targetFragment as DateRange).onDateRangeSelected(boundsRange.second,  boundsRange.first, requestCode)
                    // Notify the parent activity
                    if (activity is DateRange)  (activity as DateRange).onDateRangeSelected(boundsRange.second,  boundsRange.first, requestCode)
                    dismiss()
                }
            }
        }
    }

    companion object {
        private const val ARG_START_DATE = "ARG_START_DATE"
        private const val ARG_END_DATE   = "ARG_END_DATE"
        private const val ARG_EARLIST_DATE   = "ARG_EARLIST_DATE"
        private const val ARG_LATEST_DATE   = "ARG_LATEST_DATE"
        private const val ARG_REQUEST_CODE = "ARG_REQUEST_CODE"

        fun newInstance(startDate: Long, endDate: Long, earlistDate: Long, latestDate: Long,  requestCode: Int): DialogFragment {

            val instance = DateRangePickerDialogFragment()
            val arguments = Bundle()
            arguments.putLong(ARG_START_DATE, startDate)
            arguments.putLong(ARG_END_DATE, endDate)
            arguments.putLong(ARG_EARLIST_DATE, earlistDate)
            arguments.putLong(ARG_LATEST_DATE, latestDate)
            arguments.putInt(ARG_REQUEST_CODE, requestCode)
            instance.arguments = arguments
            return instance
        }
    }

    interface DateRange {
        fun onDateRangeSelected(startDate: Long, endDate: Long, requestCode: Int)
    }
}
