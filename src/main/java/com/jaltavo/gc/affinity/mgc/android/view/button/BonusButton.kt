/*
 * Builds a button view from the component_button layout and fills its three text views from a
 * bonus string and a ProductModel. The constructor inflates the layout straight into this
 * FrameLayout, which is what lets showBonus find the children by id afterwards, so showBonus only
 * works once construction has run. In the layout editor the button fills itself with a sample
 * bonus and a fresh ProductModel.
 */
package com.jaltavo.gc.affinity.mgc.android.view.button

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.jaltavo.gc.affinity.mgc.android.db.objectbox.model.ProductModel
import com.jaltavo.gc.affinity.mgc.android.id.R
import com.silverhetch.aura.view.measures.DP

class BonusButton : FrameLayout {
    /*
    region Constructor
    */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView(context)
    }

    private fun initView(context: Context?) {
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // FrameLayout, which the findViewById calls in showBonus rely on; a null context skips
        // both inflation and the preview content.
        context?.also { LayoutInflater.from(context).inflate(R.layout.component_button, this, true)
            // Sample content is filled in only in edit mode, so at runtime the text views stay as
            // the layout defines them until showBonus is called.
            if (isInEditMode) {
                showBonus("35", ProductModel())
            }
        }
    }

    /**
     * The percent sign is appended after the bonus text; passing "35" shows "35%" with only the
     * "%" at the 16 size from DP.
     */
    fun showBonus(bonus: String, productModel: ProductModel){
        val ssb = SpannableStringBuilder(bonus)
        val percentSign = SpannableString("%")
        val fontSize = DP(context, 16F)
        // The span covers the one-character string from index 0 to its length, so only the percent
        // sign gets the absolute size while the bonus digits keep the TextView's own size.
        percentSign.setSpan(AbsoluteSizeSpan(fontSize.px().toInt()), 0, percentSign.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(percentSign)
        this.findViewById<TextView>(R.id.componentButton_bonusIndicator).setText(ssb, TextView.BufferType.SPANNABLE)
        // Both labels switch on the same hasChildItems() result: true pairs Add_some_coupons with
        // Discount, false pairs Top_up with Bonus.
        this.findViewById<TextView>(R.id.componentButton_title).text = if(productModel.hasChildItems()) context.getString(R.string.Add_some_coupons) else context.getString(R.string.Top_up)
        this.findViewById<TextView>(R.id.textView6).text = if(productModel.hasChildItems()) context.getString(R.string.Discount) else context.getString(R.string.Bonus)
    }
}
