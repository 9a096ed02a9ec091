// Stand-in implementation of the Paper API's Player: an Audience that records what it receives.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.title.Title;
import net.kyori.adventure.title.TitlePart;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer extends StandInEntity implements Player {
    /** One particle spawn this player received. */
    public record Particles(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ,
                            double extra, Object data) {}

    private final StandInServer server;
    private final String name;
    private final StandInInventory inventory = new StandInInventory(41);
    private final StandInInventoryView craftingView = new StandInInventoryView(this, new StandInInventory(5), null);
    private StandInInventoryView openView;
    boolean online;
    Component kickMessage;
    private Scoreboard scoreboard;
    /** Permissions set on this player, over the registered defaults; others are not held. */
    public final Map<String, Boolean> permissions = new HashMap<>();
    public final List<Component> messages = new ArrayList<>();
    public final List<Component> actionBars = new ArrayList<>();
    public final List<Title> titles = new ArrayList<>();
    public final Set<BossBar> bossBars = new LinkedHashSet<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Book> books = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();
    /** Entities that are hidden by default and were shown to this player. */
    public final Set<Entity> shownEntities = new HashSet<>();
    public Component playerListHeader = Component.empty();
    public Component playerListFooter = Component.empty();

    StandInPlayer(StandInServer server, String name, UUID id, Location location) {
        super(id, EntityType.PLAYER, location);
        this.server = server;
        this.name = name;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    /** The message this player was refused or kicked with, if any. */
    public Component getKickMessage() { return kickMessage; }

    @Override public String getName() { return name; }
    @Override public boolean isOnline() { return online; }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public Scoreboard getScoreboard() { return scoreboard; }
    @Override public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    @Override public StandInInventory getEquipment() { return inventory; }

    @Override
    public boolean hasPermission(String permission) {
        return server.getPluginManager().effective(permissions).getOrDefault(permission, false);
    }

    @Override
    public void kick(Component message) {
        kickMessage = message;
        server.quit(this);
    }

    /** Fires the teleport event for an online player; a cancelled teleport leaves the player in place. */
    @Override
    public boolean teleport(Location target) {
        if (online) {
            PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), target.clone());
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) return false;
        }
        return super.teleport(target);
    }

    /** Walks the player to the given location: the move event, then the move unless it is cancelled. */
    public boolean move(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        return !event.isCancelled() && super.teleport(to);
    }

    @Override public void sendMessage(String message) { messages.add(Component.text(message)); }
    @Override public void sendMessage(Component message) { messages.add(message); }
    @Override public void sendActionBar(Component message) { actionBars.add(message); }
    @Override public void showTitle(Title title) { titles.add(title); }
    /** A part sent alone changes only that part of the title shown last. */
    @Override
    public <T> void sendTitlePart(TitlePart<T> part, T value) {
        Title last = shownTitle();
        titles.add(Title.title(
            part == TitlePart.TITLE ? (Component) value : last.title(),
            part == TitlePart.SUBTITLE ? (Component) value : last.subtitle(),
            part == TitlePart.TIMES ? (Title.Times) value : last.times()));
    }

    /** Clearing empties the title and keeps its times; resetting also restores the default times. */
    @Override public void clearTitle() { titles.add(Title.title(Component.empty(), Component.empty(), shownTitle().times())); }
    @Override public void resetTitle() { titles.add(Title.title(Component.empty(), Component.empty())); }

    private Title shownTitle() {
        return titles.isEmpty() ? Title.title(Component.empty(), Component.empty()) : titles.get(titles.size() - 1);
    }

    @Override public void showBossBar(BossBar bar) { bossBars.add(bar); }
    @Override public void hideBossBar(BossBar bar) { bossBars.remove(bar); }
    @Override public void playSound(Sound sound) { sounds.add(sound); }
    @Override public void playSound(Sound sound, double x, double y, double z) { sounds.add(sound); }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        particles.add(new Particles(particle, location.clone(), count, offsetX, offsetY, offsetZ, extra, data));
    }

    @Override
    public void playSound(Location location, org.bukkit.Sound sound, SoundCategory category, float volume, float pitch) {
        playSound(Sound.sound(sound, Sound.Source.valueOf(category.name()), volume, pitch), location.getX(), location.getY(), location.getZ());
    }

    @Override public void showEntity(Plugin plugin, Entity entity) { shownEntities.add(entity); }
    @Override public boolean canSee(Entity entity) { return entity.isVisibleByDefault() || shownEntities.contains(entity); }
    @Override public void openBook(Book book) { books.add(book); }

    @Override
    public void sendPlayerListHeaderAndFooter(Component header, Component footer) {
        playerListHeader = header;
        playerListFooter = footer;
    }

    /**
     * Clicks a component as the client does, with its own click event or else the first one among its children:
     * a click callback runs for this player, another command goes through the server's commands as this player.
     * Returns the click event, or null when there is none.
     */
    public ClickEvent click(Component component) {
        ClickEvent event = clickEventOf(component);
        if (event != null && event.action() == ClickEvent.Action.RUN_COMMAND && !StandInClickCallbacks.run(event.value(), this)) {
            server.dispatchCommand(this, event.value().replaceFirst("^/", ""));
        }
        return event;
    }

    private static ClickEvent clickEventOf(Component component) {
        if (component.clickEvent() != null) return component.clickEvent();
        for (Component child : component.children()) {
            ClickEvent event = clickEventOf(child);
            if (event != null) return event;
        }
        return null;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = StandInInventoryView.of(this, inventory);
        return openView;
    }

    @Override
    public InventoryView openMerchant(Merchant merchant, boolean force) {
        closeInventory();
        openView = new StandInInventoryView(this, new StandInInventory(3), merchant);
        return openView;
    }

    /** The close event, when an inventory other than the player's own is open. */
    @Override
    public void closeInventory() {
        if (openView == null) return;
        InventoryView closing = openView;
        openView = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }

    @Override public InventoryView getOpenInventory() { return openView == null ? craftingView : openView; }

    /** Types [text] into the name field of the anvil this player has open. */
    public void rename(String text) {
        if (!(getOpenInventory().getTopInventory() instanceof StandInAnvilInventory anvil)) {
            throw new IllegalStateException(name + " has no anvil open");
        }
        anvil.renameText = text;
    }

    /** Clicks a slot of the open view, numbered as raw slots; returns the click event. */
    public InventoryClickEvent click(int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(getOpenInventory(), rawSlot);
        server.getPluginManager().callEvent(event);
        return event;
    }
}
