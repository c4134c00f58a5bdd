/*
 * Callbacks the SMS worker calls after each message is sent or fails.
 */
package galvalin;

public interface SmsListener {

	public abstract void onSent();
	public abstract void onFailed();
}
