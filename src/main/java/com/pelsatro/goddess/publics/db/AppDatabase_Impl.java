/*
 * Supplies the concrete version 4 schema that Room instantiates for AppDatabase, with the tables
 * UserE, Channel and ChannelGroup. createOpenHelper wraps a RoomOpenHelper delegate that creates,
 * drops and validates these tables and forwards create and open events to registered callbacks. It
 * then hands that callback to the configured helper factory. createInvalidationTracker names the
 * tables Room watches for changes, and clearAllTables empties all three in one transaction.
 */
package com.pelsatro.goddess.publics.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * describe : Room框架 实现类
 */

public final class AppDatabase_Impl extends AppDatabase {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(4) sets the schema version. The two strings passed after the delegate are the
        // identity hash and the legacy hash, which RoomOpenHelper compares with the value stored
        // in room_master_table when it opens an existing file, rejecting a file whose hash matches
        // neither.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS turns creation into a no-op for a table that is already present.
                // Every INTEGER column here is NOT NULL and every TEXT column is nullable, and
                // validateMigration expects exactly these flags.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UserE` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `number` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `c_id` INTEGER NOT NULL, `c_name` TEXT, `c_num` INTEGER NOT NULL, `c_ntw` TEXT, `c_nen` TEXT, `c_ncn` TEXT, `c_pwd` TEXT, `group_id` INTEGER NOT NULL, `c_pk` INTEGER NOT NULL, `c_logo` TEXT, `isReplay` INTEGER NOT NULL, `GroupPassword` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `group_name` TEXT, `group_ncn` TEXT, `group_ntw` TEXT, `group_nen` TEXT, `group_pwd` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row for the identity hash, so running
                // creation again overwrites that row rather than adding a second one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4d7551312307cc59d9fb7baf16b3f8ac\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped; room_master_table stays, and its row
                // is rewritten when createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `UserE`");
                _db.execSQL("DROP TABLE IF EXISTS `Channel`");
                _db.execSQL("DROP TABLE IF EXISTS `ChannelGroup`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks added on the builder and can be null, hence the
                // check.
                if (mCallbacks != null) {
                    // The size is read once and each callback is called in registration order.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored and the invalidation tracker is set up before user
                // callbacks run, so a callback can already query or observe tables.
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
                // Each Column gives the name, SQL type, whether it is NOT NULL, and its
                // primary-key position: 1 for the single key column id and 0 for the rest. The map
                // capacity equals the column count.
                final HashMap<String, TableInfo.Column> _columnsUserE = new HashMap<String, TableInfo.Column>(3);
                _columnsUserE.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUserE.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsUserE.put("number", new TableInfo.Column("number", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserE = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserE = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserE = new TableInfo("UserE", _columnsUserE, _foreignKeysUserE, _indicesUserE);
                // TableInfo.read builds the same description from the live table, so equals fails
                // on any difference in column, type, nullability, key, foreign key or index. For
                // example, a nullable number column that became NOT NULL fails.
                final TableInfo _existingUserE = TableInfo.read(_db, "UserE");
                // The first mismatching table throws with both descriptions in the message, and
                // the tables after it are not checked.
                if (!_infoUserE.equals(_existingUserE)) {
                    throw new IllegalStateException("Migration didn't properly handle UserE(com.pelsatro.goddess.publics.model.UserE).\n"
                            + " Expected:\n" + _infoUserE + "\n"
                            + " Found:\n" + _existingUserE);
                }
                // Channel is checked the same way against its 13 columns. A column added to the
                // CREATE statement above must be added here too, or a migrated database is
                // rejected.
                final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(13);
                _columnsChannel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsChannel.put("c_id", new TableInfo.Column("c_id", "INTEGER", true, 0));
                _columnsChannel.put("c_name", new TableInfo.Column("c_name", "TEXT", false, 0));
                _columnsChannel.put("c_num", new TableInfo.Column("c_num", "INTEGER", true, 0));
                _columnsChannel.put("c_ntw", new TableInfo.Column("c_ntw", "TEXT", false, 0));
                _columnsChannel.put("c_nen", new TableInfo.Column("c_nen", "TEXT", false, 0));
                _columnsChannel.put("c_ncn", new TableInfo.Column("c_ncn", "TEXT", false, 0));
                _columnsChannel.put("c_pwd", new TableInfo.Column("c_pwd", "TEXT", false, 0));
                _columnsChannel.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0));
                _columnsChannel.put("c_pk", new TableInfo.Column("c_pk", "INTEGER", true, 0));
                _columnsChannel.put("c_logo", new TableInfo.Column("c_logo", "TEXT", false, 0));
                _columnsChannel.put("isReplay", new TableInfo.Column("isReplay", "INTEGER", true, 0));
                _columnsChannel.put("GroupPassword", new TableInfo.Column("GroupPassword", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
                final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
                if (!_infoChannel.equals(_existingChannel)) {
                    throw new IllegalStateException("Migration didn't properly handle Channel(com.pelsatro.goddess.live.bean.Channel).\n"
                            + " Expected:\n" + _infoChannel + "\n"
                            + " Found:\n" + _existingChannel);
                }
                // ChannelGroup, with 7 columns, follows the same pattern and is validated last.
                final HashMap<String, TableInfo.Column> _columnsChannelGroup = new HashMap<String, TableInfo.Column>(7);
                _columnsChannelGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsChannelGroup.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0));
                _columnsChannelGroup.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0));
                _columnsChannelGroup.put("group_ncn", new TableInfo.Column("group_ncn", "TEXT", false, 0));
                _columnsChannelGroup.put("group_ntw", new TableInfo.Column("group_ntw", "TEXT", false, 0));
                _columnsChannelGroup.put("group_nen", new TableInfo.Column("group_nen", "TEXT", false, 0));
                _columnsChannelGroup.put("group_pwd", new TableInfo.Column("group_pwd", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChannelGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChannelGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChannelGroup = new TableInfo("ChannelGroup", _columnsChannelGroup, _foreignKeysChannelGroup, _indicesChannelGroup);
                final TableInfo _existingChannelGroup = TableInfo.read(_db, "ChannelGroup");
                if (!_infoChannelGroup.equals(_existingChannelGroup)) {
                    throw new IllegalStateException("Migration didn't properly handle ChannelGroup(com.pelsatro.goddess.live.bean.ChannelGroup).\n"
                            + " Expected:\n" + _infoChannelGroup + "\n"
                            + " Found:\n" + _existingChannelGroup);
                }
            }
        }, "4d7551312307cc59d9fb7baf16b3f8ac", "5934186cd17cfd4a2e6d630da36d6a47");
        // The helper configuration carries the context, the file name given to Room's builder and
        // the callback above. The configured factory, Room's framework-backed one unless the
        // builder set another, creates the actual open helper.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfig.name(configuration.name);
        _sqliteConfig.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _supportConfig = _sqliteConfig.build();
        return configuration.sqliteOpenHelperFactory.create(_supportConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Room notifies observers of these three tables after writes to them, so any new entity
        // table has to be named here too.
        return new InvalidationTracker(this, "UserE", "Channel", "ChannelGroup");
    }

    @Override
    public void clearAllTables() {
        // Room skips this check when main-thread queries were allowed on the builder, as
        // AppDatabase does.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes run in one transaction, so they succeed or fail together. If one
            // throws, setTransactionSuccessful is never reached and endTransaction rolls back.
            super.beginTransaction();
            // DELETE removes the rows but keeps the tables. AUTOINCREMENT counters stay in
            // sqlite_sequence, so new ids continue after the highest id ever used.
            _db.execSQL("DELETE FROM `UserE`");
            _db.execSQL("DELETE FROM `Channel`");
            _db.execSQL("DELETE FROM `ChannelGroup`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even on failure, so the transaction is always closed.
            super.endTransaction();
        }
    }

}
