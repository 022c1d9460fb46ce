/*
 * A search screen whose results are shown by a child CardListFragment. On view creation it loads
 * categories through a loader. On the first delivery only, it puts a CardListFragment for the
 * category whose id is Int.MIN_VALUE into the container. Each text change in the search field
 * goes, on a new thread, to whichever child in the container implements StringCallback. While
 * resumed it sets the status bar color, asks for the keyboard after 300 ms, and sends index 8 to
 * an IntCallback host, resetting it to 0 on pause.
 */
package com.jaltavo.gc.affinity.mgc.android

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.CategoryModel
import com.jaltavo.gc.affinity.mgc.android.db.repository.CategoryDao
import com.jaltavo.gc.affinity.mgc.android.fragment.BaseFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.CardListFragment
import com.jaltavo.gc.affinity.mgc.android.fragment.StringCallback
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.jaltavo.gc.affinity.mgc.android.loader.list.CategoryLoader
import com.jaltavo.gc.affinity.mgc.android.util.StorageUtils
import com.jaltavo.gc.affinity.mgc.android.view.screen.searchButtonTheme
import app.ui.window.status.WindowStatusBar

class SearchFragment : BaseFragment() {
    /**
     * Lets onLoadFinished insert the child only for the first delivered result. Later deliveries
     * from the loader are ignored for the life of this fragment instance.
     */
    private var loaded: Boolean = false

    override fun setupViews(fragmentView: View) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_search
    }

    override fun getScreenTag(): String {
        return SearchFragment::class.java.simpleName
    }

    override fun initData() {
    }

    override fun restoreState(savedInstanceState: Bundle) {
    }

    override fun saveState(outState: Bundle) {
    }

    override fun setupListeners(fragmentView: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            WindowStatusBar(
                    window = it.window, color = resources.getColor(R.color.theme_color_b1),
                    luminanceThreshold = 0.6f).applyStatusBarColor()
            // Runs 300 ms later on the main thread. view is read again at that point, so a view
            // destroyed meanwhile skips the keyboard request.
            Handler().postDelayed({
                val view = view
                if (view != null) {
                    val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(view.findViewById(R.id.editTextSearch), InputMethodManager.SHOW_FORCED)
                }
            }, 300)
            // The host sees index 8 while this screen is resumed. onPause puts it back to 0.
            if (it is IntCallback) {
                it.onIndexChanged(8)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (activity is IntCallback) {
            (activity as IntCallback).onIndexChanged(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editTextSearch = view.findViewById<EditText>(R.id.editTextSearch)
        editTextSearch.searchButtonTheme()
        editTextSearch.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke clears the Picasso image cache before the new query is passed
                // on.
                StorageUtils.clearPicassoCache(editTextSearch.context)
                // No child has been put in the container until the loader delivers, so earlier
                // keystrokes reach nobody.
                val fragment: StringCallback? = childFragmentManager.findFragmentById(R.id.searchFragmentContainer) as? StringCallback
                if (fragment != null) {
                    // onResult runs on a fresh thread for each change. Several queries can be
                    // running at once, and they may finish in any order.
                    Thread(Runnable {
                        fragment.onResult(s?.toString() ?: "")
                    }).start()
                }
            }
        })

        view.findViewById<View>(R.id.imageViewBack).setOnClickListener {
            fragmentManager!!.popBackStack()
        }

        // restartLoader drops any earlier loader under id 100001 and starts a fresh CategoryLoader
        // each time the view is created.
        LoaderManager.getInstance(this).restartLoader(100001, null, object : LoaderManager.LoaderCallbacks<List<CategoryModel>> {
            override fun onLoaderReset(loader: Loader<List<CategoryModel>>) {

            }

            override fun onLoadFinished(loader: Loader<List<CategoryModel>>, data: List<CategoryModel>?) {
                if (loaded) {
                    return
                }

                loaded = true
                data?.forEach {
                    // Only categories with categoryId Int.MIN_VALUE are used. Each match replaces
                    // the container's content, so with several matches the last one committed
                    // stays.
                    if (it.categoryId == Int.MIN_VALUE) {
                        val transaction = childFragmentManager.beginTransaction()
                        transaction.replace(R.id.searchFragmentContainer, CardListFragment.newInstance(Bundle().apply {
                            // The child opens on tab 0 with a one-element category list holding
                            // the matched category.
                            putInt(CardListFragment.selectedTabIndexKey, 0)
                            putParcelableArrayList(CardListFragment.categoryItemListKey, arrayListOf(it))
                        }))
                        transaction.commit()
                    }
                }
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<CategoryModel>> {
                // context!! throws if the fragment has been detached when the loader is created.
                val context: Context = context!!
                return CategoryLoader(context, CategoryDao())
            }

        })
    }
}
