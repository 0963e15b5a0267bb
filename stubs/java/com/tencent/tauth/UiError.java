// Stands in for the QQ Connect SDK's UiError.
package com.tencent.tauth;

public class UiError {
	public String errorDetail;
}
