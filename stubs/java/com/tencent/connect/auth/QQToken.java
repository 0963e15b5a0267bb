// Stands in for the QQ Connect SDK's QQToken: the handle Tencent gives to UserInfo and Weibo.
package com.tencent.connect.auth;

public class QQToken {
}
