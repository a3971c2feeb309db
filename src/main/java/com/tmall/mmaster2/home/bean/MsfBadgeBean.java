/*
 * Badge entry with icon, title and link, compared by icon and title only.
 */
package com.tmall.mmaster2.home.bean;

import android.text.TextUtils;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class MsfBadgeBean implements IEntity {

    public String icon;
    public String title;
    public String link;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MsfBadgeBean other = (MsfBadgeBean) obj;
        // link takes no part in equality, so two badges differing only in link are equal.
        return TextUtils.equals(other.icon, icon) && TextUtils.equals(other.title, title) ;
    }

    /**
     * Mirrors equals field by field; newItem must not be null.
     */
    public boolean areContentTheSame(MsfBadgeBean newItem) {
        if (!TextUtils.equals(icon, newItem.icon)) {
            return false;
        }

        return TextUtils.equals(title, newItem.title);
    }

}
