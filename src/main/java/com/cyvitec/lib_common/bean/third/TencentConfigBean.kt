/*
 * Four nullable string fields with no logic; each stays null until it is assigned.
 */
package com.cyvitec.lib_common.bean.third

/**
 * 腾讯口语评测配置
 */
class TencentConfigBean {
    var appId: String? = null
    var secretId: String? = null
    var soeAppId: String? = null
    var secretKey: String? = null
}
