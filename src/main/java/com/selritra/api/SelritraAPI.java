/*
 * Keeps one instance of each handler and delegate in static fields, so the last registration wins
 * and every caller in the process sees the same object. Setters overwrite without checks, null
 * included, and getters return the field as it is, which stays null until something registers.
 * Only some entries can be read back here: the common and server-partition handlers and the pay
 * and server-partition delegates have setters but no getters in this class.
 */
package com.selritra.api;

/**
 * 游戏壳与渠道之间的注册表：保存各处理器（handler）和委托（delegate）
 */
public class SelritraAPI {
	private static ILoginHandler loginHandler;
	private static ICommonHandler commonHandler;
	private static IEventsHandler eventsHandler;
	private static IPayHandler payHandler;
	private static ISrvPartitionHandler srvPartitionHandler;
	private static ILoginDelegate loginDelegate;
	private static ICommonDelegate commonDelegate;
	private static IPayDelegate payDelegate;
	private static ISrvPartitionDelegate srvPartitionDelegate;

	public static void setLoginHandler(ILoginHandler handler) {
		loginHandler = handler;
	}

	public static ILoginHandler getLoginHandler() {
		return loginHandler;
	}

	public static void setCommonHandler(ICommonHandler handler) {
		commonHandler = handler;
	}

	/**
	 * Replaces any earlier handler; GameStartTest installs a lambda here to collect every posted
	 * event.
	 */
	public static void setEventsHandler(IEventsHandler handler) {
		eventsHandler = handler;
	}

	public static IEventsHandler getEventsHandler() {
		return eventsHandler;
	}

	public static void setPayHandler(IPayHandler handler) {
		payHandler = handler;
	}

	public static IPayHandler getPayHandler() {
		return payHandler;
	}

	public static void setSrvPartitionHandler(ISrvPartitionHandler handler) {
		srvPartitionHandler = handler;
	}

	public static void setLoginDelegate(ILoginDelegate delegate) {
		loginDelegate = delegate;
	}

	public static ILoginDelegate getLoginDelegate() {
		return loginDelegate;
	}

	public static void setCommonDelegate(ICommonDelegate delegate) {
		commonDelegate = delegate;
	}

	public static ICommonDelegate getCommonDelegate() {
		return commonDelegate;
	}

	public static void setPayDelegate(IPayDelegate delegate) {
		payDelegate = delegate;
	}

	public static void setSrvPartitionDelegate(ISrvPartitionDelegate delegate) {
		srvPartitionDelegate = delegate;
	}
}
