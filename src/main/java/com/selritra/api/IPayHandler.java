/*
 * Declares a single pay callback that receives EventArgs.
 */
package com.selritra.api;

public interface IPayHandler {
	void onPay(EventArgs args);
}
