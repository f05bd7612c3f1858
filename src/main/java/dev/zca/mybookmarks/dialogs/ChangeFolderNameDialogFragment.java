/*
 * Shows an edit dialog prefilled with a folder name and, on Save, hands the typed text together
 * with the unchanged folderId to the target fragment through ChangeFolderNameListener. show()
 * packs both values into the arguments and sets the caller as target before showing; onAttach then
 * casts that target, onCreate unpacks the arguments, and onCreateDialog builds the dialog from the
 * unpacked fields.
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

public class ChangeFolderNameDialogFragment extends DialogFragment {

    private String folderName;
    private int folderId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting a null target succeeds, so this only catches a target of the wrong type; the
        // rethrown exception keeps the type but carries its own message.
        try {
            // The target fragment must implement ChangeFolderNameListener
            mListener = (ChangeFolderNameListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement MyDialogFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, folderName stays null and folderId keeps its default of 0.
        if (getArguments() != null) {
            folderName = getArguments().getString("folderName");
            folderId = getArguments().getInt("folderId");
        }
    }

    ChangeFolderNameListener mListener;

    public interface ChangeFolderNameListener {
        void onChangedFolderName(String text, int id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A null parent is fine here because the AlertDialog supplies the container through
        // setView.
        View content = inflater.inflate(R.layout.edit_title_dialog, null);
        final EditText editText = content.findViewById(R.id.editTitle);

        editText.setText(folderName);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The text is read when Save is clicked, so edits made while the dialog is open are passed
        // on; the id is whatever show() was given.
        builder.setTitle(R.string.edit_changes)
                .setView(content)
                .setPositiveButton(R.string.save, (dialog, id) -> mListener.onChangedFolderName(editText.getText().toString(), folderId))
                .setNegativeButton(R.string.cancel, (dialog, id) -> {
                    // dismiss() on the DialogFragment also removes the fragment from its
                    // FragmentManager.
                    dismiss();
                });
        return builder.create();
    }

    /**
     * The dialog is added to the target fragment's own FragmentManager, with request code 0.
     * folderId is handed back unchanged; AllSitesFragment reads it as a spinner position.
     */
    public static void show(Fragment fragment, String folderName, int folderId) {
        DialogFragment frag = new ChangeFolderNameDialogFragment();
        Bundle args = new Bundle();
        args.putString("folderName", folderName);
        args.putInt("folderId", folderId);
        // The framework keeps arguments across recreation of the fragment, so the values go
        // through the Bundle rather than being set on fields directly.
        frag.setArguments(args);
        frag.setTargetFragment(fragment, 0);

        frag.show(fragment.getFragmentManager(), "ChangeFolderNameDialogFragment");
    }
}
