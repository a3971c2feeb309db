package com.tmall.mmaster2.mbase.db.pic;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One picture upload: its msf-file:// key (ossUrl), the local source, the state
 * (OSSUploaderMonitor.OSS_UPLOADER_STATUS_*), the online url once uploaded, and the failures so
 * far.
 */
@Entity(tableName = "pic_uploader", indices = {@Index("ossUrl"), @Index("url")})
public class PicUploaderEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long time;
    public String ossUrl;
    public String fileName;
    public String originUri;
    public int state;
    public String url;
    public int failCount;
}
