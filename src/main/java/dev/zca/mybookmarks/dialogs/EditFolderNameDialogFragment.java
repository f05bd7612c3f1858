/*
 * Asks for a new folder name in an empty text field and, on Save, hands the typed text to the
 * target fragment through EditFolderListener. show() sets only the caller as target and passes no
 * arguments; onAttach casts that target to the listener before the dialog is built.
 */
package dev.zca.mybookmarks.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import dev.zca.mybookmarks.R;

public class EditFolderNameDialogFragment extends DialogFragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null target passes the cast, so only a target of the wrong type throws here.
        try {
            // The target fragment must implement EditFolderListener
            mListener = (EditFolderListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement MyDialogFragmentListener");
        }
    }

    EditFolderListener mListener;

    public interface EditFolderListener {
        void onEditFolderName(String text);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View content = inflater.inflate(R.layout.edit_title_dialog, null);
        // The field starts empty, unlike the other dialogs that inflate edit_title_dialog with a
        // prefilled value.
        final EditText editText = content.findViewById(R.id.editTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Save sends the text as typed, including an empty string; nothing here checks it.
        builder.setTitle(R.string.edit_new_folder_name)
                .setView(content)
                .setPositiveButton(R.string.save, (dialog, id) -> mListener.onEditFolderName(editText.getText().toString()))
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                            // dismiss() on the fragment also removes it from its FragmentManager.
                            dismiss();
                        }
                );

        return builder.create();
    }

    public static void show(Fragment fragment) {
        DialogFragment frag = new EditFolderNameDialogFragment();
        frag.setTargetFragment(fragment, 0);

        frag.show(fragment.getFragmentManager(), "EditFolderNameDialogFragment");
    }
}
