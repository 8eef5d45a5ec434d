/*
 * Declares a Retrofit GET endpoint that sends the pad code as the padCode query parameter and
 * emits a Boolean-wrapped response.
 */
package com.cyvitec.lib_smartpen.util;

import com.cyvitec.lib_net.bean.base.BaseResBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestInterface {

    @GET("goods/findZBBlueBarCodByPadCode")
    Observable<BaseResBean<Boolean>> findZBBlueBarCodByPadCode(@Query("padCode") String code);
}
