/*
 * Puts the site and folder DAOs behind one object for the view model. In the constructor it builds
 * three LiveData lists once and shares them with every caller, while the folder-filtered reads
 * create a new query per call. Each write method starts a new single-use AsyncTask that holds the
 * DAO and receives the entity or folder id as its only argument, so DAO writes run on a background
 * thread instead of the caller's thread. Results of writes are not returned; they become visible
 * when the LiveData lists re-query.
 */
package dev.zca.mybookmarks.db;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.AsyncTask;

import java.util.List;

public class WebSitesRepository {
    private WebSitesDao webSitesDao;
    private FoldersDao foldersDao;
    private LiveData<List<WebSites>> allWebSites;
    private LiveData<List<WebSites>> favorites;
    private LiveData<List<Folders>> folders;

    /**
     * Obtains the database through DBAdapter.getDatabase and builds the shared lists up front, so
     * getFavorites and getFolders hand out the same LiveData instances every time.
     */
    WebSitesRepository(Application application) {
        DBAdapter db = DBAdapter.getDatabase(application);
        webSitesDao = db.webSitesDao();
        foldersDao = db.foldersDao();
        allWebSites = webSitesDao.getAllwebSite();
        favorites = webSitesDao.getFavorites();
        folders = foldersDao.getAllFolders();
    }

    /**
     * Unlike the cached lists, every call returns a new LiveData query bound to id_folders.
     */
    LiveData<List<WebSites>> getWebSitesInFolders(long id_folders) {
        return webSitesDao.getWebSitesInFolders(id_folders);
    }

    /**
     * Reads the selected folder id from the holder: 0 returns the shared list of every site, and
     * any other value, for example 3, returns a new query for sites whose folders_id is 3. The
     * holder must already contain a value, because it is unboxed into an int.
     */
    LiveData<List<WebSites>> getAllWebSites(MutableLiveData<Integer> liveData) {
        int id = liveData.getValue();
        if(id == 0) return allWebSites;
        else return webSitesDao.getWebSitesInFolders(id);
    }

    LiveData<List<WebSites>> getFavorites() {
        return favorites;
    }

    LiveData<List<Folders>> getFolders() {return folders;}

    /**
     * Returns at once; the insert runs in the background and appears in the lists once it commits.
     */
    public void insert(WebSites webSites) {
        new insertAsyncTask(webSitesDao).execute(webSites);
    }

    public void delete(WebSites webSites) {
        new deleteAsyncTask(webSitesDao).execute(webSites);
     }

    public void update(WebSites webSites) {
        new updateAsyncTask(webSitesDao).execute(webSites);
    }

    /**
     * Moves every site in folder_id to folders_id 0. Sites still in the folder appear in the list
     * for id 0, which shows every site.
     */
    public void setNullFolder(long folder_id) {
        new setNullFolderAsyncTask(webSitesDao).execute(folder_id);
    }

    /**
     * Folder writes go through FoldersDao and do not change any site's folders_id; detaching a
     * folder's sites needs a separate setNullFolder call.
     */
    public void insert(Folders folder) {
        new insertFolderAsyncTask(foldersDao).execute(folder);
    }

    public void delete(Folders folder) {
        new deleteFolderAsyncTask(foldersDao).execute(folder);
    }

    public void update(Folders folder) {
        new updateFolderAsyncTask(foldersDao).execute(folder);
    }

    /**
     * Like the other tasks below, it reads only params[0], so any further values passed to execute
     * are ignored.
     */
    private static class setNullFolderAsyncTask extends AsyncTask<Long, Void, Void> {

        private WebSitesDao mAsyncTaskDao;

        setNullFolderAsyncTask(WebSitesDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Long... params) {
            // The boxed Long is unboxed into the DAO's long parameter.
            mAsyncTaskDao.setNullFolder(params[0]);
            return null;
        }
    }

    private static class insertAsyncTask extends AsyncTask<WebSites, Void, Void> {

        private WebSitesDao mAsyncTaskDao;

        insertAsyncTask(WebSitesDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final WebSites... params) {
            // Runs on the task's background thread; the DAO wraps the insert in its own
            // transaction.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class deleteAsyncTask extends AsyncTask<WebSites, Void, Void> {

        private WebSitesDao mAsyncTaskDao;

        deleteAsyncTask(WebSitesDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final WebSites... params) {
            mAsyncTaskDao.delete(params[0]);
            return null;
        }
    }

    private static class updateAsyncTask extends AsyncTask<WebSites, Void, Void> {

        private WebSitesDao mAsyncTaskDao;

        updateAsyncTask(WebSitesDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final WebSites... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }
    }

    /**
     * Same single-argument pattern as the site tasks, but calls FoldersDao.
     */
    private static class insertFolderAsyncTask extends AsyncTask<Folders, Void, Void> {

        private FoldersDao mAsyncTaskDao;

        insertFolderAsyncTask(FoldersDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Folders... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }

    private static class deleteFolderAsyncTask extends AsyncTask<Folders, Void, Void> {

        private FoldersDao mAsyncTaskDao;

        deleteFolderAsyncTask(FoldersDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Folders... params) {
            mAsyncTaskDao.delete(params[0]);
            return null;
        }
    }

    private static class updateFolderAsyncTask extends AsyncTask<Folders, Void, Void> {

        private FoldersDao mAsyncTaskDao;

        updateFolderAsyncTask(FoldersDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Folders... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }
    }
}
