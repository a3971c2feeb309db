/*
 * Opens pic_uploader.db through Room once per process using double-checked locking. The volatile
 * field makes the built instance visible to other threads. The application context is passed to
 * Room so the database holds no activity.
 */
package com.tmall.mmaster2.mbase.db.pic;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Upload records of the OSS uploader. Its callers query on whatever thread they run on, the UI
 * thread included.
 */
@Database(entities = {PicUploaderEntity.class}, version = 1, exportSchema = false)
public abstract class PicUploaderDatabase extends RoomDatabase {
    private static volatile PicUploaderDatabase sInstance;

    public abstract PicUploaderDao getPicUploaderDao();

    public static PicUploaderDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PicUploaderDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            PicUploaderDatabase.class, "pic_uploader.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
