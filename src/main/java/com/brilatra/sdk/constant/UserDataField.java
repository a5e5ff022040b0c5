/*
 * Lists four user data field constants, each documented by its own comment.
 */
package com.brilatra.sdk.constant;

public enum UserDataField {

    /**
     * 用户的昵称
     */
    nickName,

    /**
     * 用户头像
     */
    logo,

    /**
     * 用户的黑豆数量
     */
    blackBean,

    /**
     * 用户的实名信息
     */
    idCard

}
