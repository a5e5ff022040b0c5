/*
 * Stand-in for com.fentato.sdk.UserExtraData of the fentato aggregator framework (which can't be had here):
 * the role data IUser.submitExtraData takes; nothing reads a member of it.
 */
package com.fentato.sdk;

public class UserExtraData {
}
