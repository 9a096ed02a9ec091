// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.event;

public class EventException extends Exception {
    public EventException(Throwable cause) { super(cause); }
}
