/*
 * Full-screen fragment that shows one drawable resource, scaled with Picasso to fit the display.
 * The resource id comes from its arguments, so newInstance should be used to create it; without
 * that argument the id falls back to 0.
 */
package com.jaltavo.gc.affinity.mgc.android.util

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class ImageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val imageView = ImageView(inflater.context)

        val imageWidth: Int
        val imageHeight: Int

        // The display size in pixels caps the decode size. Throws if the fragment is not attached
        // to an activity.
        val displayMetrics = DisplayMetrics()

        (activity ?: throw NullPointerException()).windowManager.defaultDisplay.getMetrics(displayMetrics)

        imageHeight = displayMetrics.heightPixels
        imageWidth = displayMetrics.widthPixels


        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val imageRes = arguments?.getInt(ARG_IMAGE_RES) ?: 0

        // Bypasses the memory cache for both reading and writing, so each view decodes the image
        // afresh. onlyScaleDown with centerInside shrinks large images to fit the screen, keeping
        // their aspect ratio, and leaves smaller ones at their own size.
        Picasso.get()
            .load(imageRes)
            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            .resize(imageWidth, imageHeight)
            .onlyScaleDown()
            .centerInside()
            .into(imageView)

        return imageView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        private const val ARG_IMAGE_RES = "ARG_IMAGE_RES"

        fun newInstance(imageResource: Int): Fragment {

            val imageFragment = ImageFragment()

            val arguments = Bundle()

            arguments.putInt(ARG_IMAGE_RES, imageResource)

            imageFragment.arguments = arguments



            return imageFragment
        }
    }
}
