/*
 * Holds the single Room database for the app, stored in a file named conchRoom-db. The first
 * getInstance call builds it through Room, which creates the generated AppDatabase_Impl subclass.
 * It then checks whether that file already exists and, if so, posts true to the migrated LiveData
 * before other callers can see the instance.
 */
package com.pelsatro.goddess.publics.db;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;

import java.io.File;

/**
 * describe : Room 数据库
 */
public abstract class AppDatabase extends RoomDatabase {

    // 创建单例
    private static volatile AppDatabase instance;

    // 标记数据库文件是否已存在
    private final MutableLiveData<Boolean> migrated = new MutableLiveData<>();

    // 1->2 与 3->4 的迁移只被创建，并未加入构建器
    static {
        new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };
        new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };
    }


    /**
     * 构建
     */
    private static AppDatabase buildDatabase(final Context context,
                                             final AppExecutors executors) {
        Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "conchRoom-db");
        // Room otherwise throws when a query runs on the main thread; this lets queries run on any
        // thread, including the UI thread.
        builder.allowMainThreadQueries();
        builder.addMigrations(new Migration[0]);

        return builder.build();
    }

    /**
     * 单例模式
     */
    public static AppDatabase getInstance() {
        // The first check skips the lock once the volatile field is set; the second check inside
        // the lock stops two threads that both saw null from each building a database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    Logger.c("zhe这理2");
                    AppDatabase db = buildDatabase(TVApplication.getInstance(), TVApplication.getInstance().getAppExecutors());
                    db.checkLegacyDatabase(TVApplication.getInstance());
                    // Assigned only after the legacy check, so no caller gets the instance before
                    // the flag has been posted.
                    instance = db;
                }
            }
        }
        return instance;
    }

    /**
     * 改变标记
     */
    private void markMigrated() {
        // postValue may be called from any thread; observers receive the value later on the main
        // thread, not during this call.
        migrated.postValue(true);
    }

    /**
     * 检查
     */
    private void checkLegacyDatabase(Context context) {
        File databasePath = context.getDatabasePath("conchRoom-db");  // 保持此处数据库名称与 buildDatabase 方法中名称一致
        if (databasePath.exists()) {
            markMigrated();
        }
    }
}
