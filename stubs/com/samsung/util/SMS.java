package com.samsung.util;

import java.io.IOException;

/** Stand-in for the handset's SMS API (a device): instead of the radio it
 * prints one line a message to standard output. */
public final class SMS {

	public static void send(SM message) throws IOException {
		System.out.println("SMS to " + message.destAddress + ": " + message.data);
	}
}
