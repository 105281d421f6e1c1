/*
 * Abstract Thread subtype adding no members; subclasses supply run.
 */
package tasks;

public abstract class BackgroundTask extends Thread {
}
