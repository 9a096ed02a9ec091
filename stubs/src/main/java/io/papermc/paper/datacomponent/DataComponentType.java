// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.datacomponent;

public interface DataComponentType {
    interface Valued<T> extends DataComponentType {}

    interface NonValued extends DataComponentType {}
}
