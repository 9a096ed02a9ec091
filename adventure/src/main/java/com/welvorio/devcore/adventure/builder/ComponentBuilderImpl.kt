/*
 * Accumulates Adventure text components in order and merges them into one component at the end.
 * Each append-style method adds one new element to the list. Methods such as styleLast, withStyle,
 * replace, insertion and hoverEvent instead change the element added most recently through
 * updateLast, so they must follow the call that added it. The styled text overload can split a
 * string into one coloured component per character to draw a weighted, phase-shifted gradient.
 * join and collect read the list without clearing it, so the builder can be merged more than once.
 */
package com.welvorio.devcore.adventure.builder

import com.welvorio.devcore.adventure.ComponentDsl
import com.welvorio.devcore.adventure.ExperimentalNbtComponent
import com.welvorio.devcore.adventure.component
import com.welvorio.devcore.adventure.updateLast
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.JoinConfiguration
import net.kyori.adventure.text.TextReplacementConfig
import net.kyori.adventure.text.event.HoverEvent
import net.kyori.adventure.text.format.Style
import net.kyori.adventure.text.format.TextColor
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver

/**
 * A concrete implementation of [ComponentBuilder] for constructing complex Minecraft [Component] structures.
 *
 * This class maintains a list of child components and provides methods for modifications,
 * styling, and joining.
 *
 * @property components The mutable list of accumulated components.
 */
@ComponentDsl
class ComponentBuilderImpl : ComponentBuilder {
  /**
   * Insertion order is output order; only the last element is ever rewritten after it is added.
   */
  private val components = mutableListOf<Component>()

  /**
   * Tag resolvers are passed straight to MiniMessage, so any custom tags in content resolve only
   * if a matching resolver is given here.
   */
  override fun mini(content: String, vararg tags: TagResolver): ComponentBuilderImpl {
    components += MiniMessage.miniMessage().deserialize(content, *tags); return this
  }

  override fun append(content: String): ComponentBuilderImpl {
    components += content.component(); return this
  }

  override fun append(component: Component): ComponentBuilderImpl {
    components += component; return this
  }

  override fun create(consumer: CMB): ComponentBuilderImpl {
    components += component(consumer); return this
  }

  /**
   * Both join and collect leave the list intact; with the empty component as separator the pieces
   * are simply concatenated.
   */
  override fun join(): Component = join(Component.empty())
  override fun join(sep: String): Component = join(sep.component)
  override fun join(sep: Component): Component =
    join(JoinConfiguration.separator(sep))

  override fun join(conf: JoinConfiguration): Component =
    Component.join(conf, components)

  override fun collect(): Component = collect(Component.empty())
  override fun collect(separator: String): Component = collect(separator.component)
  /**
   * This uses Adventure's stream collector rather than JoinConfiguration, but with the same
   * separator between neighbouring elements.
   */
  override fun collect(separator: Component): Component =
    components.stream().collect(Component.toComponent(separator))

  /**
   * Component.style replaces the whole style of the last element rather than merging into it.
   */
  override fun styleLast(style: Style): ComponentBuilder {
    components.updateLast { it.style(style) }
    return this
  }

  /**
   * A fresh StyleBuilder is used on each call, so settings from earlier withStyle calls are not
   * carried over.
   */
  override fun withStyle(consumer: Styler.() -> Unit): ComponentBuilder {
    components.updateLast { it.style(StyleBuilder().apply(consumer).build()) }
    return this
  }

  /**
   * The Kotlin lambda is adapted to the Consumer that replaceText expects and is applied only to
   * the last element.
   */
  override fun replace(builder: (TextReplacementConfig.Builder) -> Unit): ComponentBuilderImpl {
    components.updateLast { it.replaceText { b -> builder(b) } }
    return this
  }

  override fun replace(config: TextReplacementConfig): ComponentBuilderImpl {
    components.updateLast { it.replaceText(config) }
    return this
  }

  /**
   * Like newline, space, keybind and score, this adds a new element, which later last-element
   * modifiers then target.
   */
  override fun selector(key: String): ComponentBuilder {
    append(Component.selector(key))
    return this
  }

  override fun insertion(text: String): ComponentBuilder {
    components.updateLast { it.insertion(text) }
    return this
  }

  override fun hoverEvent(event: HoverEvent<*>): ComponentBuilder {
    components.updateLast { it.hoverEvent(event) }
    return this
  }

  override fun newline(): ComponentBuilder {
    append(Component.newline())
    return this
  }

  override fun space(): ComponentBuilder {
    append(Component.space())
    return this
  }

  /**
   * The index passed by repeat is ignored; a count of zero or less adds nothing because the range
   * is empty.
   */
  override fun space(count: Int): ComponentBuilder = repeat(count) { space() }

  override fun repeat(count: Int, consumer: ComponentBuilder.(Int) -> Unit): ComponentBuilder {
    for (i in 0 until count) {
      consumer(i)
    }
    return this
  }

