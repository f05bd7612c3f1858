/*
 * Shows a titled list of folder names and, when one is tapped, passes the caller-supplied
 * currentPosition and the tapped name to the target fragment through
 * ChooseFolderDialogFragmentListener. showChooseBrowserDialog puts the list and position into the
 * arguments, onCreate takes them back out, and onCreateDialog turns the list into the dialog
 * items; onAttach takes the listener from the target fragment.
 */
package dev.zca.mybookmarks.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import dev.zca.mybookmarks.R;

import java.util.ArrayList;

public class ChooseFolderDialogFragment extends DialogFragment {

    private ArrayList<String> foldersList;
    private int currentPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null target casts without error, so only a target of the wrong type is rejected here.
        try {
            // The target fragment must implement ChooseFolderDialogFragmentListener
            mListener = (ChooseFolderDialogFragmentListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement MyDialogFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // onCreateDialog needs a non-null foldersList, so this fragment has to be created with
            // arguments as showChooseBrowserDialog does.
            foldersList = getArguments().getStringArrayList("foldersList");
            currentPosition = getArguments().getInt("currentPosition");
        }
    }

    ChooseFolderDialogFragmentListener mListener;

    public interface ChooseFolderDialogFragmentListener {
        void onChoseFolder(int position, String text);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The list is copied into a CharSequence array of the same size for setItems; items keep
        // the list order, so which indexes foldersList directly.
        builder.setTitle(R.string.choose_folder)
                .setItems(foldersList.toArray(new CharSequence[foldersList.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // currentPosition goes back as it was given, not the tapped index;
                                // only the name tells which folder was picked, e.g. list [A, B]
                                // with currentPosition 3 and a tap on B sends (3, "B").
                                mListener.onChoseFolder(currentPosition, foldersList.get(which));
                            }
                        });

        return builder.create();
    }

    public static void showChooseBrowserDialog(Fragment fragment, ArrayList<String> foldersList, int currentPosition) {
        DialogFragment frag = new ChooseFolderDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("foldersList", foldersList);
        args.putInt("currentPosition", currentPosition);
        frag.setArguments(args);
        frag.setTargetFragment(fragment, 0);
        frag.show(fragment.getFragmentManager(), "ChooseBrowserDialogFragment");
    }
}
