/*
 * Sends queued SMS messages one at a time on a worker thread that the constructor starts. enqueue
 * appends under the queue lock and notifies the worker. run takes messages in order and calls
 * send, then calls onFailed if it throws and onSent otherwise. All listener calls run on the
 * worker thread.
 */
package galvalin;

import java.util.Vector;

/** Выполнение задач.
 */
public final class SmsSender implements Runnable {

    private Vector queue= new Vector();
    private boolean stopped;
    private SmsListener listener;

    public SmsSender(SmsListener listener)
    {
        this.listener= listener;
        stopped= false;
        new Thread(this).start();
    }

    /** Поместить задачу в очередь. */
    public final void enqueue(SmsMessage request)
    {
        // Once stopped is set, new messages are dropped, but messages already queued are still
        // sent before run returns.
        if (stopped) return;
        synchronized(queue) {
            queue.addElement(request);
            queue.notify();
        }
    }

    /** Главный цикл исполнителя. */
    public final void run()
    {
        while(!stopped || !queue.isEmpty()) {
            SmsMessage task= null;
            synchronized(queue) {
                while(!stopped && queue.isEmpty()) {
                    try { queue.wait(); }
                    catch(InterruptedException ie) {}
                }
                if (!queue.isEmpty()) {
                    task= (SmsMessage)queue.elementAt(0);
                    queue.removeElementAt(0);
                }
            }
            if (task==null) continue;
            try {
                task.send();
            } catch(Exception e) {
                listener.onFailed();
                continue;
            }
            listener.onSent();
        }
    }
}
