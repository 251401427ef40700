package client.core;

/**
 * Hands every call unchanged to LogOutput.write; this is ClientCore's default logger.
 */
public class DefaultLogger implements Logger {
    @Override
    public void log(String tag, String message) {
        LogOutput.write(tag, message);
    }
}