  override fun text(content: String): ComponentBuilder {
    append(content.component()); return this
  }

  /**
   * Unmatched stretches are added plain and each match goes through the styled overload, so "a1b"
   * with \d gives "a", a styled "1" and "b".
   */
  override fun text(content: String, regex: Regex, styler: Styler.() -> Unit): ComponentBuilder {
    var lastIndex = 0
    regex.findAll(content).forEach { matchResult ->
      if (matchResult.range.first > lastIndex) {
        append(content.substring(lastIndex, matchResult.range.first))
      }
      text(matchResult.value, styler)
      // range.last is inclusive, so the next unmatched stretch starts one past it.
      lastIndex = matchResult.range.last + 1
    }
    if (lastIndex < content.length) {
      append(content.substring(lastIndex))
    }
    return this
  }

  /**
   * Without a GradientImpl that has at least two colours, the whole string becomes one component
   * carrying the built style.
   */
  override fun text(content: String, consumer: Styler.() -> Unit): ComponentBuilder {
    val builder = StyleBuilder().apply(consumer)
    val gradient = builder.gradient
    if (gradient is GradientImpl && gradient.colors.size >= 2) {
      // When the weight count does not match the colour count, every colour gets weight 1.0; for
      // three colours the cumulative weights are then [1, 2, 3].
      val weights =
        if (gradient.weights.size == gradient.colors.size) gradient.weights
        else DoubleArray(gradient.colors.size) { 1.0 }.toList()
      val totalWeight = weights.sum()
      val cumulativeWeights = mutableListOf<Double>()
      var currentSum = 0.0
      weights.forEach {
        currentSum += it
        cumulativeWeights.add(currentSum)
      }

      val textBuilder = Component.text()
      // The base style keeps all other settings; only its colour is replaced for each character.
      val baseStyle = builder.build()

      for (i in content.indices) {
        // Phase shifts every character's position; with a single character only the phase is used.
        // For example, a phase of 0.5 moves position 0.75 to 1.25, and the wrapping below brings
        // it back to 0.25, while -0.25 becomes 0.75.
        var progress =
          if (content.length > 1) (i.toDouble() / (content.length - 1)) + gradient.phase
          else gradient.phase.toDouble()

        // Wrap progress into [0, 1]; whole values of at least 1 stay at 1.0
        progress = if (progress < 0) {
          (progress % 1.0 + 1.0) % 1.0
        } else if (progress >= 1.0) {
          progress % 1.0
        } else {
          progress
        }.let { if (it == 0.0 && progress >= 1.0) 1.0 else it }

        // The first colour stands at progress 0, so the weighted progress runs from the first
        // cumulative weight to the total.
        val weightedProgress = weights[0] + progress * (totalWeight - weights[0])
        // This picks the first segment whose cumulative weight reaches the weighted progress. With
        // cumulative weights [1, 2, 3] and progress 0.5, the weighted progress is 1 + 0.5 * 2 = 2
        // and the index is 1. If nothing is found, indexOfFirst gives -1, which coerceIn turns
        // into 0.
        val segmentIndex = cumulativeWeights.indexOfFirst { it >= weightedProgress }
          .coerceIn(0, gradient.colors.size - 1)

        // This branch is reached only when the weighted progress is at most the first cumulative
        // weight, so the ratio is coerced to 1 and both ends are the first colour.
        val charColor = if (segmentIndex == 0) {
          val gradientRatio = (weightedProgress / cumulativeWeights[0]).toFloat().coerceIn(0f, 1f)
          interpolate(gradient.colors.first(), gradient.colors[segmentIndex], gradientRatio)
        } else {
          // With cumulative weights [1, 2, 3] and a weighted progress of 1.5, the index is 1, the
          // sub-progress is 0.5 over a segment weight of 1, so the colour lies halfway between
          // colours 0 and 1.
          val subProgress = weightedProgress - cumulativeWeights[segmentIndex - 1]
          val segmentWeight = cumulativeWeights[segmentIndex] - cumulativeWeights[segmentIndex - 1]
          val gradientRatio = (subProgress / segmentWeight).toFloat().coerceIn(0f, 1f)
          interpolate(gradient.colors[segmentIndex - 1], gradient.colors[segmentIndex], gradientRatio)
        }

        // Each character becomes its own child component, because Adventure text carries a single
        // colour per component.
        textBuilder.append(content[i].toString().component(baseStyle.color(charColor)))
      }
      // The whole gradient string is added as one element, so a following styleLast affects all of
      // its characters together.
      append(textBuilder.build())
    } else {
      append(content.component(builder.build()))
    }
    return this
  }

  /**
   * Each channel is interpolated linearly and truncated, so red going from 0 to 255 at a ratio of
   * 0.5 gives 127.
   */
  private fun interpolate(from: TextColor, to: TextColor, ratio: Float): TextColor {
    val r = (from.red() + (to.red() - from.red()) * ratio).toInt().coerceIn(0, 255)
    val g = (from.green() + (to.green() - from.green()) * ratio).toInt().coerceIn(0, 255)
    val b = (from.blue() + (to.blue() - from.blue()) * ratio).toInt().coerceIn(0, 255)
    return TextColor.color(r, g, b)
  }

