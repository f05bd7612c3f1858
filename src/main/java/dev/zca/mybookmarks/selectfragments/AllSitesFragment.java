/*
 * Shows the saved sites in a list that the user can filter by folder with a spinner and by text
 * with a search box. Each edit goes through a dialog that has this fragment as its target, so the
 * result comes back through the listener methods here. LiveData from WebSitesViewModel feeds both
 * the list adapter and the CustomSpinnerAdapter. Picking a spinner entry passes 0 or a folder id
 * to the ViewModel's setItem. Popup actions first store the clicked row in currentPosition, and
 * the rename and delete paths read it later. The last deleted site is kept in timeWebsites so the
 * back_del menu item can insert it again.
 */
package dev.zca.mybookmarks.selectfragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import dev.zca.mybookmarks.R;
import dev.zca.mybookmarks.db.Folders;
import dev.zca.mybookmarks.db.MyRecViewAdapter;
import dev.zca.mybookmarks.db.WebSites;
import dev.zca.mybookmarks.db.WebSitesViewModel;
import dev.zca.mybookmarks.dialogs.ChangeFolderNameDialogFragment;
import dev.zca.mybookmarks.dialogs.ChooseBrowserDialogFragment;
import dev.zca.mybookmarks.dialogs.ChooseFolderDialogFragment;
import dev.zca.mybookmarks.dialogs.EditFolderNameDialogFragment;
import dev.zca.mybookmarks.dialogs.RenameTitleDialogFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Each dialog opened here is given this fragment as its target fragment, so the dialog's result
 * returns through one of these listener interfaces.
 */
