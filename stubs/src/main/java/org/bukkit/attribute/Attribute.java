// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.attribute;

public enum Attribute {
    ATTACK_DAMAGE
}
