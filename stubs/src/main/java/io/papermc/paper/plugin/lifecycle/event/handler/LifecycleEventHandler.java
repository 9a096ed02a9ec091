// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.plugin.lifecycle.event.handler;

@FunctionalInterface
public interface LifecycleEventHandler<E> {
    void run(E event);
}
