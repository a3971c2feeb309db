package com.tmall.mmaster2.mbase.db.record;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Records of the photos and videos already used. Its callers query on whatever thread they run
 * on, the UI thread included.
 */
@Database(entities = {PicRecordEntity.class}, version = 1, exportSchema = false)
public abstract class PicRecordDatabase extends RoomDatabase {
    private static volatile PicRecordDatabase sInstance;

    public abstract PicRecordDao getPicRecordDao();

    public static PicRecordDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PicRecordDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(),
                            PicRecordDatabase.class, "pic_record.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
