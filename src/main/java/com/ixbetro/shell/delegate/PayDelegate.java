/*
 * Implements the pay delegate interface with no members of its own.
 */
package com.ixbetro.shell.delegate;

import com.selritra.api.IPayDelegate;

public class PayDelegate implements IPayDelegate {
}
