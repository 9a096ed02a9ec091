// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);
}
