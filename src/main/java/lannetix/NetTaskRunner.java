/*
 * Runs network tasks one at a time on a worker thread that the constructor starts. enqueue appends
 * under the queue lock and wakes the worker, which takes tasks in order and runs prepare, then
 * execute. If prepare throws, the listener gets onSent(false). Otherwise it gets onSent(true),
 * then onSent with isSent() after execute, or onFailure if execute throws. Listener calls come
 * from the worker thread.
 */
package lannetix;

import java.util.Vector;

/** Выполнение задач.
 */
public final class NetTaskRunner implements Runnable {

    private Vector queue= new Vector();
    private boolean stopped;
    private NetListener listener;

    /** Создает новый исполнитель задач и запускает его поток. */
    public NetTaskRunner(NetListener listener)
    {
        this.listener= listener;
        new Thread(this).start();
    }

    /** Поместить задачу в очередь. */
    public final void enqueue(NetTask task)
    {
        if (stopped) return;
        synchronized(queue) {
            queue.addElement(task);
            queue.notify();
        }
    }

    /** Главный цикл исполнителя. */
    public final void run()
    {
        // Keeps running until stopped is set and the queue has drained.
        while(!stopped || !queue.isEmpty()) {
            NetTask task= null;
            synchronized(queue) {
                while(!stopped && queue.isEmpty()) {
                    try { queue.wait(); }
                    catch(InterruptedException ie) {}
                }
                if (!queue.isEmpty()) {
                    task= (NetTask)queue.elementAt(0);
                    queue.removeElementAt(0);
                }
            }
            if (task==null) continue;
            try {
                task.prepare();
            } catch(Exception e) {
                listener.onSent(false);
                continue;
            }
            listener.onSent(true);
            try {
                task.execute();
                listener.onSent(task.isSent());
            } catch(Exception e) {
                listener.onFailure();
                continue;
            }
        }
    }
}
