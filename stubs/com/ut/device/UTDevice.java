/*
 * Stand-in for the UT SDK's device id (utdid): an id made once on this device and kept in
 * SharedPreferences.
 */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

public class UTDevice {

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String utdid = prefs.getString("utdid", null);
        if (utdid == null) {
            UUID uuid = UUID.randomUUID();
            ByteBuffer bytes = ByteBuffer.allocate(18);
            bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
            utdid = Base64.encodeToString(bytes.array(), Base64.NO_WRAP);
            prefs.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
