/*
 * Shows a text field for a new title, prefilled with oldWebSiteName when that argument exists, and
 * on Save hands the EditText itself to the target fragment through RenameTitleDialogListener,
 * which reads the text from it. showRenameDialog sets only the target and no arguments, so through
 * it the field starts empty; onCreate reads the optional argument and onAttach casts the target to
 * the listener.
 */
package dev.zca.mybookmarks.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import dev.zca.mybookmarks.R;

public class RenameTitleDialogFragment extends DialogFragment {

    private String oldWebSiteName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null target passes the cast unchanged, so only a target of the wrong type throws here.
        try {
            // The target fragment must implement RenameTitleDialogListener
            mListener = (RenameTitleDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement MyDialogFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // oldWebSiteName stays null when no arguments were set, which the null check in
            // onCreateDialog covers.
            oldWebSiteName = getArguments().getString("oldWebSiteName");
        }
    }

    RenameTitleDialogListener mListener;

    public interface RenameTitleDialogListener {
        /**
         * The listener receives the view rather than its text, so it reads the current value
         * itself.
         */
        void onRename(EditText editText);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View content = inflater.inflate(R.layout.edit_title_dialog, null);
        final EditText editText = content.findViewById(R.id.editTitle);

        if (oldWebSiteName != null) {
            editText.setText(oldWebSiteName);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_new_title)
                .setView(content)
                .setPositiveButton(R.string.save, (dialog, id) -> {
                    // The EditText is passed at click time, so the listener sees whatever the user
                    // typed.
                    mListener.onRename(editText);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                });
        // Cancel has an empty handler because AlertDialog closes itself on any button press.
        return builder.create();
    }

    public static void showRenameDialog(Fragment fragment) {
        DialogFragment frag = new RenameTitleDialogFragment();
        frag.setTargetFragment(fragment, 0);
        frag.show(fragment.getFragmentManager(), "RenameDialogFragment");
    }
}
