/*
 * Sink that DefaultLogger writes to; write's body is empty, so the lines it gets go nowhere.
 */
package client.core;

class LogOutput {

    public static final void write(String tag, String message){
    }
}
