/*
 * Plain holder for one work card's display data: tag texts, image and image description, title,
 * descriptions, sign info and biz code.
 */
package com.tmall.mmaster2.assistant.schema;

import com.tmall.mmaster2.mbase.entity.IEntity;

import java.util.ArrayList;

public class AssistantWorkCardInfo implements IEntity {

    public ArrayList<String> tagInfo;
    public String img;
    public String title;
    public String descs;
    public String signInfo;
    public String imgDesc;
    public String bizCode;

}
