/*
 * Stand-in for the sign-in SDK's mobile-number login fragment: the account login fragment's behaviour
 * (the subclass's layout, its login button wired to the local sign-in).
 */
package com.ali.user.mobile.login.ui;

public abstract class AliUserMobileLoginFragment extends AliUserLoginFragment {
}
