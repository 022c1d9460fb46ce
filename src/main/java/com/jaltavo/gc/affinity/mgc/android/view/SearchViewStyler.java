/*
 * Restyles an appcompat SearchView in place by finding its internal children through appcompat
 * resource ids and changing their size, image, background or text. wrap creates the styler, and
 * each setter returns this so calls can be chained. Each setter touches a separate child or
 * attribute, so calls can come in any order. In the icon and background setters, a resId of -1
 * keeps the current image but still applies the size changes.
 */
package com.jaltavo.gc.affinity.mgc.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import androidx.appcompat.R;
import com.jaltavo.gc.affinity.mgc.android.view.screen.ScreenUtils;

public class SearchViewStyler {

    private Context context;
    private SearchView searchView;

    /**
     * Keeps the view's context for the dp-to-pixel conversions in the setters.
     */
    private SearchViewStyler(SearchView searchView) {
        this.searchView = searchView;
        this.context = searchView.getContext();
    }

    public static SearchViewStyler wrap(SearchView searchView) {
        return new SearchViewStyler(searchView);
    }

    public View getSearchPlate(){
        return searchView.findViewById(R.id.search_plate);
    }

    public EditText getSearchText(){
        return searchView.findViewById(R.id.search_src_text);
    }


    public SearchViewStyler setCloseIcon(final int resId) {
        ImageView clearButton = searchView.findViewById(R.id.search_close_btn);
        // Makes the clear button a 35dp square, centered vertically.
        LinearLayout.LayoutParams clearBtnLyParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(context, 35), ScreenUtils.dpToPx(context, 35));
        clearBtnLyParams.gravity = Gravity.CENTER_VERTICAL;
        clearButton.setLayoutParams(clearBtnLyParams);
        if(-1 != resId) {
            clearButton.setImageResource(resId);
        }
        return this;
    }

    public SearchViewStyler setSearchIcon(final int resId)  {
        ImageView icon = searchView.findViewById(R.id.search_mag_icon);
        int size = 20;

        int dp = 10;
        // A 20dp square icon with a 10dp margin on every side, so it takes 40dp across.
        LinearLayout.LayoutParams agLyParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this.context, size), ScreenUtils.dpToPx(this.context, size));
        agLyParams.setMargins(ScreenUtils.dpToPx(this.context, dp),  ScreenUtils.dpToPx(this.context, dp),  ScreenUtils.dpToPx(this.context, dp),  ScreenUtils.dpToPx(this.context, dp));

        icon.setLayoutParams(agLyParams);

        if(-1 != resId) {
            icon.setImageResource(resId);
        }

        return this;
    }



    public SearchViewStyler setPlateBackground(final int resId) {

        View plate = getSearchPlate();
        int dp = 30;

        // Fixes the plate height at 30dp by editing its current layout params in place.
        plate.getLayoutParams().height = ScreenUtils.dpToPx(context, dp);
        if(-1 != resId) {
            plate.setBackgroundResource(resId);
        }

        return this;
    }


    public SearchViewStyler setTextColor(final int color) {
        EditText text = getSearchText();
        text.setTextColor(color);

        return this;
    }

    public SearchViewStyler setHint(final String hint) {
        EditText text = getSearchText();
        text.setHint(hint);

        return this;
    }

    public SearchViewStyler setHintTextColor(final int color) {
        EditText text = getSearchText();
        text.setHintTextColor(color);

        return this;
    }





}