  /**
   * When the condition is false the builder is returned unchanged.
   */
  override fun whenTrue(condition: Boolean, consumer: (ComponentBuilder) -> Unit): ComponentBuilder {
    if (condition) {
      create(consumer)
    }
    return this
  }

  override fun translatable(key: String, vararg args: Component): ComponentBuilder {
    append(Component.translatable(key, *args))
    return this
  }

  /**
   * Arguments that are not components are turned into plain text with toString.
   */
  override fun translatableAny(key: String, vararg args: Any): ComponentBuilder {
    val converted = args.map { if (it is Component) it else it.toString().component }
    append(Component.translatable(key, converted))
    return this
  }

  override fun translatable(key: String, args: List<Component>): ComponentBuilder {
    append(Component.translatable(key, args))
    return this
  }

  /**
   * Every element the nested builder accumulates becomes one separate translation argument, in the
   * order it was added.
   */
  override fun translatable(key: String, consumer: (ComponentBuilder) -> Unit): ComponentBuilder {
    val builder = ComponentBuilderImpl().apply(consumer)
    append(Component.translatable(key, builder.components))
    return this
  }

  override fun translatable(key: String, style: Style): ComponentBuilder {
    append(Component.translatable(key, style))
    return this
  }

  override fun translatable(key: String, style: Style, vararg args: Component): ComponentBuilder {
    append(Component.translatable(key, style, *args))
    return this
  }

  override fun translatable(key: String, styler: Styler.() -> Unit, args: List<Component>): ComponentBuilder {
    val b = StyleBuilder().apply(styler)
    append(Component.translatable(key, b.build(), args))
    return this
  }

  /**
   * Style and arguments are built independently from each other, and only the translatable
   * component is appended to this builder.
   */
  override fun translatable(key: String, styler: Styler.() -> Unit, consumer: (ComponentBuilder) -> Unit): ComponentBuilder {
    val b = StyleBuilder().apply(styler)
    val nested = ComponentBuilderImpl().apply(consumer)
    append(Component.translatable(key, b.build(), nested.components))
    return this
  }

  override fun keybind(key: String): ComponentBuilder {
    append(Component.keybind(key)); return this
  }

  override fun score(name: String, objective: String): ComponentBuilder {
    append(Component.score(name, objective))
    return this
  }

  /**
   * The action runs with this builder as receiver, so each item can add or modify elements in
   * iteration order.
   */
  override fun <T> forEach(iterable: Iterable<T>, action: ComponentBuilder.(T) -> Unit): ComponentBuilder {
    iterable.forEach { action(it) }
    return this
  }

  @ExperimentalNbtComponent
  @org.jetbrains.annotations.ApiStatus.Experimental
  override fun blockNbt(@org.intellij.lang.annotations.Language("NBTPath") nbt: String, consumer: (net.kyori.adventure.text.BlockNBTComponent.Builder.() -> Unit)): ComponentBuilder {
    // The consumer runs after the NBT path is set, so it can change the path as well as set other
    // properties.
    val builder = Component.blockNBT().nbtPath(nbt)
    builder.consumer()
    append(builder.build())
    return this
  }

  @ExperimentalNbtComponent
  @org.jetbrains.annotations.ApiStatus.Experimental
  override fun entityNbt(@org.intellij.lang.annotations.Language("NBTPath") nbt: String, consumer: (net.kyori.adventure.text.EntityNBTComponent.Builder.() -> Unit)): ComponentBuilder {
    val builder = Component.entityNBT().nbtPath(nbt)
    builder.consumer()
    append(builder.build())
    return this
  }

  @ExperimentalNbtComponent
  @org.jetbrains.annotations.ApiStatus.Experimental
  override fun storageNbt(@org.intellij.lang.annotations.Language("NBTPath") nbt: String, storage: net.kyori.adventure.key.Key, consumer: (net.kyori.adventure.text.StorageNBTComponent.Builder.() -> Unit)): ComponentBuilder {
    // As with the other NBT builders, the consumer can override both the path and the storage key
    // set here.
    val builder = Component.storageNBT().nbtPath(nbt).storage(storage)
    builder.consumer()
    append(builder.build())
    return this
  }

  @ExperimentalNbtComponent
  @org.jetbrains.annotations.ApiStatus.Experimental
  override fun storageNbt(@org.intellij.lang.annotations.Language("NBTPath") nbt: String, storage: String, consumer: (net.kyori.adventure.text.StorageNBTComponent.Builder.() -> Unit)): ComponentBuilder {
    // Key.key parses the string, so a malformed key fails there before anything is appended.
    return storageNbt(nbt, net.kyori.adventure.key.Key.key(storage), consumer)
  }
}
