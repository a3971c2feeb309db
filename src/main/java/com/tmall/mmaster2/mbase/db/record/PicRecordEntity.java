package com.tmall.mmaster2.mbase.db.record;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A photo or video already chosen, by the md5 of its content, so a repeated use can be told; state
 * 1 once it has been sent.
 */
@Entity(tableName = "pic_record", indices = {@Index("md5Name")})
public class PicRecordEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long time;
    public String md5Name;
    public String originUri;
    public int state;
}
