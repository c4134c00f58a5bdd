package com.samsung.util;

/** Stand-in for the handset's SMS API (a device): one short message, its
 * destination address and its text. */
public final class SM {

	String destAddress;
	String data;

	public final void setDestAddress(String address) {
		destAddress = address;
	}

	public final void setData(String data) {
		this.data = data;
	}
}
