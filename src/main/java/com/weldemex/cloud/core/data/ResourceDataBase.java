/*
 * Keeps one process-wide Room database holding two tables, built lazily from a Context that inject
 * must supply before the first getInstance call. The concrete subclass implements the DAO
 * accessors. A single migration step moves schema version 1 to 2.
 */
package com.weldemex.cloud.core.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.weldemex.cloud.core.data.database.M3U8FileDao;
import com.weldemex.cloud.core.data.database.UploadResourceDao;

public abstract class ResourceDataBase extends RoomDatabase {

    public abstract M3U8FileDao m3u8FileDao();

    public abstract UploadResourceDao uploadResourceDao();

    public static volatile ResourceDataBase INSTANCE;
    public static Context mContext;

    /**
     * Only the first successful build uses this context. Once INSTANCE exists, later calls change
     * nothing.
     */
    public static void inject(Context context) {
        mContext = context;
    }

    public static ResourceDataBase getInstance() {
        if (INSTANCE == null) {
            synchronized (ResourceDataBase.class) {
                if (INSTANCE == null) {
                    // Returns null without caching anything, so a later call can still build once
                    // inject has run.
                    if (mContext == null) {
                        return null;
                    }
                    INSTANCE = Room.databaseBuilder(mContext.getApplicationContext(),
                            ResourceDataBase.class, "weldemex_resource_db")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }


    // Adds the status column to m3u8_resource
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The DEFAULT 0 is needed because a NOT NULL column added to a table that already has
            // rows must have a value for each of them.
            database.execSQL("ALTER TABLE `m3u8_resource` ADD COLUMN  `status` INTEGER NOT NULL DEFAULT 0 ");
        }
    };

}
