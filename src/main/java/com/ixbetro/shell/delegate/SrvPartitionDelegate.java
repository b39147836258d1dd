/*
 * Implements the server partition delegate interface with no members of its own.
 */
package com.ixbetro.shell.delegate;

import com.selritra.api.ISrvPartitionDelegate;

public class SrvPartitionDelegate implements ISrvPartitionDelegate {
}
