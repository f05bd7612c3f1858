/*
 * Concrete DBAdapter that tells Room how to create, open, check and clear the three tables, and
 * lazily builds one DAO of each kind. createOpenHelper wraps a RoomOpenHelper delegate in a SQLite
 * open helper. On a fresh file the delegate creates the tables and stores the identity hash, then
 * fires the registered onCreate callbacks, such as the folder seeding in DBAdapter. After a
 * migration it compares each table's actual layout with the expected one. The invalidation tracker
 * watches all three tables, which lets the LiveData queries in the DAOs refresh after writes.
 */
package dev.zca.mybookmarks.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class DBAdapter_Impl extends DBAdapter {
    // Volatile so that a DAO published inside the synchronized block is seen fully built by
    // threads that read it without the lock.
    private volatile WebSitesDao _webSitesDao;

    private volatile FoldersDao _foldersDao;

    private volatile AdSettingsDao _adSettingsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 65 given to the delegate is the same version as the @Database annotation. On open,
        // RoomOpenHelper reads the hash stored in room_master_table and rejects the file if it
        // matches neither of the two strings passed after this delegate.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(65) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WebSites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `website_head` TEXT, `website_url` TEXT, `img_src` TEXT, `favorites` INTEGER NOT NULL, `folders_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Folders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `websites_cout` INTEGER NOT NULL, `folders_count` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, so recreating the
                // tables overwrites the stored hash rather than adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bd94486ded5db1fe498052cc0ce815dc\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // room_master_table is left in place; a later createAllTables overwrites its hash
                // row through INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `WebSites`");
                _db.execSQL("DROP TABLE IF EXISTS `Folders`");
                _db.execSQL("DROP TABLE IF EXISTS `AdSettings`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The null check covers a database built without any callbacks.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the tracker initialised before user callbacks run, so their
                // onOpen already sees an open, tracked database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Builds the expected WebSites layout (column name, type, NOT NULL flag,
                // primary-key position) and compares it with what TableInfo.read finds in the
                // file. Any difference throws, so a migration that leaves a column wrong stops the
                // open.
                final HashMap<String, TableInfo.Column> _columnsWebSites = new HashMap<String, TableInfo.Column>(6);
                // Primary-key position 1 marks id as the first key column; 0 on the other columns
                // means they are not part of the key.
                _columnsWebSites.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsWebSites.put("website_head", new TableInfo.Column("website_head", "TEXT", false, 0));
                _columnsWebSites.put("website_url", new TableInfo.Column("website_url", "TEXT", false, 0));
                _columnsWebSites.put("img_src", new TableInfo.Column("img_src", "TEXT", false, 0));
                _columnsWebSites.put("favorites", new TableInfo.Column("favorites", "INTEGER", true, 0));
                _columnsWebSites.put("folders_id", new TableInfo.Column("folders_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWebSites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWebSites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWebSites = new TableInfo("WebSites", _columnsWebSites, _foreignKeysWebSites, _indicesWebSites);
                final TableInfo _existingWebSites = TableInfo.read(_db, "WebSites");
                if (! _infoWebSites.equals(_existingWebSites)) {
                    throw new IllegalStateException("Migration didn't properly handle WebSites(dev.zca.mybookmarks.db.WebSites).\n"
                            + " Expected:\n" + _infoWebSites + "\n"
                            + " Found:\n" + _existingWebSites);
                }
                // Same check for Folders: an id key plus a nullable name.
                final HashMap<String, TableInfo.Column> _columnsFolders = new HashMap<String, TableInfo.Column>(2);
                _columnsFolders.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsFolders.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFolders = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFolders = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFolders = new TableInfo("Folders", _columnsFolders, _foreignKeysFolders, _indicesFolders);
                final TableInfo _existingFolders = TableInfo.read(_db, "Folders");
                if (! _infoFolders.equals(_existingFolders)) {
                    throw new IllegalStateException("Migration didn't properly handle Folders(dev.zca.mybookmarks.db.Folders).\n"
                            + " Expected:\n" + _infoFolders + "\n"
                            + " Found:\n" + _existingFolders);
                }
                // Same check for AdSettings; both counters are NOT NULL, matching the int fields
                // of the entity.
                final HashMap<String, TableInfo.Column> _columnsAdSettings = new HashMap<String, TableInfo.Column>(3);
                _columnsAdSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAdSettings.put("websites_cout", new TableInfo.Column("websites_cout", "INTEGER", true, 0));
                _columnsAdSettings.put("folders_count", new TableInfo.Column("folders_count", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdSettings = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdSettings = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdSettings = new TableInfo("AdSettings", _columnsAdSettings, _foreignKeysAdSettings, _indicesAdSettings);
                final TableInfo _existingAdSettings = TableInfo.read(_db, "AdSettings");
                if (! _infoAdSettings.equals(_existingAdSettings)) {
                    throw new IllegalStateException("Migration didn't properly handle AdSettings(dev.zca.mybookmarks.db.AdSettings).\n"
                            + " Expected:\n" + _infoAdSettings + "\n"
                            + " Found:\n" + _existingAdSettings);
                }
            }
        }, "bd94486ded5db1fe498052cc0ce815dc", "3532488dc511717de0f610e00d576184");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration chooses the SQLite helper implementation; this method
        // supplies only the file name and the Room callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names the tables whose writes are reported to observers, such as the adsettings observer
        // in AdSettingsDao_Impl.
        return new InvalidationTracker(this, "WebSites","Folders","AdSettings");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread; the deletes, checkpoint and VACUUM below are
        // blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deleting inside one transaction empties all three tables together, or leaves them as
            // they were if a statement throws.
            _db.execSQL("DELETE FROM `WebSites`");
            _db.execSQL("DELETE FROM `Folders`");
            _db.execSQL("DELETE FROM `AdSettings`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves pending changes into the
            // main file before VACUUM compacts it. VACUUM is skipped while an outer transaction is
            // still open, because SQLite refuses to vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public WebSitesDao webSitesDao() {
        // Lazy creation with double-checked locking: the unlocked read is the fast path once the
        // DAO exists, and the recheck under the lock keeps concurrent first calls from building
        // two instances.
        if (_webSitesDao != null) {
            return _webSitesDao;
        } else {
            synchronized(this) {
                if(_webSitesDao == null) {
                    _webSitesDao = new WebSitesDao_Impl(this);
                }
                return _webSitesDao;
            }
        }
    }

    @Override
    public FoldersDao foldersDao() {
        // Same lazy pattern as webSitesDao.
        if (_foldersDao != null) {
            return _foldersDao;
        } else {
            synchronized(this) {
                if(_foldersDao == null) {
                    _foldersDao = new FoldersDao_Impl(this);
                }
                return _foldersDao;
            }
        }
    }

    @Override
    public AdSettingsDao adSettingsDao() {
        // Same lazy pattern as webSitesDao.
        if (_adSettingsDao != null) {
            return _adSettingsDao;
        } else {
            synchronized(this) {
                if(_adSettingsDao == null) {
                    _adSettingsDao = new AdSettingsDao_Impl(this);
                }
                return _adSettingsDao;
            }
        }
    }
}
