/*
 * Stand-in for the QQ SDK's UiError: why a call into QQ failed.
 */
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
}
