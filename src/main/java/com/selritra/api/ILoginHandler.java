/*
 * Declares login callbacks for start, completion and error, an account-manager query and its
 * action; error arguments carry an integer code.
 */
package com.selritra.api;

public interface ILoginHandler {
	public static class LoginErrorEventArgs extends EventArgs {
		public int code;
	}

	void onLogin(EventArgs args);

	void onLoginCompleted(EventArgs args);

	void onLoginError(EventArgs args);

	boolean isAccountManager();

	void onAccountManage(EventArgs args);
}
