/*
 * Checks two Utils helpers under Robolectric: pulling a phone number out of clipboard text, and
 * reading a custom-scheme link into a Bundle.
 */
package com.tmall.mmaster2.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void clipboardPhoneNumberIsRecognisedWithOrWithoutCountryCode() {
        // A leading +86 is dropped. A number starting with 12 gives null, and so does one set
        // inside other text, so the whole string must match.
        assertEquals("13812345678", Utils.getCellphone("+8613812345678"));
        assertEquals("13812345678", Utils.getCellphone("13812345678"));
        assertNull(Utils.getCellphone("12812345678"));
        assertNull(Utils.getCellphone("call 13812345678"));
    }

    @Test
    public void linkWithAnEmptyParameterValueIsRead() {
        android.os.Bundle bundle = Utils.getBundle("msf://web?hideNavbar=&url=https://a.b/c");
        // An empty parameter value is kept as an empty string, not dropped, and the next parameter
        // is still read.
        assertEquals("", bundle.getString("hideNavbar"));
        assertEquals("https://a.b/c", bundle.getString("url"));
    }
}
