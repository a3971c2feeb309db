/*
 * Room queries over the pic_uploader table: lookups by ossUrl key or by online url, lists by
 * upload state or by age, and insert, update and delete of single rows.
 */
package com.tmall.mmaster2.mbase.db.pic;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PicUploaderDao {

    /**
     * LIMIT 1 returns one row, or null, even if the key occurs more than once, since the ossUrl
     * index is not unique.
     */
    @Query("SELECT * FROM pic_uploader WHERE ossUrl = :ossUrl LIMIT 1")
    PicUploaderEntity getPic(String ossUrl);

    @Query("SELECT * FROM pic_uploader WHERE url = :url LIMIT 1")
    PicUploaderEntity getOnlinePic(String url);

    // 0 = OSSUploaderMonitor.OSS_UPLOADER_STATUS_UPLOADING
    @Query("SELECT * FROM pic_uploader WHERE state = 0")
    List<PicUploaderEntity> getAllLoadingPics();

    // 2 = OSSUploaderMonitor.OSS_UPLOADER_STATUS_FAIL
    @Query("SELECT * FROM pic_uploader WHERE state = 2")
    List<PicUploaderEntity> getAllFailPics();

    /**
     * Compares before with each row's time column; rows whose time equals before are not returned.
     */
    @Query("SELECT * FROM pic_uploader WHERE time < :before")
    List<PicUploaderEntity> getAllExpiredPics(long before);

    @Insert
    void insert(PicUploaderEntity entity);

    @Update
    void updatePic(PicUploaderEntity entity);

    @Delete
    void delete(PicUploaderEntity entity);

    /**
     * Removes every row with this key, unlike delete, which matches a single row by its primary
     * key id.
     */
    @Query("DELETE FROM pic_uploader WHERE ossUrl = :ossUrl")
    void deletePic(String ossUrl);
}
