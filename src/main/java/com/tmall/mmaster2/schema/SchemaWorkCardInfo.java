/*
 * Plain data holder for one work card's title, descriptions, image, tags and business code.
 */
package com.tmall.mmaster2.schema;

import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.ArrayList;

public class SchemaWorkCardInfo implements IEntity {

    public String title;
    public String descs;
    public String img;
    public String imgDesc;
    public String signInfo;
    public String bizCode;
    public ArrayList<String> tagInfo;
}
