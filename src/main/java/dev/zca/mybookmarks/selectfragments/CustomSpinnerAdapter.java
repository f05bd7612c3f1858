/*
 * Feeds the folder list from WebSitesViewModel LiveData to a Spinner. The closed spinner shows a
 * plain folder name, and each drop-down row also shows rename and delete icons, except the first
 * row. AllSitesFragment looks folders up by position or by name in the same list that setmFolders
 * replaces on each emission. Rename opens a dialog whose target is the owning fragment. Delete
 * passes the folder id to setNullFolder and then deletes the folder.
 */
package dev.zca.mybookmarks.selectfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dev.zca.mybookmarks.R;
import dev.zca.mybookmarks.db.Folders;
import dev.zca.mybookmarks.db.WebSitesViewModel;
import dev.zca.mybookmarks.dialogs.ChangeFolderNameDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private WebSitesViewModel mFoldersModel;
    private WebSitesViewModel mWebSitesModel;
    private int mResource;
    private LayoutInflater mInflater;
    private Fragment mFragment;
    private List<Folders> mFolders;

    public CustomSpinnerAdapter(@NonNull Context context, Fragment fragment, WebSitesViewModel viewModel, WebSitesViewModel websitesViewModel, int resource) {
        // Items come from mFolders, not from ArrayAdapter's own list; getCount and both view
        // methods read mFolders.
        super(context, resource);
        mFragment = fragment;
        mFoldersModel = viewModel;
        mWebSitesModel = websitesViewModel;
        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    public List<Folders> getmFolders() {
        return mFolders;
    }

    /***
     * GETTER OF FOLDERS NAME
     */
    public List<String> getSpinnerFoldersName() {
        List<String> foldersNames = new ArrayList<>();
        for (int i = 0; i < getmFolders().size(); i++) {
            foldersNames.add(getmFolders().get(i).getName());
        }
        return foldersNames;
    }

    public Integer getFolderIdByName(String folderName) {
        // Starts at 1, and the last folder whose name matches wins. For example, with [Main (id
        // 1), Work (id 5)], "Work" gives 5, while an unknown name gives 1.
        int folderId = 1;
        for (int i = 0; i < getmFolders().size(); i++) {
            if (Objects.equals(getmFolders().get(i).getName(), folderName))
                folderId = getmFolders().get(i).getId();
        }
        return folderId;
    }

    public void setmFolders(List<Folders> folders) {
        this.mFolders = folders;
        // Tells the spinner to redraw with the new folders.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first emission mFolders is null, so the spinner shows no rows instead of
        // failing.
        return mFolders != null ? mFolders.size() : 0;
    }

    @Override
    public View getDropDownView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View mView = mInflater.inflate(R.layout.dropdown_spinner, parent, false);
        TextView dropText = mView.findViewById(R.id.tvDropItem);
        ImageView addName = mView.findViewById(R.id.ivItemChangeFolderName);
        ImageView delName = mView.findViewById(R.id.ivItemDelFolder);

        Folders folders = mFolders.get(position);

        // The first entry cannot be renamed or deleted from here because its icons are hidden.
        if (position == 0) {
            addName.setVisibility(View.INVISIBLE);
            delName.setVisibility(View.INVISIBLE);
        }

        addName.setOnClickListener((View v) -> {
            DialogFragment dialogFragment = new ChangeFolderNameDialogFragment();
            Bundle args = new Bundle();
            args.putString("folderName", dropText.getText().toString());
            // The list position, not the folder's database id, is stored under folderId.
            // onChangedFolderName later uses it as a list index.
            args.putInt("folderId", position);
            dialogFragment.setArguments(args);
            dialogFragment.setTargetFragment(mFragment, 0);
            dialogFragment.show(mFragment.getFragmentManager(), "ChangeFolderNameDialogFragment");
        });

        delName.setOnClickListener((View v) -> {
            // The folder's id is passed to setNullFolder before the folder row itself is deleted.
            mWebSitesModel.setNullFolder(getmFolders().get(position).getId());
            mFoldersModel.delete(getmFolders().get(position));
            Toast.makeText(getContext(), R.string.folder_deleted, Toast.LENGTH_SHORT).show();
        });
        dropText.setText(folders.getName());
        return mView;
    }

    @Override
    @NonNull
    public View getView(int i, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(i, convertView, parent);
    }

    private View createItemView(int i, View convertView, ViewGroup parent) {
        // Inflates mResource fresh for each item, the same way as the drop-down rows.
        View view = mInflater.inflate(mResource, parent, false);
        Folders folders = mFolders.get(i);
        TextView itemName = view.findViewById(R.id.tvItemFolderName);
        itemName.setText(folders.getName());
        return view;
    }


}
