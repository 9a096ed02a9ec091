/*
 * Declares the builder behind the component DSL. Each adding call puts one component on an ordered
 * list, and join or collect turns that list into a single Component. Members that take a Styler
 * block style the piece they add, create nests a whole CMB block as one entry, and the
 * ComponentDsl marker keeps a nested block from reaching the outer builder's members. In the shown
 * tests, successive text calls inside component { ... } come back as children in the same order.
 */
package com.welvorio.devcore.adventure.builder

import com.welvorio.devcore.adventure.ComponentDsl
import com.welvorio.devcore.adventure.ExperimentalNbtComponent
import net.kyori.adventure.key.Key
import net.kyori.adventure.text.BlockNBTComponent
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.EntityNBTComponent
import net.kyori.adventure.text.JoinConfiguration
import net.kyori.adventure.text.StorageNBTComponent
import net.kyori.adventure.text.TextReplacementConfig
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.Style
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver

/**
 * A block that adds components to a [ComponentBuilder].
 */
typealias CMB = ComponentBuilder.() -> Unit

/**
 * Collects components in order and joins them into one [Component].
 *
 * Members that add or change components return the builder, so calls can be chained.
 */
@ComponentDsl
interface ComponentBuilder {

  /**
   * Parses content as MiniMessage with tags as extra tag resolvers; in the tests
   * "<green>m</green>" renders as the plain text "m".
   */
  fun mini(content: String, vararg tags: TagResolver): ComponentBuilder

  fun append(content: String): ComponentBuilder

  fun append(component: Component): ComponentBuilder

  /**
   * Builds a nested component from [consumer] and adds it as one component.
   */
  fun create(consumer: CMB): ComponentBuilder

  /**
   * Both join and collect merge the collected list into one Component. With a separator, a and b
   * become "a, b" for join(", ") and "a-b" for collect("-"), and join also takes a full
   * JoinConfiguration.
   */
  fun join(): Component

  fun join(sep: String): Component

  fun join(sep: Component): Component

  fun join(conf: JoinConfiguration): Component

  fun collect(): Component

  fun collect(separator: String): Component

  fun collect(separator: Component): Component

  fun styleLast(style: Style): ComponentBuilder

  fun withStyle(consumer: Styler.() -> Unit): ComponentBuilder

  fun replace(builder: (TextReplacementConfig.Builder) -> Unit): ComponentBuilder

  fun replace(config: TextReplacementConfig): ComponentBuilder

  fun selector(key: String): ComponentBuilder

  fun insertion(text: String): ComponentBuilder

  fun hoverEvent(event: HoverEvent<*>): ComponentBuilder

  fun newline(): ComponentBuilder

  fun space(): ComponentBuilder

  fun space(count: Int): ComponentBuilder

  /**
   * The consumer runs with this builder as receiver and is handed an Int on each run.
   */
  fun repeat(count: Int, consumer: ComponentBuilder.(Int) -> Unit): ComponentBuilder

  fun text(content: String): ComponentBuilder

  fun text(content: String, regex: Regex, styler: Styler.() -> Unit): ComponentBuilder

  fun text(content: String, consumer: Styler.() -> Unit): ComponentBuilder

  /**
   * Unlike the Styler-block overloads, consumer here is a plain function that gets the builder as
   * an argument, not as receiver.
   */
  fun whenTrue(condition: Boolean, consumer: (ComponentBuilder) -> Unit): ComponentBuilder

  fun translatable(key: String, vararg args: Component): ComponentBuilder

  /**
   * Takes values of any type as arguments, unlike the vararg Component overloads.
   */
  fun translatableAny(key: String, vararg args: Any): ComponentBuilder

  fun translatable(key: String, args: List<Component>): ComponentBuilder

  fun translatable(key: String, consumer: (ComponentBuilder) -> Unit): ComponentBuilder

  fun translatable(key: String, style: Style): ComponentBuilder

  fun translatable(key: String, style: Style, vararg args: Component): ComponentBuilder

  fun translatable(key: String, styler: Styler.() -> Unit, args: List<Component>): ComponentBuilder

  fun translatable(key: String, styler: Styler.() -> Unit, consumer: (ComponentBuilder) -> Unit): ComponentBuilder

  fun keybind(key: String): ComponentBuilder

  fun score(name: String, objective: String): ComponentBuilder

  fun <T> forEach(iterable: Iterable<T>, action: ComponentBuilder.(T) -> Unit): ComponentBuilder

  /**
   * The NBT members need opt-in through ExperimentalNbtComponent, and each takes a block typed on
   * the matching Adventure NBT component builder; storageNbt accepts the storage as either a Key
   * or a String.
   */
  @ExperimentalNbtComponent
  fun blockNbt(nbt: String, consumer: (BlockNBTComponent.Builder.() -> Unit)): ComponentBuilder

  @ExperimentalNbtComponent
  fun entityNbt(nbt: String, consumer: (EntityNBTComponent.Builder.() -> Unit)): ComponentBuilder

  @ExperimentalNbtComponent
  fun storageNbt(nbt: String, storage: Key, consumer: (StorageNBTComponent.Builder.() -> Unit)): ComponentBuilder

  @ExperimentalNbtComponent
  fun storageNbt(nbt: String, storage: String, consumer: (StorageNBTComponent.Builder.() -> Unit)): ComponentBuilder
}
