/*
 * An empty interface, stored in SelritraAPI as the server-partition delegate.
 */
package com.selritra.api;

public interface ISrvPartitionDelegate {
}
