package com.jaltavo.gc.affinity.mgc.android.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlin.random.Random

/**
 * A blank page filled with a random colour: the pager's stand-in for a position it has no page for.
 */
class RandomColorFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View(inflater.context).apply {
            // nextInt(256) gives 0–255 for each channel. rgb makes the colour opaque, and a new
            // colour is drawn every time the view is created.
            setBackgroundColor(Color.rgb(Random.nextInt(256), Random.nextInt(256), Random.nextInt(256)))
        }
    }
}
