// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

/** Login: password login, the reset code and the password reset, and the pad's bound pen. */
class LoginRoutes {
    static void register(StubServer s) {
        Store store = s.store;

        s.post("auth/passLogin", r -> {
            JsonObject body = r.jsonObject();
            JsonObject user = store.find("users", "username", body.get("username").getAsString());
            if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
                return StubServer.fail("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.put(token, user.get("username").getAsString());
            store.currentUser = user;
            return token;
        });

        s.get("onLineLearnerAccount/sendCode/{username}", r -> {
            JsonObject user = store.find("users", "username", r.path("username"));
            if (user == null) {
                return StubServer.fail("该账号不存在");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            store.smsCodes.put(user.get("username").getAsString(), code);
            String mobile = user.get("mobile").getAsString();
            return "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
        });

        s.post("onLineLearnerAccount/retrievePassword", r -> {
            JsonObject body = r.jsonObject();
            String username = body.get("userName").getAsString();
            JsonObject user = store.find("users", "username", username);
            String code = store.smsCodes.get(username);
            if (user == null || code == null || !code.equals(body.get("smsCode").getAsString())) {
                return StubServer.fail("验证码错误");
            }
            store.smsCodes.remove(username);
            user.addProperty("password", body.get("password").getAsString());
            return null;
        });

        s.get("goods/findBlueBarCodByPadCode", r -> {
            JsonObject pad = store.find("pads", "padCode", r.query.get("padCode"));
            return pad == null ? "" : pad.get("penMac").getAsString();
        });
    }
}
