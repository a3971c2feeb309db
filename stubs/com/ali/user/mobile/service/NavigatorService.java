/*
 * Stand-in for the sign-in SDK's navigator service, which opens the service's own login screens.
 */
package com.ali.user.mobile.service;

import android.content.Context;
import android.os.Bundle;

public interface NavigatorService {

    void openLoginPage(Context context, String loginId, Bundle extras);
}
