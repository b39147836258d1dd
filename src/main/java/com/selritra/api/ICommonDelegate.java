/*
 * Declares calls that show or hide a wait view and show a toast.
 */
package com.selritra.api;

public interface ICommonDelegate {
	void showWaitView(int sec);

	void hideWaitView();

	void showToast(String text, int duration);
}
