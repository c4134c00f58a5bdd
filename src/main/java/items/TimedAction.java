package items;

import java.util.TimerTask;

/** Задача, отрабатываемая по таймеру (для {@link MarqueeItem}). */
final class TimedAction extends TimerTask {
    private MarqueeItem owner;
    private int amount;

    /** Создает задачу, которая при срабатывании прокручивает owner на amount
     * и затем вызывает его обработчик.
     */
    public TimedAction(MarqueeItem owner, int amount)
    {
        this.owner= owner;
        this.amount= amount;
    }

    public final void run()
    {
        // scroll runs before onTick, so the handler sees the new position. Both run on the Timer
        // thread.
        owner.scroll(amount);
        owner.onTick();
    }
}
