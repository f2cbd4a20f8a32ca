/*
 * Stand-in for Weibo's SsoHandler (the served Weibo SDK has no such class): Main only declares a field of it.
 */
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
