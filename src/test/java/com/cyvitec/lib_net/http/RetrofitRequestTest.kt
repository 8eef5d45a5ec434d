/*
 * Tests RetrofitRequest.request against a MockWebServer, whose address reaches RetrofitUtil
 * through a system property. The shared NetExceptionInterface and the listeners all append to one
 * events list, so each test checks both which callbacks ran and in what order. awaitEvents idles
 * the main looper until the expected count arrives, since callbacks are delivered there. Token and
 * phase are set on the RetrofitUtil singleton; tearDown clears the token so it does not leak into
 * later tests.
 */
package com.cyvitec.lib_net.http

import android.os.Looper
import com.cyvitec.lib_net.bean.base.BaseResBean
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class RetrofitRequestTest {
    interface Api {
        @GET("ping")
        fun ping(): Observable<BaseResBean<String>>
    }

    private val server = MockWebServer()
    private val events = mutableListOf<String>()
    /**
     * Each common-handler call is recorded as one string that includes isToast, so tests can
     * assert whether a toast was asked for.
     */
    private val common = object : NetExceptionInterface {
        override fun onCodeFail(code: Int, msg: String?, isToast: Boolean) {
            events += "code $code $msg $isToast"
        }

        override fun onNetFail(e: Throwable?, isToast: Boolean) {
            events += "net $isToast"
        }
    }

    @Before
    fun setUp() {
        server.start()
        // Requests made with the default base below still land on the mock server, which
        // takeRequest relies on; this property is how RetrofitUtil gets its address.
        System.setProperty(RetrofitUtil.SERVER_PROPERTY, server.url("/").toString())
        RetrofitUtil.getInstance().exceptionInterface = common
        RetrofitUtil.getInstance().token = "t0ken"
        RetrofitUtil.getInstance().phase = "SENIOR"
    }

    @After
    fun tearDown() {
        System.clearProperty(RetrofitUtil.SERVER_PROPERTY)
        RetrofitUtil.getInstance().token = null
        server.shutdown()
    }

    private fun api(base: String = "http://openapi.service.example/") =
        RetrofitUtil.getInstance().getInterface(base, Api::class.java)

    /**
     * The body always carries result "r". msg is spliced into the JSON raw, so it must not contain
     * quotes.
     */
    private fun answer(code: Int, msg: String) =
        server.enqueue(MockResponse().setBody("""{"code":$code,"msg":"$msg","result":"r"}"""))

    /** Runs the main looper until the request has reached one of its listeners. */
    private fun awaitEvents(count: Int) {
        val end = System.currentTimeMillis() + 10_000
        // After ten seconds the loop gives up instead of failing, and the assertEquals that
        // follows reports what did arrive.
        while (events.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun successCodeReachesOnResultOnly() {
        answer(HttpStatusCode.HttpSuccess.code, "ok")
        RetrofitRequest.request(api().ping(), { events += "result ${it.result}" }, { events += "fail $it" })
        awaitEvents(1)
        assertEquals(listOf("result r"), events)
        // the service's calls carry the student's token and section, other hosts' calls neither
        val sent = server.takeRequest()
        assertEquals(listOf("t0ken", "SENIOR"), listOf(sent.getHeader("token"), sent.getHeader("phase")))
        answer(1, "ok")
        RetrofitRequest.request(api("https://api.example/").ping(), { events += "other" })
        awaitEvents(2)
        assertEquals(listOf<String?>(null, null), server.takeRequest().let { listOf(it.getHeader("token"), it.getHeader("phase")) })
    }

    @Test
    fun otherCodeGoesToCommonHandlerThenFailListenerOrOnResult() {
        answer(0, "bad")
        // A fail listener is given and isToast is false. A non-success code therefore goes to
        // onCodeFail first, and then the fail listener receives msg.
        RetrofitRequest.request(api().ping(), { events += "result ${it.code}" }, { events += "fail $it" }, false)
        awaitEvents(2)
        assertEquals(listOf("code 0 bad false", "fail bad"), events)

        events.clear()
        answer(7, "worse")
        // With no fail listener, the toast flag is true and onResult still runs with the bad code,
        // so callers must check the code themselves.
        RetrofitRequest.request(api().ping(), { events += "result ${it.code}" })
        awaitEvents(2)
        assertEquals(listOf("code 7 worse true", "result 7"), events)
    }

    @Test
    fun networkFailureGoesToOnNetFailThenFailListenerOrNull() {
        // Shutting the server down makes the connection fail, which drives the onNetFail path.
        server.shutdown()
        RetrofitRequest.request(api().ping(), { events += "result $it" }, { events += "fail" })
        awaitEvents(2)
        assertEquals(listOf("net true", "fail"), events)

        events.clear()
        // result starts non-null, so assertNull proves onResult ran with null rather than leaving
        // the value untouched.
        var result: BaseResBean<String>? = BaseResBean()
        RetrofitRequest.request(api().ping(), { result = it; events += "result" })
        awaitEvents(2)
        assertEquals(listOf("net true", "result"), events)
        assertNull(result)
    }
}
