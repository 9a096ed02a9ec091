// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;

public record AttributeModifier(NamespacedKey key, double amount, Operation operation) {
    public enum Operation { ADD_NUMBER }
}
