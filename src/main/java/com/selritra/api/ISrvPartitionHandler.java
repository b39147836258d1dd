/*
 * Declares partition callbacks: success passes the partitions as one string, failure passes
 * nothing.
 */
package com.selritra.api;

public interface ISrvPartitionHandler {
	void onObtainSucceeded(String partitions);

	void onObtainFailed();
}
