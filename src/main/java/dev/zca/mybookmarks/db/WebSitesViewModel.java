/*
 * Hands the repository's lists and writes to the UI and keeps one piece of state: the selected
 * folder id, held in item. setItem stores a new id, and the switchMap behind getAllWebSites then
 * swaps its source to the repository list for that id, where 0 means every site. The other getters
 * pass through LiveData that the repository built once.
 */
package dev.zca.mybookmarks.db;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;

import java.util.List;

public class WebSitesViewModel extends AndroidViewModel {
    private WebSitesRepository mRepository;
    private LiveData<List<WebSites>> mAllWebSites;
    private LiveData<List<WebSites>> favorites;
    private LiveData<List<Folders>> folders;
    private MutableLiveData<Integer> item;

    public WebSitesViewModel(Application application) {
        super(application);
        mRepository = new WebSitesRepository(application);
        favorites = mRepository.getFavorites();
        item = new MutableLiveData<>();
        // switchMap reruns the lambda each time item changes and drops the previous source. The
        // lambda ignores id and passes item itself, so the repository reads the current value; for
        // example, setItem(2) swaps to sites in folder 2. Until setItem is first called, nothing
        // is emitted.
        mAllWebSites = Transformations.switchMap(item, id ->
                mRepository.getAllWebSites(item)
        );
        folders = mRepository.getFolders();
    }

    public LiveData<List<WebSites>> getAllWebSites() { return mAllWebSites; }

    public void setItem(Integer id) {
        // setValue must be called on the main thread, and it triggers the switchMap at once.
        item.setValue(id);
    }

    public LiveData<List<WebSites>> getFavorites() { return favorites; }

    public LiveData<List<Folders>> getFolders() { return folders; }

    /**
     * Each call yields a new LiveData, unlike getAllWebSites, which always returns the same
     * instance.
     */
    public LiveData<List<WebSites>> getWebSitesInFolders(long id) {
        return  mRepository.getWebSitesInFolders(id);
    }

    /**
     * The write methods return before the database work finishes; callers observe results through
     * the LiveData lists.
     */
    public void insert(WebSites webSites) { mRepository.insert(webSites);}
    public void delete(WebSites webSites) {mRepository.delete(webSites); }
    public void update(WebSites webSites) {mRepository.update(webSites); }
    public void setNullFolder(long id) {mRepository.setNullFolder(id);}
    public void insert(Folders folder) { mRepository.insert(folder);}
    public void delete(Folders folder) {mRepository.delete(folder); }
    public void update(Folders folder) {mRepository.update(folder); }
}
