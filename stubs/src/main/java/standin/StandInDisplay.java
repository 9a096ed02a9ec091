// Stand-in implementation of the Paper API's display entities: one class for item, block and text displays.
package standin;

import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * One object serves item, block and text displays, so every display also answers the other kinds'
 * getters and setters. Any class other than ItemDisplay or BlockDisplay gives TEXT_DISPLAY. Unlike
 * Paper, which copies the item stack both ways, this class stores the given stack and hands it out
 * as it is.
 */
public class StandInDisplay extends StandInEntity implements ItemDisplay, BlockDisplay, TextDisplay {
    private Transformation transformation = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1), new Quaternionf());
    private Billboard billboard = Billboard.FIXED;
    private int interpolationDuration, interpolationDelay;
    private ItemStack item = new ItemStack(Material.AIR);
    private BlockData block = Material.AIR.createBlockData();
    private Component text = Component.empty();
    private int lineWidth = 200;

    StandInDisplay(Location location, Class<?> type) {
        super(UUID.randomUUID(), type == ItemDisplay.class ? EntityType.ITEM_DISPLAY
            : type == BlockDisplay.class ? EntityType.BLOCK_DISPLAY : EntityType.TEXT_DISPLAY, location);
    }

    /** A copy, as the server hands out: changes count once set back. */
    @Override public Transformation getTransformation() { return copy(transformation); }
    @Override public void setTransformation(Transformation transformation) { this.transformation = copy(transformation); }

    private static Transformation copy(Transformation t) {
        return new Transformation(new Vector3f(t.getTranslation()), new Quaternionf(t.getLeftRotation()),
            new Vector3f(t.getScale()), new Quaternionf(t.getRightRotation()));
    }

    @Override public int getInterpolationDuration() { return interpolationDuration; }
    @Override public void setInterpolationDuration(int duration) { interpolationDuration = duration; }
    @Override public int getInterpolationDelay() { return interpolationDelay; }
    @Override public void setInterpolationDelay(int ticks) { interpolationDelay = ticks; }
    @Override public Billboard getBillboard() { return billboard; }
    @Override public void setBillboard(Billboard billboard) { this.billboard = billboard; }
    @Override public ItemStack getItemStack() { return item; }
    @Override public void setItemStack(ItemStack item) { this.item = item; }
    @Override public BlockData getBlock() { return block; }
    @Override public void setBlock(BlockData block) { this.block = block; }
    @Override public Component text() { return text; }
    @Override public void text(Component text) { this.text = text; }
    @Override public int getLineWidth() { return lineWidth; }
    @Override public void setLineWidth(int width) { lineWidth = width; }
}
