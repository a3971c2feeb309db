/*
 * Stand-in for the sign-in SDK's registration parameters (the site to register on).
 */
package com.ali.user.mobile.model;

public class RegistParam {
    public int registSite;
}
