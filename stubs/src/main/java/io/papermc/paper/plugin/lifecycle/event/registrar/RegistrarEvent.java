// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.plugin.lifecycle.event.registrar;

public interface RegistrarEvent<R> {
    R registrar();
}
