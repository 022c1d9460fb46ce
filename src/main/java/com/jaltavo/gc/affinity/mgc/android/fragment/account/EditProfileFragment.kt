/*
 * Shows a bottom-anchored dialog for editing the stored user profile. Company, national ID and
 * employee ID appear as read-only rows, while first name, last name and email are editable rows,
 * all built from one field layout inside the field area. The save button validates the three
 * editable rows, writes the values into the shared profile preferences, saves them and then
 * enqueues an update request. On success a message dialog is shown with this fragment as its
 * target under request code 1000. A result with that code re-fetches the profile when online and
 * closes this dialog.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import app.ui.dialog.FullScreenDialogFragment
import com.jaltavo.gc.affinity.mgc.android.api.ApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.ApiResponse
import com.jaltavo.gc.affinity.mgc.android.api.ApplicationApiRequest
import com.jaltavo.gc.affinity.mgc.android.api.callback.ApiErrorHandler
import com.jaltavo.gc.affinity.mgc.android.api.user.GetUserProfileRestfulApi
import com.jaltavo.gc.affinity.mgc.android.api.user.ProfileResponseHandler
import com.jaltavo.gc.affinity.mgc.android.api.user.UpdateUserProfileRestfulApi
import com.jaltavo.gc.affinity.mgc.android.app.ProfilePreferences
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.view.dialog.MessageDialogFragment
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.network.ApiCallbacks.ApiCallback
import com.jaltavo.gc.affinity.mgc.android.network.RequestManager
import com.jaltavo.gc.affinity.mgc.android.util.NetworkUtils
import com.silverhetch.clotho.regex.ValidEmail

class EditProfileFragment : FullScreenDialogFragment() {
    override fun onContentDestroyed() {}

    /**
     * These rows are returned by createEditableField in onCreateView, and the save listener reads
     * each row's editText2 through them, so they can only be used after the view is built.
     */
    private lateinit var firstNameView: View
    private lateinit var lastNameView: View
    private lateinit var emailView: View

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code this fragment hands to the success dialog through
        // setTargetFragment in the save callback.
        when (requestCode)
        {
            1000 -> {
                // The profile is re-fetched only when a network is available, using the stored
                // business unit and phone number; the dialog is dismissed either way.
                if (NetworkUtils.isConnected(context!!))
                {
                    val request = GetUserProfileRestfulApi.Request()
                    request.buId = WoodoosApplication.getInstance().preferences!!.buId
                    request.msisdn = WoodoosApplication.getInstance().preferences!!.phoneNumber
                    RequestManager.getInstance().enqueue(ApplicationApiRequest(GetUserProfileRestfulApi(request), ProfileResponseHandler(context!!), ApiErrorHandler(context!!)))
                }
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Anchor the dialog to the bottom of the screen
            it.window?.setGravity(Gravity.BOTTOM)
            // Adjust softInputMode = adjustResize
            it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The save listener captures this same preferences object and writes the edited values
        // back into it.
        val profile: ProfilePreferences = WoodoosApplication.getInstance().preferences
        val rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false)


        rootView.findViewById<TextView>(R.id.componentBottomSheet_title).text = getString(R.string.Edit_Profile)
        rootView.findViewById<ImageView>(R.id.componentBottomSheet_buttonEnd).apply{
            setImageResource(R.drawable.ic_close_3)
            setOnClickListener {
                dismiss()
            }
        }

        val genderRg = rootView.findViewById<RadioGroup>(R.id.editProfile_gender)
        // Gender "1" checks the male button; any other value, null included, checks female.
        genderRg.check(
            if(profile.profile.gender == "1") R.id.editProfile_male else R.id.editProfile_female
        )

        val container = rootView.findViewById<ViewGroup>(R.id.editProfile_fieldArea)
        // Company
        createReadOnlyField(inflater, container, getString(R.string.Your_company_name), profile.buName?:"")
        // Read Only
        createReadOnlyField(inflater, container, getString(R.string.National_ID_Number), "")
        createReadOnlyField(inflater, container, getString(R.string.Employee_ID), profile.profile.employeeId?:"")
        firstNameView = createEditableField(inflater, container, getString(R.string.First_Name), profile.profile.firstName?:"")
        lastNameView = createEditableField(inflater, container, getString(R.string.Last_Name), profile.profile.lastName?:"")
        emailView = createEditableField(inflater, container, getString(R.string.Email), profile.profile.email?:"")

        // Each of the three checks runs even after an earlier one fails, so every invalid row
        // shows its error at once. For example, an empty first name with a valid email clears the
        // email error, marks the first-name row and returns before saving.
        rootView.findViewById<View>(R.id.editProfile_saveButton).setOnClickListener {
            var containsError = false
            // Verify
            run {
                val email = emailView.findViewById<TextView>(R.id.editText2).text.toString()
                if (!ValidEmail(email).value()) {
                    showFieldError(emailView, getString(R.string.Email_format_is_invalid))
                    containsError = true
                } else {
                    clearFieldError(emailView)
                }
            }
            run {
                val firstName = firstNameView.findViewById<TextView>(R.id.editText2).text.toString()
                if (firstName == "") {
                    showFieldError(firstNameView, getString(R.string.Please_input_first_name))
                    containsError = true
                } else {
                    clearFieldError(firstNameView)
                }
            }
            run {
                val lastName = lastNameView.findViewById<TextView>(R.id.editText2).text.toString()
                if (lastName == "") {
                    showFieldError(lastNameView, getString(R.string.Please_input_last_name))
                    containsError = true
                } else {
                    clearFieldError(lastNameView)
                }
            }

            if (containsError)
            {
                return@setOnClickListener
            }

            // save
            profile.profile.apply {
                email = emailView.findViewById<TextView>(R.id.editText2).text.toString()
                firstName = firstNameView.findViewById<TextView>(R.id.editText2).text.toString()
                lastName = lastNameView.findViewById<TextView>(R.id.editText2).text.toString()
                save()
            }
            // request
            WoodoosApplication.getInstance().preferences.let {
                RequestManager.getInstance().enqueue(
                    ApiRequest(
                        activity!!,
                        UpdateUserProfileRestfulApi(UpdateUserProfileRestfulApi.Request(it)),
                        object : ApiCallback<ApiResponse> {
                            override fun onComplete(apiResponse: ApiResponse) {
                                // The response can arrive after the dialog is gone, and getString
                                // and fragmentManager need the fragment attached, hence the early
                                // return.
                                if (!isAdded) return
                                val dialog = MessageDialogFragment.newInstance(false, getString(R.string.Successfully_update_your_profile_), 1000)
                                dialog.setTargetFragment(this@EditProfileFragment, 1000)
                                dialog.show(fragmentManager!!, null)
                            }
                        },
                        ApiErrorHandler(activity!!),
                        true
                    )
                )
            }

        }
        return rootView
    }

    /**
     * Adds a row to the container and fills it, with the text disabled and the row's icon hidden
     * so the value cannot be edited.
     */
    private fun createReadOnlyField(inflater: LayoutInflater, container: ViewGroup, label: String, value: String): View{
        val itemView = inflater.inflate(R.layout.component_field_1, container, false)
        container.addView(itemView)
        itemView.findViewById<TextView>(R.id.textView30).text = label
        val editText = itemView.findViewById<TextView>(R.id.editText2)
        editText.isEnabled = false
        editText.text =value
        itemView.findViewById<View>(R.id.imageView).visibility = View.GONE
        return itemView
    }

    /**
     * Works like createReadOnlyField but keeps the text enabled and the icon visible. It starts
     * with bg_field_9, the same background clearFieldError restores, so a fresh row looks like a
     * cleared one.
     */
    private fun createEditableField(inflater: LayoutInflater, container: ViewGroup, label: String, value: String): View{
        val itemView = inflater.inflate(R.layout.component_field_1, container, false)
        container.addView(itemView)
        itemView.findViewById<TextView>(R.id.textView30).text = label
        itemView.findViewById<TextView>(R.id.editText2).apply{
            text = value
            setBackgroundResource(R.drawable.bg_field_9)
        }
        itemView.findViewById<View>(R.id.imageView).visibility = View.VISIBLE
        return itemView
    }

    /**
     * Undoes showFieldError by emptying the error text and returning the background and icon tint
     * to the editable row's normal look.
     */
    private fun clearFieldError(view: View){
        view.findViewById<TextView>(R.id.field1_error).text = ""
        view.findViewById<View>(R.id.editText2).setBackgroundResource(R.drawable.bg_field_9)
        ImageViewCompat.setImageTintList(
            view.findViewById<ImageView>(R.id.imageView),
            ColorStateList.valueOf(Color.parseColor("#D7D7D7"))
        )
    }

    /**
     * Marks a row invalid by setting the message under it, switching the background to bg_field_11
     * and tinting the icon; clearFieldError reverses all three.
     */
    private fun showFieldError(view: View, error: String){
        view.findViewById<TextView>(R.id.field1_error).text = error
        view.findViewById<View>(R.id.editText2).setBackgroundResource(R.drawable.bg_field_11)
        ImageViewCompat.setImageTintList(
            view.findViewById<ImageView>(R.id.imageView),
            ColorStateList.valueOf(Color.parseColor("#FF0000"))
        )
    }
}
