/*
 * The limd HTTP service: asks whether a newer inspection app (byb.ipa) is out. The path is
 * inferred; the host is RetrofitHolder's setting.
 */
package cn.prilero.limd.net

import cn.prilero.limd.data.response.BaseResponse
import cn.prilero.limd.data.response.CheckIpaUpdateResponse
import retrofit2.Call
import retrofit2.http.GET

interface HttpService {

    @GET("limd/ipa/update")
    fun checkIpaUpdate(): Call<BaseResponse<CheckIpaUpdateResponse>>
}
