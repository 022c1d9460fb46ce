/*
 * Shows a bottom-sheet wheel for picking a date, with the year range taken from two millisecond
 * bounds, and reports the outcome through DatePickerSelectEvent. newInstance stores the request
 * code and both bounds in the arguments bundle, and onViewCreated reads them back to set the
 * wheel's first and last year. Done sends the wheel's current date in milliseconds and Clear sends
 * only the request code; each goes to every one of the parent fragment, target fragment and
 * activity that implements the interface, and then the sheet closes. Back presses and outside
 * touches do not cancel the sheet, so the user leaves it only through its buttons.
 */
package com.jaltavo.gc.affinity.mgc.android.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import java.util.Calendar
import java.util.Date

class DatePickerDialogFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * Only the calendar year of each bound reaches the wheel, so two instants in the same year
         * give a one-year range, and the bounds limit years but not months or days.
         */
        fun newInstance(requestCode: Int, earliestDate: Long, latestDate: Long): BottomSheetDialogFragment {
            val dialog = DatePickerDialogFragment()
            val args = Bundle()
            args.putInt(ARG_REQUEST_CODE, requestCode)
            args.putLong(ARG_EARLIEST_DATE, earliestDate)
            args.putLong(ARG_LATEST_DATE, latestDate)
            dialog.arguments = args
            return dialog
        }

        private const val ARG_REQUEST_CODE = "ARG_REQUEST_CODE"
        private const val ARG_EARLIEST_DATE = "ARG_EARLIEST_DATE"
        private const val ARG_LATEST_DATE = "ARG_LATEST_DATE"
    }

    /*
    region Lifecycle methods
    */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning off cancelation blocks back presses and outside taps, so neither the select nor
        // the clear callback is skipped by an accidental dismiss.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_date_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle gives request code 0.
        val requestCode = arguments?.getInt(ARG_REQUEST_CODE)?: 0

        val datePicker = view.findViewById<WheelDatePicker>(R.id.componentBottomSelector_datePicker)
        // Without arguments the bound falls back to 0 ms, and the year is read in the device's
        // default time zone, because Calendar.getInstance() uses that zone.
        val startCal = Calendar.getInstance().apply { this.time = Date(arguments?.getLong(ARG_EARLIEST_DATE)?: 0L) }
        datePicker.yearStart = startCal.get(Calendar.YEAR)
        val maxCal = Calendar.getInstance().apply { this.time = Date(arguments?.getLong(ARG_LATEST_DATE)?: 0L) }
        datePicker.yearEnd = maxCal.get(Calendar.YEAR)

        // Collapse only dismisses, so no host is told anything and the caller sees neither a
        // selection nor a clear.
        view.findViewById<View>(R.id.componentBottomSelector_collapseButton).setOnClickListener { this@DatePickerDialogFragment.dismiss() }
        // The date is read when the button is clicked, so it reflects where the user scrolled. If
        // one object is both the parent and the target fragment, it receives the callback twice.
        view.findViewById<View>(R.id.componentBottomSelector_doneButton).setOnClickListener {
            (parentFragment as? DatePickerSelectEvent)?.onDateSelected(datePicker.currentDate.time, requestCode)
            (targetFragment as? DatePickerSelectEvent)?.onDateSelected(datePicker.currentDate.time, requestCode)
            (activity as? DatePickerSelectEvent)?.onDateSelected(datePicker.currentDate.time, requestCode)
            dismiss()
        }
        view.findViewById<View>(R.id.componentBottomSelector_clearButton).setOnClickListener {
            (parentFragment as? DatePickerSelectEvent)?.onDateCleared(requestCode)
            (targetFragment as? DatePickerSelectEvent)?.onDateCleared(requestCode)
            (activity as? DatePickerSelectEvent)?.onDateCleared(requestCode)
            dismiss()
        }
    }

    /**
     * requestCode echoes the value passed to newInstance, so one host can tell apart several
     * pickers it opened.
     */
    interface DatePickerSelectEvent{
        fun onDateSelected(date: Long, requestCode: Int)
        fun onDateCleared(requestCode: Int)
    }
}
