/*
 * Plain option entry with icon, link, title, group, tag and content strings.
 */
package com.tmall.mmaster2.home.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class MsfWorkerOptionBean implements IEntity {

    public String icon;
    public String link;
    public String title;
    public String group;
    public String tag;
    public String content;

}
