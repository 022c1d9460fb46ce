/*
 * Stand-in for the baoyz ActionSheet (com.baoyz.actionsheet), which is not served by Maven Central.
 * Written from the app's callers only (CardDetailFragment's toolbar menu): a builder that shows a
 * sheet of buttons at the bottom of the screen and reports the tapped one or the cancel.
 */
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A sheet of buttons, one per title, and a cancel button below them. */
public class ActionSheet extends DialogFragment {

    private static final String ARG_TITLES = "titles";
    private static final String ARG_CANCEL_TITLE = "cancelTitle";
    private static final String ARG_CANCELABLE = "cancelableOnTouchOutside";

    /** What the sheet reports: the index of a tapped title, and its closing (isCancel when no title was tapped). */
    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener listener;
    private boolean dismissedByButton;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Context context = inflater.getContext();
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        String[] titles = args.getStringArray(ARG_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                sheet.addView(button(context, titles[i], v -> {
                    dismissedByButton = true;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(this, index);
                        listener.onDismiss(this, false);
                    }
                }));
            }
        }
        sheet.addView(button(context, args.getString(ARG_CANCEL_TITLE, "Cancel"), v -> dismiss()));
        return sheet;
    }

    private static Button button(Context context, String title, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(title);
        button.setAllCaps(false);
        button.setOnClickListener(onClick);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * This stub shows the sheet as a dialog window held to the bottom of the screen, unlike the
     * library's ActionSheet, which is a plain Fragment that adds its own view to the activity's
     * content view.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(requireArguments().getBoolean(ARG_CANCELABLE, false));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cancel button, back and a touch outside close the sheet without a choice.
        if (!dismissedByButton && listener != null) {
            listener.onDismiss(this, true);
        }
    }

    /** Collects the sheet's titles and listener; show() adds the sheet to the fragment manager. */
    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String[] titles = new String[0];
        private String cancelTitle;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        public Builder setCancelButtonTitle(int resId) {
            this.cancelTitle = context.getString(resId);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            Bundle args = new Bundle();
            args.putStringArray(ARG_TITLES, titles);
            if (cancelTitle != null) {
                args.putString(ARG_CANCEL_TITLE, cancelTitle);
            }
            args.putBoolean(ARG_CANCELABLE, cancelableOnTouchOutside);
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
