/*
 * Sets up two third-party services at startup. It starts the iFlytek speech utility with an app id
 * decrypted at run time. It also builds a Tencent configuration from values decrypted by
 * AesDevUtil.aesDecryptThird and stores it with Hawk, marking that platform as current.
 */
package com.cyvitec.lib_common.utils.third;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.hawk.Hawk;
import com.cyvitec.lib_common.bean.third.TencentConfigBean;
import com.cyvitec.lib_common.utils.AesDevUtil;

/**
 * 第三方平台参数工具类
 */
public class ThirdPlatformConfigUtil {

    public static void initThirdConfig(Context context){
        setDefaultValue(context);
    }

    private static void setDefaultValue(Context mContext) {
        // The parameter string joins the decrypted app id with the engine mode, separated by a
        // comma.
        SpeechUtility.createUtility(mContext, "appid=" + AesDevUtil.aesDecryptThird("f7c7c1a9406533b4fbea3738e3e47faf")+",engine_mode=msc");

        TencentConfigBean tencentConfigBean = new TencentConfigBean();
        tencentConfigBean.setAppId(AesDevUtil.aesDecryptThird("81fde57a5ed5af35ef0b72797bece805"));
        tencentConfigBean.setSecretId(AesDevUtil.aesDecryptThird("fc8d4dd62d24b17b09392db0ed74d4a9de104e8a5f42f98c360f0953361adae9bfac6d5894ecf72b15e3547385ff6ed6"));
        tencentConfigBean.setSoeAppId(AesDevUtil.aesDecryptThird("3e58f27b88d1717827286c13484ce6f9") );
        tencentConfigBean.setSecretKey(AesDevUtil.aesDecryptThird("ccf20cc821de3d0d5c212e0023179bfc8364723ade98512d06b11a3a8ba3ae48c3e5ec1274f7489133d2f803ef931a67"));
        // Hawk must already be initialised before these puts. The values are stored under the keys
        // currentPlatForm and tencentConfig.
        Hawk.put("currentPlatForm", "TENCENT");
        Hawk.put("tencentConfig", tencentConfigBean);
    }

    public static void init(Context context) {
    }

}
