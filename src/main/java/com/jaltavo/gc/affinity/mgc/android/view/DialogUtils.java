package com.jaltavo.gc.affinity.mgc.android.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltavo.gc.affinity.mgc.android.util.ActivityStateUtils;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.BaseDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.ConfirmDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.InfoDialog;
import com.jaltavo.gc.affinity.mgc.android.view.dialog.MessageDialogFragment;

/**
 * the dialog utilities
 */
public final class DialogUtils {

    /**
     * bind a view with a click listener, sets the activity result to be a cancel action,
     * finish
     *
     * @param activity the activity to finish
     * @param target the target view
     * @param intent the intent
     */
    public static void setFinishOnClick(final Activity activity, final View target, final Intent intent) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        });

    }

    /**
     * apply the max length of a text
     *
     * @param text the target text
     * @param maxLength the max length
     */
    public static void setMaxLength(final EditText text,  int maxLength) {
        // A length of zero or less is raised to 1, so at least one character can always be typed.
        if(maxLength <=0) {
            maxLength = 1;
        }

        // Replaces every existing filter on the field, not only the length limit.
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Colors the progress spinner of the swipe to refresh layout.
     *
     * @param layout the layout
     */
    public static void setRefreshColors(final SwipeRefreshLayout layout) {
        layout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    /**
     * Display message.
     *
     * @param activity the activity
     * @param showButton true to show the button
     * @param message the message
     */
    public static void showMessage(final Activity activity, final boolean showButton, final String message) {

        showMessageWithListener(activity, showButton, message, null);
    }

    /**
     * Display message with listener.
     *
     * @param activity the activity
     * @param showButton true to show the button
     * @param message the message
     * @param listener the button click listener
     */
    public static void showMessageWithListener(final Activity activity, final boolean showButton, final String message, InfoDialog.DismissRequestListener listener) {

        final boolean activityRunning = ActivityStateUtils.isActive(activity);

        if(activityRunning) {

            // With no listener given, the button just dismisses the dialog.
            if(listener == null) {
                listener = new InfoDialog.DismissRequestListener() {
                    @Override
                    public void onDismissRequest(final BaseDialog dialog) {
                        dialog.dismiss();
                    }
                };
            }

            final InfoDialog dialog = new InfoDialog(activity, showButton, message, listener);
            dialog.show();
        } else if (activity != null) {
            final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Display fragment message.
     *
     * @param fragment the fragment
     * @param showButton true to show the button
     * @param message the message
     */
    public static void showFragmentMessage(final Fragment fragment, final boolean showButton, final String message) {

        showFragmentMessageWithCode(fragment, showButton, message, 0);
    }

    /**
     * Display fragment message by code.
     *
     * @param fragment the fragment
     * @param showButton true to show the button
     * @param message the message
     * @param code the code
     */
    public static void showFragmentMessageWithCode(final Fragment fragment, final boolean showButton, final String message, int code) {

        final FragmentActivity activity = fragment.getActivity();
        final boolean activityRunning = activity != null && ActivityStateUtils.isActive(activity);

        if(activityRunning) {

            MessageDialogFragment.Companion.newInstance(showButton, message, code).show(fragment.getChildFragmentManager(), null);
        } else {
            // The activity here may be null, because this branch also covers a missing activity.
            if (activity != null) {
                final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    /**
     * Display message.
     *
     * @param activity the activity
     * @param showButton true to show the button
     * @param message the message
     */
    public static void showOptionsMessage(final Activity activity, final boolean showButton, final String message, ConfirmDialog.ConfirmListener listener) {

        final boolean activityRunning = ActivityStateUtils.isActive(activity);

        if(activityRunning) {

            if(listener == null) {
                listener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onNo(final BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onYes(final BaseDialog dialog) {
                        dialog.dismiss();
                    }
                };
            }

            final ConfirmDialog dialog = new ConfirmDialog(activity, showButton, message, listener);
            dialog.show();
        } else if (activity != null) {
            final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.show();
        }

    }

}
