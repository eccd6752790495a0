/*
 * Backend stand-in (see BackendServer): login, captcha, SMS, registration, passwords, profile, upload, feedback and
 * the common texts (start advert, version, config texts, notice, open cities).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import backend.BackendServer.Req;
import backend.Store.Refuse;
import backend.Store.User;

import static backend.Store.m;
import static backend.Store.str;

class UserApi {

    static void register(BackendServer s) {
        Store st = s.st;

        s.on("/app/login/getCaptcha", r -> {
            String device = r.need("deviceCode", "设备号为空");
            int w = Math.max(40, Math.min(400, Store.parseInt(r.s("captchaWidth"), 130)));
            int h = Math.max(20, Math.min(200, Store.parseInt(r.s("captchaHigth"), 50)));
            String code = String.format("%04d", st.random.nextInt(10000));
            String path = "/captcha/" + device + "/" + UUID.randomUUID() + "_" + w + "x" + h + ".png";
            st.captchas.put(device, code);
            st.captchaImages.put(path, code);
            System.out.println("[backend] 图形验证码 设备" + device + ": " + code);
            return path;
        });
        s.on("/app/login/checkCaptcha", r -> {
            checkCaptcha(r);
            r.msg = "验证成功";
            return null;
        });
        s.on("/app/login/sendSmsCode", r -> {
            checkCaptcha(r);
            String phone = phone(r);
            String type = r.s("codeType");
            User u = st.byPhone(phone);
            if (type.equals("02") && u != null) {
                throw new Refuse(0, "该手机号已注册，请直接登录");
            }
            if (!type.equals("02") && u == null) {
                throw new Refuse(0, "该手机号未注册，请先注册");
            }
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.sms.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
            String use = type.equals("01") ? "登录" : type.equals("02") ? "注册" : "修改密码";
            // No text message is sent here: the code only goes to standard output, while the real
            // backend delivers it to the phone by SMS.
            System.out.println("[SMS] 发送至 " + phone + "：【送水到家】您的验证码为" + code + "，用于" + use + "，5分钟内有效。");
            r.msg = "验证码发送成功";
            return null;
        });
        s.on("/app/login/loginBySms", r -> {
            String phone = phone(r);
            User u = st.byPhone(phone);
            if (u == null) {
                throw new Refuse(0, "该手机号未注册，请先注册");
            }
            checkSms(r, phone, r.s("codeType").isEmpty() ? "01" : r.s("codeType"));
            r.msg = "登录成功";
            return u;
        });
        s.on("/app/login/loginByPwd", r -> {
            User u = st.byPhone(phone(r));
            if (u == null || !u.pwd.equalsIgnoreCase(r.s("loginPwd"))) {
                throw new Refuse(0, "手机号或密码错误");
            }
            r.msg = "登录成功";
            return u;
        });
        s.on("/app/login/registerBySms", r -> {
            String phone = phone(r);
            if (st.byPhone(phone) != null) {
                throw new Refuse(0, "该手机号已注册，请直接登录");
            }
            String pwd = r.need("loginPwd", "请输入密码");
            String invite = r.s("inviteCode");
            User inviter = null;
            for (User u : st.users.values()) {
                if (u.userCode.equals(invite)) {
                    inviter = u;
                }
            }
            if (!invite.isEmpty() && inviter == null) {
                throw new Refuse(0, "邀请码不存在");
            }
            checkSms(r, phone, "02");
            User u = st.newUser(phone, pwd);
            u.inviter = inviter == null ? "" : inviter.userId;
            r.msg = "注册成功";
            return u;
        });
        s.on("/app/login/riderForgetPwd", r -> {
            String phone = phone(r);
            User u = st.byPhone(phone);
            if (u == null) {
                throw new Refuse(0, "该手机号未注册");
            }
            String pwd = r.need("loginPwd", "请输入新密码");
            checkSms(r, phone, "03");
            u.pwd = pwd.toLowerCase();
            r.msg = "密码重置成功";
            return null;
        });
        s.on("/app/login/updatePwd", r -> {
            User u = r.user();
            if (!u.loginName.equals(phone(r))) {
                throw new Refuse(0, "手机号与当前账号不符");
            }
            String pwd = r.need("loginPwd", "请输入新密码");
            checkSms(r, u.loginName, "03");
            u.pwd = pwd.toLowerCase();
            r.msg = "密码修改成功";
            return null;
        });

        s.on("/app/userBase/getUserBaseInfo", r -> r.user());
        s.on("/app/userBase/updateUserInfo", r -> {
            User u = r.user();
            if (r.p.containsKey("nickName")) {
                u.nickName = r.need("nickName", "昵称不能为空");
            }
            if (r.p.containsKey("userSex")) {
                if (!r.s("userSex").matches("[01]")) {
                    throw new Refuse(0, "性别有误");
                }
                u.userSex = r.s("userSex");
            }
            if (r.p.containsKey("headImage")) {
                if (!st.uploads.containsKey(r.s("headImage"))) {
                    throw new Refuse(0, "头像未上传");
                }
                u.headImage = r.s("headImage");
            }
            r.msg = "修改成功";
            return u;
        });
        s.on("/app/common/uploadSingleFile", r -> {
            if (r.file == null || r.file.length == 0) {
                throw new Refuse(0, "请选择文件");
            }
            String name = r.fileName == null ? "" : r.fileName;
            String path = "/upload/" + st.id() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
            st.uploads.put(path, r.file);
            r.msg = "上传成功";
            return path;
        });
        s.on("/app/userBase/saveUserOpinion", r -> {
            User u = r.user();
            st.opinions.add(m("userId", u.userId, "opinionContent", r.need("opinionContent", "请输入反馈内容"), "createDate", Store.now()));
            r.msg = "提交成功";
            return null;
        });
        s.on("/app/userBase/sendUserOpenInfo", r -> {
            st.opens.merge(r.s("deviceCode"), 1, Integer::sum);
            return null;
        });

        s.on("/app/common/getStartAdvert", r -> st.cfg.get("startAdvert"));
        s.on("/app/common/getLatestAppVersion", r -> m("androidVersion", st.cfg.get("version")));
        s.on("/app/common/getNoticeContentV202202", r -> m("noticeContent", str(st.cfg, "notice")));
        s.on("/app/common/getOpenCityList", r -> st.cfg.get("cities"));
        s.on("/app/common/getConfigText", r -> {
            String text = null;
            if (r.s("textType").equals("03")) {
                for (JsonElement e : st.cfg.getAsJsonArray("adverts")) {
                    if (str(e.getAsJsonObject(), "advertId").equals(r.s("businessId"))) {
                        text = str(e.getAsJsonObject(), "text");
                    }
                }
            } else {
                JsonObject texts = st.cfg.getAsJsonObject("texts");
                text = texts.has(r.s("textType")) ? str(texts, r.s("textType")) : null;
            }
            if (text == null || text.isEmpty()) {
                throw new Refuse(0, "暂无内容");
            }
            return text;
        });
    }

    private static String phone(Req r) {
        String phone = r.s("mobilePhone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refuse(0, "请输入正确的手机号");
        }
        return phone;
    }

    private static void checkCaptcha(Req r) {
        String code = r.st.captchas.get(r.s("deviceCode"));
        if (code == null || !code.equalsIgnoreCase(r.s("captcha"))) {
            throw new Refuse(0, "图形验证码错误");
        }
    }

    /** 短信验证码：对上且未过期才通过，用过即失效 */
    private static void checkSms(Req r, String phone, String type) {
        String[] sent = r.st.sms.get(phone + "|" + type);
        if (sent == null || !sent[0].equals(r.s("smsCode")) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new Refuse(0, "短信验证码错误或已过期");
        }
        r.st.sms.remove(phone + "|" + type);
    }
}
