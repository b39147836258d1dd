/*
 * An empty interface, kept in SelritraAPI's static registry as the pay delegate.
 */
package com.selritra.api;

public interface IPayDelegate {
}
