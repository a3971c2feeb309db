/*
 * Room access to pic_record: find a record by content md5, insert, update or delete one row, and
 * delete every row whose time is before a given value.
 */
package com.tmall.mmaster2.mbase.db.record;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface PicRecordDao {

    @Query("SELECT * FROM pic_record WHERE md5Name = :md5Name LIMIT 1")
    PicRecordEntity getPic(String md5Name);

    @Insert
    void insert(PicRecordEntity entity);

    @Update
    void updatePic(PicRecordEntity entity);

    @Delete
    void delete(PicRecordEntity entity);

    @Query("DELETE FROM pic_record WHERE time < :before")
    void deleteAllPic(long before);
}
