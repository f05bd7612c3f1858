/*
 * Feeds a Spinner from a list of Folders rows, drawing each folder's name with one layout for the
 * closed spinner and another for the drop-down. The list starts null and is replaced whole through
 * setmFolders, which ReceiverUrlDataActivity calls from its folder observer; getCount treats null
 * as empty, so the spinner shows nothing until then. The helper lookups turn the current list into
 * names or find an id by name.
 */
package dev.zca.mybookmarks.parseurl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.zca.mybookmarks.R;
import dev.zca.mybookmarks.db.Folders;
import dev.zca.mybookmarks.db.WebSitesViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SimpleSpinnerAdapterFolders extends ArrayAdapter<String> {
    private LayoutInflater mInflater;
    private List<Folders> mFolders;
    private int mResource;
    private WebSitesViewModel mFoldersModel, mWebSitesModel;

    public SimpleSpinnerAdapterFolders(@NonNull Context context, WebSitesViewModel modelFolders, WebSitesViewModel modelWebsites, int resource) {
        super(context, resource);

        this.mFoldersModel = modelFolders;
        this.mWebSitesModel = modelWebsites;

        mResource = resource;
        mInflater = LayoutInflater.from(context);
    }

    public List<Folders> getmFolders() {
        return mFolders;
    }

    /**
     * Needs setmFolders to have been called; names come out in list order, matching spinner
     * positions.
     */
    public List<String> getSpinnerFoldersName() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < getmFolders().size(); i++) {
            strings.add(getmFolders().get(i).getName());
        }
        return strings;
    }

    /**
     * Falls back to id 1 when no folder has the name; with duplicate names the last match wins,
     * e.g. names [X, Y, X] with ids 4, 5, 6 give 6 for X.
     */
    public Integer getFolderIdByName(String name) {
        int rs = 1;
        for (int i = 0; i < getmFolders().size(); i++) {
            if (Objects.equals(getmFolders().get(i).getName(), name)) {
                rs = getmFolders().get(i).getId();
            }
        }
        return rs;
    }

    public void setmFolders(List<Folders> mFolders) {
        this.mFolders = mFolders;
        // Notifying makes the spinner query getCount again and redraw with the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from mFolders rather than the ArrayAdapter's own item list, which stays
        // empty, so positions index mFolders.
        return mFolders != null ? mFolders.size() : 0;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A new row view is inflated on each call; convertView is not reused.
        View view = mInflater.inflate(R.layout.simple_dropown_spinner_folders, parent, false);
        TextView textView = view.findViewById(R.id.tvDropItem);
        textView.setText(mFolders.get(position).getName());
        return view;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // Like the drop-down rows, the closed-spinner view is inflated anew each time, using the
        // layout passed to the constructor.
        final View view = mInflater.inflate(mResource, parent, false);

        Folders folder = mFolders.get(position);

        TextView textView = view.findViewById(R.id.tvItemFolderName);
        textView.setText(folder.getName());

        return view;
    }
}
