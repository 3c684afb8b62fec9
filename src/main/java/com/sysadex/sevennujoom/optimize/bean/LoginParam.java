/*
 * Carries the fields of a login or registration request, and the private constructor means every
 * instance comes from one of the four static factories. Each factory fills the fields its flow
 * needs, then sets ability to "1111" when the app version code is above a threshold, leaving "0"
 * otherwise. The threshold is 104 when MyApplication.abilityEnabled is true and 107 when it is
 * false.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * 登录参数
 */

public class LoginParam {
    private static final String ABILITY = "1111";

    public String nickName;
    /**
     * 账号
     */
    public String userName;
    /**
     * 密码
     */
    public String password;
    public String email;
    /**
     * social 的认证
     */
    public String tpToken;
    public String tpTokenSecret;
    /**
     * 来源
     */
    public String fromType;
    /**
     * 性别
     */
    public int gender;

    public boolean third = false;
    /**
     * 头像
     */
    public String profileImage;
    public String birthday;
    public String validateKey;
    public String checkCode;
    /**
     * Stays "0" unless a factory raises it. For example, version code 106 gives "1111" with
     * abilityEnabled true but "0" with it false.
     */
    public String ability = "0";


    private LoginParam() {
    }

    /**
     * Plain account login in which userName takes the email argument. The version check below is
     * copied into all four factories, so any change to the thresholds must be made in each one.
     */
    public static LoginParam normal(String email, String pwd, String from) {
        LoginParam param = new LoginParam();
        param.userName = email;
        param.password = pwd;
        param.fromType = from;
        if (MyApplication.abilityEnabled) {
            if (AppConstants.APP_VERSION_CODE > 104) {
                param.ability = ABILITY;
            }
        } else {
            if (AppConstants.APP_VERSION_CODE > 107) {
                param.ability = ABILITY;
            }
        }
        return param;
    }

    /**
     * Same as the three-argument form, but also sets nickName.
     */
    public static LoginParam normal(String email, String pwd, String name, String from) {
        LoginParam param = new LoginParam();
        param.userName = email;
        param.password = pwd;
        param.fromType = from;
        param.nickName = name;

        if (MyApplication.abilityEnabled) {
            if (AppConstants.APP_VERSION_CODE > 104) {
                param.ability = ABILITY;
            }
        } else {
            if (AppConstants.APP_VERSION_CODE > 107) {
                param.ability = ABILITY;
            }
        }
        return param;
    }

    /**
     * Adds the validateKey and checkCode pair to an otherwise plain login.
     */
    public static LoginParam code(String email, String pwd, String from, String validateKey, String checkCode) {
        LoginParam param = new LoginParam();
        param.userName = email;
        param.password = pwd;
        param.fromType = from;
        param.validateKey = validateKey;
        param.checkCode = checkCode;

        if (MyApplication.abilityEnabled) {
            if (AppConstants.APP_VERSION_CODE > 104) {
                param.ability = ABILITY;
            }
        } else {
            if (AppConstants.APP_VERSION_CODE > 107) {
                param.ability = ABILITY;
            }
        }
        return param;
    }

    /**
     * Marks the request as third-party and copies identity, profile and token fields from the
     * given User. Here userName is the user's id, not an email, and user must not be null.
     */
    public static LoginParam third(User user, String from) {
        LoginParam param = new LoginParam();
        param.third = true;
        param.nickName = user.getNickName();
        param.userName = user.getUserId();
        param.password = user.getPassword();
        param.fromType = from;
        param.profileImage = user.getHeadPic();
        param.email = user.getEmail();
        param.gender = user.getSex();
        param.birthday = user.getBirthday();
        param.tpToken = user.getTpToken();
        param.tpTokenSecret = user.getTpTokenSecret();
        if (MyApplication.abilityEnabled) {
            if (AppConstants.APP_VERSION_CODE > 104) {
                param.ability = ABILITY;
            }
        } else {
            if (AppConstants.APP_VERSION_CODE > 107) {
                param.ability = ABILITY;
            }
        }
        return param;
    }
}
