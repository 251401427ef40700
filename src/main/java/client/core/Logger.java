/*
 * Logging contract taking a tag and a message; ClientCore.logger holds a DefaultLogger unless it
 * is replaced.
 */
package client.core;

public interface  Logger {
    public void log(String tag, String message);
}
