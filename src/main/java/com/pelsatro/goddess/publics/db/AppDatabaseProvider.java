/*
 * Lazily creates one provider whose construction forces AppDatabase to be built: the JVM
 * initializes the holder class, thread-safely, on the first getInstance call, and the constructor
 * then calls AppDatabase.getInstance.
 */
package com.pelsatro.goddess.publics.db;

import app.common.util.log.Logger;

/**
 * describe : 创建 数据库
 */
public class AppDatabaseProvider {
    public static AppDatabaseProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static AppDatabaseProvider INSTANCE = new AppDatabaseProvider();
    }

    private AppDatabaseProvider() {
        Logger.c("zhe这理");
        AppDatabase.getInstance();
    }
}
