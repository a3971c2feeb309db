/*
 * Carries a role name and a user name as a plain entity.
 */
package com.tmall.mmaster2.bean;

import com.tmall.mmaster2.mbase.entity.IEntity;

public class AiInspectUserBean implements IEntity {

    public String roleName;
    public String userName;
}
