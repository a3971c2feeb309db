/*
 * Singleton action that synchronously calls the update-check endpoint on the current httpService
 * and returns the response's data, or null without a body.
 */
package cn.prilero.limd.connect

import cn.prilero.limd.data.response.CheckIpaUpdateResponse
import cn.prilero.limd.net.RetrofitHolder

internal class CheckUpdateRequest private constructor() : Function0<CheckIpaUpdateResponse?> {
    override fun invoke(): CheckIpaUpdateResponse? {
        return RetrofitHolder.httpService.checkIpaUpdate().execute().body()?.data
    }

    companion object {
        @JvmField
        val instance = CheckUpdateRequest()
    }
}
