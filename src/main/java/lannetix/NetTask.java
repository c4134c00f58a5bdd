package lannetix;

/** Задача для {@link NetTaskRunner}. */
public interface NetTask {
    void prepare() throws Exception;
    void execute() throws Exception;
    boolean isSent();
}
