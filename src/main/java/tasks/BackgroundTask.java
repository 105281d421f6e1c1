package tasks;

/**
 * Base of the program's worker threads; each task does its work in run().
 */
public abstract class BackgroundTask extends Thread {
}