public class AllSitesFragment extends Fragment implements RenameTitleDialogFragment.RenameTitleDialogListener,
                                                          MyRecViewAdapter.OnItemClickListener,
                                                          ChooseBrowserDialogFragment.ChooseBrowserDialogListener,
                                                          EditFolderNameDialogFragment.EditFolderListener,
                                                          ChooseFolderDialogFragment.ChooseFolderDialogFragmentListener,
                                                          ChangeFolderNameDialogFragment.ChangeFolderNameListener {
    private Context mContext;
    private MyRecViewAdapter adapter;
    private MenuItem menuItem;
    /**
     * Holds the most recently deleted site so restoreItem can insert it again. A newer delete
     * overwrites it, so only the last deletion can be undone.
     */
    private WebSites timeWebsites;
    /**
     * Holds the adapter row last chosen through a popup menu. onRename, deleteItem and the rename
     * dialog in showMainPopup read it after the popup has closed.
     */
    private int currentPosition;
    private FloatingActionButton fab;
    /**
     * Compared with the app_launcher string resource to choose which set of hint pictures to show
     * when the list is empty.
     */
    private final String GET_LOCALE_VARIABLE = "Bookmarks";

    private WebSitesViewModel mWebSitesViewModel;
    /**
     * ViewModelProviders returns one instance per owner and class, so this field and
     * mWebSitesViewModel hold the same ViewModel. Folder calls go through this field and site
     * calls through the other.
     */
    private WebSitesViewModel mModelFolder;
    private CustomSpinnerAdapter mSpinnerAdapter;

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.tvEmptyMessage)
    TextView tvEmptyMessage;

    @BindView(R.id.iv_first_add)
    ImageView ivFirstAdd;

    @BindView(R.id.iv_second_add)
    ImageView ivSecondAdd;


    /**
     * The host activity implements this. It receives a URL to open in the app's own browser.
     */
    public interface OnAllSitesSelectedListener {
        public void onAllSiteSelected(String arg);
    }
    OnAllSitesSelectedListener mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement the callback, the cast fails and a
            // ClassCastException is thrown that includes the context's string form.
            mCallback = (OnAllSitesSelectedListener) context;
            mContext = context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allsites, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        // The FAB belongs to the activity layout, not this fragment's layout, so it is looked up
        // there and other screens share it. onResume sets its click handler.
        fab = getActivity().findViewById(R.id.fabBookmarks);

        mWebSitesViewModel = ViewModelProviders.of(this).get(WebSitesViewModel.class);
        mModelFolder = ViewModelProviders.of(this).get(WebSitesViewModel.class);
        adapter = new MyRecViewAdapter(getContext(), mWebSitesViewModel, this);
        // Each list that is emitted replaces the adapter's data. An empty list shows a hint text
        // and two pictures; a non-empty list hides all three.
        mWebSitesViewModel.getAllWebSites().observe(getViewLifecycleOwner(), webSites -> {
            adapter.setWebSites(webSites);
            if (adapter.getmWebSites().size() == 0) {
                tvEmptyMessage.setText(R.string.not_saved_sites);
                tvEmptyMessage.setVisibility(View.VISIBLE);
                // The en_ pair of pictures is used only when the launcher label string equals
                // GET_LOCALE_VARIABLE; any other label gets the ru_ pair.
                if (Objects.equals(getActivity().getResources().getString(R.string.app_launcher), GET_LOCALE_VARIABLE)) {
                    ivFirstAdd.setImageResource(R.mipmap.en_1_add);
                    ivSecondAdd.setImageResource(R.mipmap.en_2_add);
                } else {
                    ivFirstAdd.setImageResource(R.mipmap.ru_1_add);
                    ivSecondAdd.setImageResource(R.mipmap.ru_2_add);
                }
                ivFirstAdd.setVisibility(View.VISIBLE);
                ivSecondAdd.setVisibility(View.VISIBLE);
            } else {
                tvEmptyMessage.setVisibility(View.INVISIBLE);
                ivFirstAdd.setVisibility(View.INVISIBLE);
                ivSecondAdd.setVisibility(View.INVISIBLE);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        initSwipe();

        // The spinner adapter is given this fragment as the target for its folder-rename dialog,
        // plus both ViewModel fields, which it uses for folder deletion.
        mSpinnerAdapter = new CustomSpinnerAdapter(getContext(), AllSitesFragment.this, mModelFolder, mWebSitesViewModel, R.layout.spinner_folders);

        mModelFolder.getFolders().observe(getViewLifecycleOwner(), folders -> {
            mSpinnerAdapter.setmFolders(folders);
        });

        spinner.setAdapter(mSpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 maps to 0 rather than to the first folder's id; any other position
                // maps to that folder's database id. For example, with the folders [first, Work
                // (id 5)], choosing position 1 calls setItem(5).
                if (i == 0) {
                    mWebSitesViewModel.setItem(0);
                } else
                    mWebSitesViewModel.setItem(mSpinnerAdapter.getmFolders().get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return view;
    }

    ///////////////////////////////////////////////////////////////
    // ONVISIBLESETTER
    // FAB start setting when fragment is visible.
    /////////////////////////////////////////////////////////////////
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager, a fragment's visibility can change without a new resume, so this call runs
        // onResume again to rebind the shared FAB.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible fragment binds the shared FAB, so a fragment that resumes off screen
        // does not take over its click.
        if (!getUserVisibleHint()) {
            return;
        }
        fab.setOnClickListener(v -> {
            // The new folder name from this dialog comes back in onEditFolderName.
            EditFolderNameDialogFragment.show(this);
        });
    }


    //////////////////////////////////////////////////////////////////
    // OPTION MENU
    //////////////////////////////////////////////////////////////////
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_container, menu);
        // The search action view is wired here so that typing filters the adapter live.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        search(searchView);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Kept so that a delete can show the undo item. It is null until the menu has been
        // prepared, which is why the delete paths check it first.
        menuItem = menu.findItem(R.id.back_del);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.back_del:
                restoreItem();
                return true;
            case R.id.search:
                // Search input is handled by the action view's listener, so here the click is only
                // consumed.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //////////////////////////////////////////////////////////////////
    // DIALOG FRAGMENT
    //////////////////////////////////////////////////////////////////
    /**  Interface implement for start choose browser dialog and transfer link to dialog dragment */
    @Override
    public void onItemClicked(int position) {
        // The URL goes to the dialog in a bundle, and the chosen browser index comes back through
        // onBrowserSelected.
        DialogFragment dialogFragment = new ChooseBrowserDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", adapter.getmWebSites().get(position).getWebsite_url());
        dialogFragment.setArguments(args);
        dialogFragment.setTargetFragment(AllSitesFragment.this, 0);
        dialogFragment.show(getFragmentManager(), "ChooseBrowserDialogFragment");

    }

    /** Interface implement for opening the link in the chosen browser:
     * 1 opens an external browser, any other choice goes to the embedded one. */
    @Override
    public void onBrowserSelected(int which, String url) {
        switch (which) {
            case 0:
                mCallback.onAllSiteSelected(url);
                break;
            case 1:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), R.string.not_found_url, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                mCallback.onAllSiteSelected(url);
                break;
        }
    }

    ///////////////////////////////////////////////////////////////
    // EDIT FOLDER NAME DIALOG
    // Interface implement for get folder name and save it in DB
    // After - UPD Spinner
    /////////////////////////////////////////////////////////////////
    @Override
    public void onEditFolderName(String folderName) {
        // Only the exact empty string is rejected. The duplicate check uses String.equals against
        // the current spinner names, so a name that differs only in letter case counts as new.
        if (!folderName.equals("")) {
            if (!mSpinnerAdapter.getSpinnerFoldersName().contains(folderName)) {
                mModelFolder.insert(new Folders(folderName));
                mSpinnerAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), R.string.folder_adedd, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getContext(), R.string.folder_exist, Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(getContext(), R.string.no_name_folder, Toast.LENGTH_LONG).show();
    }

    ///////////////////////////////////////////////////////////////
    // CHANGE FOLDER NAME DIALOG
    /////////////////////////////////////////////////////////////////
    @Override
    public void onChangedFolderName(String newFolderName, int position) {
        if (!newFolderName.equals("")) {
            if (!mSpinnerAdapter.getSpinnerFoldersName().contains(newFolderName)) {
                // position indexes the spinner's folder list. That Folders object is renamed in
                // place and then written back through update.
                Folders folders = mSpinnerAdapter.getmFolders().get(position);
                folders.setName(newFolderName);
                mModelFolder.update(folders);
                Toast.makeText(getContext(), R.string.folder_name_changed, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getContext(), R.string.folder_exist, Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(getContext(), R.string.no_name_folder, Toast.LENGTH_LONG).show();
    }

    ///////////////////////////////////////////////////////////////
    // POPUP MENU
    // Interface implement for recieved current adapter position and
    // if Spinner is Main - will show main_Menu, if folder - folders_menu.
    /////////////////////////////////////////////////////////////////
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPopupMenuItemSelected(View v, int currentPosition) {
        this.currentPosition = currentPosition;
        // Spinner entry 0 gets the full menu (delete, move, rename). Any other entry gets the
        // folder menu, which adds removal from the folder.
        if (spinner.getSelectedItemPosition() == 0) {
            showMainPopup(v, this.currentPosition);
        } else showFoldersPopup(v, this.currentPosition);
    }

    ///////////////////////////////////////////////////////////////
    // RENAME DIALOG
    // Interface implement for get new name and eddit old name
    // in ```onPopupMenuItemSelected()```
    /////////////////////////////////////////////////////////////////
    @Override
    public void onRename(EditText titleEditText) {
        // Reads the row saved in currentPosition by onPopupMenuItemSelected. An empty title is
        // refused, and the stored title stays as it was.
        WebSites newSite = adapter.getmWebSites().get(currentPosition);
        if (!titleEditText.getText().toString().equals("")) {
            newSite.setWebsite_head(titleEditText.getText().toString());
            mWebSitesViewModel.update(newSite);
            adapter.notifyDataSetChanged();
            Toast.makeText(getContext(), R.string.title_changed, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(getContext(), R.string.title_must_have_text, Toast.LENGTH_SHORT).show();
    }

    ///////////////////////////////////////////////////////////////
    // CHOOSE FOLDER FRAGMENT
    /////////////////////////////////////////////////////////////////
    @Override
    public void onChoseFolder(int currentPosition, String folderName) {
        WebSites updateSite = adapter.getmWebSites().get(currentPosition);
        // getFolderIdByName returns 1 when no folder has this name, so the site goes to folder 1.
        updateSite.setFolders_id(mSpinnerAdapter.getFolderIdByName(folderName));
        mWebSitesViewModel.update(updateSite);
        Toast.makeText(getContext(), R.string.added_to_folder, Toast.LENGTH_SHORT).show();
    }

    ///////////////////////////////////////////////////////////////
    // SWIPE METHODS
    /////////////////////////////////////////////////////////////////
    private void initSwipe() {
        // Both directions are declared here, but getMovementFlags overrides them: only a right
        // swipe is possible, and dragging is off.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                return makeMovementFlags(0, ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Dragging is disabled, so rows are never reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                int position = holder.getAdapterPosition();
                if (direction == ItemTouchHelper.RIGHT) {
                    // The row is taken out of the adapter's own list before notifyItemRemoved, so
                    // the list size matches the removal animation.
                    timeWebsites = adapter.getmWebSites().remove(position);
                    mWebSitesViewModel.delete(timeWebsites);
                    // Removes the row from the adapter's list and the screen at once instead of
                    // waiting for the database to emit a new list.
                    adapter.notifyItemRemoved(position);
                    // Shows the undo item, which restoreItem hides again.
                    if (menuItem != null) menuItem.setVisible(true);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void deleteItem() {
        // Does the same steps as a right swipe, but for the row stored in currentPosition by the
        // popup menu.
        timeWebsites = adapter.getmWebSites().remove(currentPosition);
        mWebSitesViewModel.delete(timeWebsites);
        adapter.notifyItemRemoved(currentPosition);
        if (menuItem != null) menuItem.setVisible(true);
    }

    private void restoreItem() {
        if (timeWebsites != null) {
            // Inserts the held site again through the ViewModel, hides the undo item, and clears
            // the holder so a second undo does nothing.
            mWebSitesViewModel.insert(timeWebsites);
            menuItem.setVisible(false);
            adapter.notifyDataSetChanged();
            timeWebsites = null;
        }
    }

    ///////////////////////////////////////////////////////////////
    // POPUP METHODS
    /////////////////////////////////////////////////////////////////
    @SuppressWarnings("ConstantConditions")
    private void showMainPopup(View v, int position) {
        // ------------------------------
        // WHEN SPINNER - MAIN
        // ------------------------------
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.inflate(R.menu.popup_menu);
        popup.setOnMenuItemClickListener(
                (MenuItem item) -> {
                    switch (item.getItemId()) {
                        case R.id.pop_del:
                            deleteItem();
                            return true;

                        case R.id.pop_move:
                            // The first spinner name is dropped from the choices, so a site cannot
                            // be moved into that entry from here. If no other folders remain, a
                            // toast is shown instead of the dialog.
                            ArrayList<String> foldersNameList = new ArrayList<>();
                            foldersNameList.addAll(mSpinnerAdapter.getSpinnerFoldersName());
                            foldersNameList.remove(0);
                            if (foldersNameList.size() == 0) {
                                Toast.makeText(getContext(), R.string.no_folders, Toast.LENGTH_LONG).show();
                            } else {
                                DialogFragment dialogFragment = new ChooseFolderDialogFragment();
                                Bundle args = new Bundle();
                                args.putStringArrayList("foldersList", foldersNameList);
                                args.putInt("currentPosition", position);
                                dialogFragment.setArguments(args);
                                dialogFragment.setTargetFragment(AllSitesFragment.this, 0);
                                dialogFragment.show(getFragmentManager(), "ChooseBrowserDialogFragment");
                            }
                            return true;

                        case R.id.pop_change:
                            DialogFragment dialogFragment = new RenameTitleDialogFragment();
                            Bundle args = new Bundle();
                            // The current title is passed to the dialog under oldWebSiteName. The
                            // new title arrives in onRename, which uses currentPosition.
                            args.putString("oldWebSiteName", adapter.getmWebSites().get(currentPosition).getWebsite_head());
                            dialogFragment.setArguments(args);
                            dialogFragment.setTargetFragment(AllSitesFragment.this, 0);
                            dialogFragment.show(getFragmentManager(), "RenameTitleDialogFragment");
                            return true;
                        default:
                            return false;
                    }
                });
        popup.show();
    }

    private void showFoldersPopup(View v, int position) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        ////////////////////////////////////
        // WHEN SPINNER NOT MAIN
        //////////////////////////////////////////
        popup.inflate(R.menu.popup_menu_folders);
        popup.setOnMenuItemClickListener(
                (MenuItem item) -> {
                    switch (item.getItemId()) {
                        case R.id.pop_change:
                            // Opened through the dialog's static helper. The result still reaches
                            // onRename, which reads currentPosition.
                            RenameTitleDialogFragment.showRenameDialog(AllSitesFragment.this);
                            return true;
                        case R.id.pop_del_from_folder:
                            WebSites webSiteFromFolder = adapter.getmWebSites().get(position);
                            // Folder id 1 is the main folder
                            webSiteFromFolder.setFolders_id(1);
                            mWebSitesViewModel.update(webSiteFromFolder);
                            return true;
                        case R.id.pop_move_to_folder:
                            ArrayList<String> foldersNameList = new ArrayList<>();
                            foldersNameList.addAll(mSpinnerAdapter.getSpinnerFoldersName());
                            // As in the main popup, the first spinner entry is removed from the
                            // folders the user can choose.
                            foldersNameList.remove(0);

                            DialogFragment dialogFragment = new ChooseFolderDialogFragment();
                            Bundle args = new Bundle();
                            args.putStringArrayList("foldersList", foldersNameList);
                            args.putInt("currentPosition", position);
                            dialogFragment.setArguments(args);
                            dialogFragment.setTargetFragment(AllSitesFragment.this, 0);
                            dialogFragment.show(getFragmentManager(), "ChooseBrowserDialogFragment");
                            return true;
                        case R.id.pop_del:
                            deleteItem();
                            return true;
                        default:
                            return false;
                    }
                });
        popup.show();
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling; filtering
                // has already happened in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke, so the list narrows while the user types.
                adapter.filter(newText, adapter);
                return true;
            }
        });
    }
}
