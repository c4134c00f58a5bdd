/*
 * Callbacks for network task results: send status, received bytes and failure.
 */
package lannetix;

public interface NetListener {
    void onSent(boolean status);
    void onReceived(byte data[]);
    void onFailure();
}
