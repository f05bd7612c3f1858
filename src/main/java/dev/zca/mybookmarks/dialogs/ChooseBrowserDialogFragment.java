/*
 * Lists the entries of the choose_browser_dialog string array and reports the tapped index,
 * together with the URL given to showChooseBrowserDialog, to the target fragment through
 * ChooseBrowserDialogListener. The URL travels in the fragment arguments and is read back in
 * onCreate, while onAttach takes the listener from the target fragment.
 */
package dev.zca.mybookmarks.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import dev.zca.mybookmarks.R;

public class ChooseBrowserDialogFragment extends DialogFragment {

    private String url;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a non-null target of another type makes the cast fail; with no target set,
        // mListener stays null.
        try {
            // The target fragment must implement ChooseBrowserDialogListener
            mListener = (ChooseBrowserDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement MyDialogFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, url stays null and is passed on as null.
            url = getArguments().getString("url");
        }
    }

    ChooseBrowserDialogListener mListener;

    public interface ChooseBrowserDialogListener {
        void onBrowserSelected(int position, String url);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // which is the zero-based index into the string array, e.g. tapping the second entry sends
        // 1; a list dialog closes itself after the tap.
        builder.setItems(R.array.choose_browser_dialog, (dialog, which) -> {
            mListener.onBrowserSelected(which, url);
        });

        return builder.create();
    }

    public static void showChooseBrowserDialog(Fragment fragment, String url) {
        DialogFragment frag = new ChooseBrowserDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        frag.setArguments(args);
        frag.setTargetFragment(fragment, 0);
        frag.show(fragment.getFragmentManager(), "ChooseBrowserDialogFragment");
    }
}
