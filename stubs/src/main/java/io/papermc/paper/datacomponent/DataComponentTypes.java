// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.datacomponent;

public final class DataComponentTypes {
    public static final DataComponentType.Valued<Integer> MAX_STACK_SIZE = new DataComponentType.Valued<>() {};

    private DataComponentTypes() {}
}
