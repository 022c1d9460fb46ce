/*
 * Lists a fixed set of five app languages and switches the app locale when one is tapped. Each row
 * takes its display name from languageNames by position, then maps that name to a Locale through
 * languages. A tap saves the locale to preferences, applies it to both the given context and the
 * application context, and relaunches the activity, so the context passed in must be an Activity.
 */
package com.jaltavo.gc.affinity.mgc.android.fragment.account.language

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.drawable.CardViewHolder
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication
import com.jaltavo.gc.affinity.mgc.android.binding.TextLabelBinding
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.util.ActivityNavigator
import com.jaltavo.gc.affinity.mgc.android.util.LocaleUtils
import java.util.HashMap
import java.util.Locale

internal class LanguageAdapter(private var context: Context) : RecyclerView.Adapter<CardViewHolder>() {

    /**
     * Keyed by the same display strings as languageNames; a HashMap keeps no insertion order, so
     * row order comes only from the array.
     */
    private val languages: HashMap<String, Locale> = object : HashMap<String, Locale>() {
        init {
            put("English", Locale.ENGLISH)
            put("Bahasa Indonesia", Locale("id", "ID"))
            put("简体中文", Locale.SIMPLIFIED_CHINESE)
            put("Україна", Locale("uk", "UA"))
            put("Pусский", Locale("ru", "RU"))
        }
    }

    private val languageNames = arrayOf("English", "Bahasa Indonesia", "简体中文", "Україна", "Pусский")

    /**
     * MIN_VALUE matches no row, so until a tap only the stored preference decides which row is
     * highlighted.
     */
    private var selectedPosition = Integer.MIN_VALUE

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val languageName = languageNames[holder.adapterPosition]
        val locale = languages[languageName]

        DataBindingUtil.getBinding<TextLabelBinding>(holder.rootView())?.let {
            it.labelText = languageName
        }

        holder.getView<View>(R.id.wrapperView).setBackground(
            context.resources.getDrawable(
                if (selectedPosition == position || locale == WoodoosApplication.getInstance().preferences.appLocale) {
                    R.drawable.bg_field_15
                } else {
                    R.drawable.bg_field_14
                }
            )
        )

        holder.rootView().setOnClickListener {
            // Recorded and redrawn before the locale change so the tapped row shows as selected
            // straight away.
            this@LanguageAdapter.selectedPosition = position
            this@LanguageAdapter.notifyDataSetChanged()

            val language = locale

            WoodoosApplication.getInstance().preferences.run {
                appLocale = language
            }

            // The new locale is applied to the activity context and the application context before
            // the relaunch.
            LocaleUtils.setLocale(context, language)
            LocaleUtils.setLocale(context.applicationContext, language)

            ActivityNavigator.relaunch(context as Activity, null, true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return DataBindingUtil.inflate<TextLabelBinding>(LayoutInflater.from(parent.context), R.layout.component_language_item, parent, false).let {
            CardViewHolder(it.root)
        }
    }

    override fun getItemCount(): Int {
        return languageNames.size
    }
}
