// Stand-in implementation of the Paper API's ItemMeta: display name, lore, model data, flags, enchants, attributes and persistent data.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.kyori.adventure.text.Component;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataContainer;

public class StandInItemMeta implements Damageable {
    private Component displayName;
    private List<Component> lore;
    private Integer customModelData;
    private int damage;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Map<Attribute, List<AttributeModifier>> attributes = new LinkedHashMap<>();
    private StandInPdc pdc = new StandInPdc();

    @Override public Component displayName() { return displayName; }
    @Override public void displayName(Component name) { this.displayName = name; }
    @Override public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void lore(List<? extends Component> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    @Override public boolean hasCustomModelData() { return customModelData != null; }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("No custom model data");
        return customModelData;
    }

    @Override public void setCustomModelData(Integer data) { this.customModelData = data; }
    @Override public int getDamage() { return damage; }
    @Override public void setDamage(int damage) { this.damage = damage; }
    @Override public void addItemFlags(ItemFlag... flags) { this.flags.addAll(List.of(flags)); }
    @Override public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags); }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Levels below the enchantment's start level pass here, which Bukkit refuses unless
        // restrictions are ignored.
        if (!ignoreLevelRestriction && level > enchantment.getMaxLevel()) return false;
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override public int getEnchantLevel(Enchantment enchantment) { return enchants.getOrDefault(enchantment, 0); }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        // A modifier already on the attribute is added again, whereas Bukkit throws
        // IllegalArgumentException for a duplicate.
        return attributes.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }

    @Override
    public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        // An attribute without modifiers gives an empty list, whereas Bukkit's meta returns null.
        return List.copyOf(attributes.getOrDefault(attribute, List.of()));
    }

    @Override public PersistentDataContainer getPersistentDataContainer() { return pdc; }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.attributes = new LinkedHashMap<>();
            attributes.forEach((a, list) -> copy.attributes.put(a, new ArrayList<>(list)));
            copy.pdc = pdc.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInItemMeta m && Objects.equals(m.displayName, displayName) && Objects.equals(m.lore, lore)
            && Objects.equals(m.customModelData, customModelData) && m.damage == damage && m.flags.equals(flags) && m.enchants.equals(enchants)
            && m.attributes.equals(attributes) && m.pdc.equals(pdc);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, customModelData); }
}
