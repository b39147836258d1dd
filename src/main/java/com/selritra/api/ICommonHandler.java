/*
 * Declares callbacks for an exit and a cancelled exit, each given EventArgs.
 */
package com.selritra.api;

public interface ICommonHandler {
	void onExit(EventArgs args);

	void onExitCanceled(EventArgs args);
}
