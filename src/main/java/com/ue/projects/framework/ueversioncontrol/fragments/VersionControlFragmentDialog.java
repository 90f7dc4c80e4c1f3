/*
 * Shows a UEAccessRule and reports the user's choice to the host activity. getInstance stores the
 * rule in the arguments bundle as Serializable, and onCreateDialog reads it back each time the
 * dialog is built, so it survives recreation. onAttach takes the listener only when the context
 * implements the interface, and onDetach clears it. Button clicks and cancels reach the listener
 * only while it is set; otherwise they are dropped.
 */
package com.ue.projects.framework.ueversioncontrol.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ue.projects.framework.ueversioncontrol.datatypes.UEAccessRule;

/**
 * Shows the message of a version-control rule. The positive button follows the rule's URL when it
 * has one; the negative button, or leaving the dialog, closes it. The host activity, which must
 * implement {@link VersionControlDialogListener}, decides what a blocking rule means.
 */
public class VersionControlFragmentDialog extends DialogFragment {

    /**
     * Arguments key, written by getInstance and read by onCreateDialog.
     */
    private static final String ARG_RULE = "access_rule";

    public interface VersionControlDialogListener {
        void onVCDialogClosed(UEAccessRule rule);

        void onVCDialogURLClicked(UEAccessRule rule);
    }

    private UEAccessRule mRule;
    private VersionControlDialogListener mListener;

    /**
     * Build dialogs through this factory. A dialog created without arguments shows no message and
     * no OK button, and reports a null rule.
     */
    public static VersionControlFragmentDialog getInstance(UEAccessRule rule) {
        VersionControlFragmentDialog dialog = new VersionControlFragmentDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RULE, rule);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof VersionControlDialogListener) {
            mListener = (VersionControlDialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that events arriving after detachment do not reach an activity that is gone.
        mListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The rule is re-read from the arguments on every build, so it is still present after
        // recreation. A null rule gives a dialog with only the cancel button.
        mRule = getArguments() != null ? (UEAccessRule) getArguments().getSerializable(ARG_RULE) : null;

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (mRule != null && !TextUtils.isEmpty(mRule.getMessage())) {
            builder.setMessage(mRule.getMessage());
        }
        // Example: a rule with a message but an empty url shows the message and only the cancel
        // button.
        if (mRule != null && !TextUtils.isEmpty(mRule.getUrl())) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onVCDialogURLClicked(mRule);
                    }
                }
            });
        }
        // The negative button is always added, so every dialog has a way to close. The button and
        // onCancel report the same rule through onVCDialogClosed.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onVCDialogClosed(mRule);
                }
            }
        });
        return builder.create();
    }

    /**
     * Leaving the dialog without a button (back, tap outside) counts as closing it.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onVCDialogClosed(mRule);
        }
    }
}
