/*
 * Shows a bottom-sheet wheel over a list of strings and reports the chosen index, or a clear,
 * through ItemPickerSelectEvent. newInstance packs the items, request code and starting index into
 * the arguments bundle, and onViewCreated unpacks them onto the wheel, so the fragment needs its
 * arguments set before its view is created. Done and Clear notify each of the parent fragment,
 * target fragment and activity that implements the interface, and then dismiss the sheet. Outside
 * touches and back presses do not cancel it.
 */
package com.jaltavo.gc.affinity.mgc.android.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aigestudio.wheelpicker.WheelPicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R

class ItemPickerDialogFragment: BottomSheetDialogFragment() {
    companion object ItemPickerFactory {
        /**
         * currentPosition is the index the wheel starts on. The result comes back as an index into
         * items, not as the string, so callers map it back to their own list.
         */
        fun newInstance(items: Array<String>, requestCode: Int, currentPosition: Int): BottomSheetDialogFragment {
            val dialog = ItemPickerDialogFragment()
            val args = Bundle()
            args.putStringArray(ARG_ITEMS, items)
            args.putInt(ARG_REQUEST_CODE, requestCode)
            args.putInt(ARG_CURRENT_POSITION, currentPosition)
            dialog.arguments = args
            return dialog
        }

        private const val ARG_ITEMS = "ARG_ITEMS"
        private const val ARG_REQUEST_CODE = "ARG_REQUEST_CODE"
        private const val ARG_CURRENT_POSITION = "ARG_CURRENT_POSITION"
    }

    /*
    region Lifecycle methods
    */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_item_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the item list, the request code and starting position have no fallback, so
        // arguments must be present by this point.
        val requestCode = arguments!!.getInt(ARG_REQUEST_CODE)
        // The layout gives this plain WheelPicker the id named for the date picker, so both
        // layouts can share the same button ids.
        val picker = view.findViewById<WheelPicker>(R.id.componentBottomSelector_datePicker).also {
            // A missing item array becomes an empty list.
            it.setData(arguments?.getStringArray(ARG_ITEMS)?.toList()?: ArrayList<String>())
            it.selectedItemPosition = arguments!!.getInt(ARG_CURRENT_POSITION)
        }
        view.findViewById<View>(R.id.componentBottomSelector_collapseButton).setOnClickListener { this@ItemPickerDialogFragment.dismiss() }
        // currentItemPosition is read when the button is clicked, so it reports where the user
        // stopped scrolling rather than the starting position.
        view.findViewById<View>(R.id.componentBottomSelector_doneButton).setOnClickListener {
            (parentFragment as? ItemPickerSelectEvent)?.onItemSelected(picker.currentItemPosition, requestCode)
            (targetFragment as? ItemPickerSelectEvent)?.onItemSelected(picker.currentItemPosition, requestCode)
            (activity as? ItemPickerSelectEvent)?.onItemSelected(picker.currentItemPosition, requestCode)
            dismiss()
        }
        view.findViewById<View>(R.id.componentBottomSelector_clearButton).setOnClickListener {
            (parentFragment as? ItemPickerSelectEvent)?.onItemCleared(requestCode)
            (targetFragment as? ItemPickerSelectEvent)?.onItemCleared(requestCode)
            (activity as? ItemPickerSelectEvent)?.onItemCleared(requestCode)
            dismiss()
        }
    }

    /**
     * position indexes the items array given to newInstance, and requestCode echoes the code given
     * there.
     */
    interface ItemPickerSelectEvent{
        fun onItemSelected(position: Int, requestCode: Int)
        fun onItemCleared(requestCode: Int)
    }
}
