// Stands for a Compose UI internal that queues work and runs or drops it on demand (owner unknown).
package dispatch;

public interface WorkQueue {
    void prepare();

    void dispatch();

    void cancel();
}
