/*
 * Serializable holder for one role's code and display name.
 */
package com.tmall.mmaster2.bean;

import java.io.Serializable;

public class RoleInfoBean implements Serializable {

    // 角色code，用于角色标识
    public String role;
    // 角色名称
    public String roleName;
}
