/*
 * Plain data holder for a home reward link, its height and its show status.
 */
package com.tmall.mmaster2.model;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class HomeRewardBean implements IEntity {
    public String link;
    public String linkHeight;
    public String showStatus;
}
