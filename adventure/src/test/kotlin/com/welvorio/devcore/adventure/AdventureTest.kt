/*
 * Exercises the adventure helpers against a test server with one joined player, Alice, whose
 * received messages, action bars, titles, boss bars, books, sounds and tab list are read back
 * after each call. Each test builds text through the DSL or a helper, sends it, then checks the
 * plain-text rendering and the style of the result. Clicks go through alice.click, which runs a
 * component's click action and returns its click event. The server is closed after every test, so
 * no state carries from one test to the next.
 */
package com.welvorio.devcore.adventure

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import io.papermc.paper.command.brigadier.CommandSourceStack
import java.util.Locale
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFails
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import net.kyori.adventure.audience.Audience
import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.key.Key
import net.kyori.adventure.sound.Sound
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.event.ClickEvent
import net.kyori.adventure.text.format.NamedTextColor.BLUE
import net.kyori.adventure.text.format.NamedTextColor.GREEN
import net.kyori.adventure.text.format.NamedTextColor.RED
import net.kyori.adventure.text.format.TextDecoration.BOLD
import net.kyori.adventure.text.format.TextDecoration.ITALIC
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import net.kyori.adventure.title.Title
import standin.StandInServer

class AdventureTest {
    /**
     * A new server and player are made for each test instance, and close shuts the server down
     * after each test.
     */
    private val server = StandInServer()
    private val alice = server.join("Alice")

    @AfterTest
    fun close() = server.close()

    /**
     * Renders a component as plain text with all style dropped, so the assertions compare only
     * characters.
     */
    private fun Component.plain() = PlainTextComponentSerializer.plainText().serialize(this)

    @Test
    fun componentDsl() {
        val c = component {
            text("Hi") { color(RED); decoration(BOLD); runCommand("/hi"); showText { text("tip") } }
            text("xyz") { gradient(RED, BLUE) }
            text("RAINBOW") { rainbow() }
            mini("<green>m</green>")
            newline()
            translatable("chat.k", Component.text("a"))
        }
        // newline adds a line break, and the translatable entry renders as its bare key because
        // plain text does not translate.
        assertEquals("HixyzRAINBOWm\nchat.k", c.plain())
        // Destructuring takes the first three children, which match the first three text calls in
        // order.
        val (hi, grad, rainbow) = c.children()
        assertEquals(RED, hi.color())
        assertTrue(hi.hasDecoration(BOLD))
        assertEquals(ClickEvent.runCommand("/hi"), hi.clickEvent())
        assertEquals("tip", (hi.hoverEvent()!!.value() as Component).plain())
        // A two-color gradient over three letters gives RED to the first letter, BLUE to the last
        // and their channel-wise midpoint to the middle one: (0xFF+0x55)/2 = 0xAA for red and
        // blue, 0x55 for green, giving 0xAA55AA.
        assertEquals(listOf(RED.value(), 0xAA55AA, BLUE.value()), grad.children().map { it.color()!!.value() })
        // Only letters 0, 3 and 6 of the seven rainbow letters are checked.
        assertEquals(listOf(0xFF0000, 0x00FF00, 0xAA00AA), listOf(0, 3, 6).map { rainbow.children()[it].color()!!.value() })
        // The first lambda picks how the collected pieces are merged: join puts ", " between them,
        // collect puts "-".
        assertEquals("a, b", component({ it.join(", ") }) { text("a"); text("b") }.plain())
        assertEquals("a-b", component({ it.collect("-") }) { text("a"); text("b") }.plain())
        // style hands its block the styler as it and returns the finished Style.
        val s = style { it.color(RED); it.decoration(ITALIC) }
        assertEquals(RED, s.color())
        assertTrue(s.hasDecoration(ITALIC))
        // The format of a string is found from its codes or tags, and text(out) writes legacy & codes.
        assertEquals(GREEN, "&aHi".component.color())
        assertEquals(GREEN, "§aHi".component.color())
        assertEquals("&cHi", "<red>Hi".component.text)
        assertEquals("§aHi", Component.text("Hi", GREEN).text(ComponentType.LEGACY_SECTION))
    }

    @Test
    fun sendAndActionBarBuildOnce() {
        val bob = server.join("Bob")
        var built = 0
        // Each list send runs its block once for both players, so built ends at 2, not 4; the
        // single-player sends below never touch built.
        listOf(alice, bob).send { built++; text("hi") }
        listOf(alice, bob).actionBar { built++; text("bar") }
        alice.send { text("solo") }
        alice.actionBar { text("own") }
        assertEquals(2, built)
        // Each player keeps its own message and action-bar history in arrival order.
        assertEquals(listOf("hi", "solo"), alice.messages.map { it.plain() })
        assertEquals(listOf("hi"), bob.messages.map { it.plain() })
        assertEquals(listOf("bar", "own"), alice.actionBars.map { it.plain() })
        assertEquals(listOf("bar"), bob.actionBars.map { it.plain() })
    }

    @Test
    fun titles() {
        alice.title { title { text("T") }; stay = 40; staySeconds = 9.0; fadeInSeconds = 2.0 }
        val times = alice.titles.last().times()!!
        assertEquals("T", alice.titles.last().title().plain())
        assertEquals(java.time.Duration.ofSeconds(2), times.stay())
        assertEquals(java.time.Duration.ofSeconds(2), times.fadeIn())
        // Fade-out is never set in the block, so the title keeps the default fade-out.
        assertEquals(Title.DEFAULT_TIMES.fadeOut(), times.fadeOut())
        // A negative fade-in is refused when the title is created.
        assertFailsWith<IllegalArgumentException> { createTitle { fadeIn = -2 } }

        listOf(alice).title(fadeInSeconds = 0.5, title = { text("A") }, subtitle = { text("B") })
        // fadeInSeconds = 0.5 becomes a 500 ms fade-in.
        assertEquals(java.time.Duration.ofMillis(500), alice.titles.last().times()!!.fadeIn())
        // updateTitle changes only the subtitle, keeping title A from the previous title.
        listOf(alice).updateTitle(subtitle = Component.text("C"))
        assertEquals(listOf("A", "C"), alice.titles.last().let { listOf(it.title().plain(), it.subtitle().plain()) })
        // clearTitle blanks the text but keeps the 500 ms fade-in; resetTitle then brings back the
        // default times.
        listOf(alice).clearTitle()
        assertEquals("", alice.titles.last().title().plain())
        assertEquals(java.time.Duration.ofMillis(500), alice.titles.last().times()!!.fadeIn())
        listOf(alice).resetTitle()
        assertEquals(Title.DEFAULT_TIMES, alice.titles.last().times())
    }

    @Test
    fun bossBars() {
        // showBossBar returns the bar it shows, and the player then holds exactly that one bar.
        val bar = listOf(alice).showBossBar { name { text("Boss") }; progress = 0.5f; flag(BossBar.Flag.DARKEN_SCREEN) }
        assertEquals(setOf(bar), alice.bossBars)
        // update changes the color and adds a flag while the name, the progress and the earlier
        // flag stay.
        bar.update { color = BossBar.Color.RED; flag(BossBar.Flag.PLAY_BOSS_MUSIC) }
        assertEquals("Boss", bar.name().plain())
        assertEquals(0.5f, bar.progress())
        assertEquals(BossBar.Color.RED, bar.color())
        assertEquals(setOf(BossBar.Flag.DARKEN_SCREEN, BossBar.Flag.PLAY_BOSS_MUSIC), bar.flags())
        // An update with bad progress changes nothing.
        assertFailsWith<IllegalArgumentException> { bar.update { color = BossBar.Color.BLUE; progress = 1.5f } }
        assertEquals(BossBar.Color.RED, bar.color())
        // NaN progress is refused already when a bar is built.
        assertFailsWith<IllegalArgumentException> { bossBar { progress = Float.NaN } }
        listOf(alice).hideBossBar(bar)
        assertTrue(alice.bossBars.isEmpty())
    }

    @Test
    fun books() {
        // pages(list) runs its block once per item, so pages p2 and p3 follow page one.
        alice.openBook { title("Guide"); author("Ann"); page { text("one") }; pages(listOf(2, 3)) { text("p$it") } }
        val b = alice.books.single()
        assertEquals(listOf("Guide", "Ann"), listOf(b.title().plain(), b.author().plain()))
        assertEquals(listOf("one", "p2", "p3"), b.pages().map { it.plain() })
        // A book built with no pages still has one empty page.
        assertEquals(listOf(Component.empty()), book { }.pages())
    }

    @Test
    fun promptsActOnFirstClickOnly() {
        var yes = 0
        var no = 0
        // confirm sends one message; its yes and no buttons are the children that carry a click
        // event.
        alice.confirm(Component.text("Sure?")) { yes(Component.text("[Y]")) { yes++ }; no(Component.text("[N]")) { no++ } }
        val (y, n) = alice.messages.single().children().filter { it.clickEvent() != null }
        // Clicking no first records one no; the later clicks on either button do nothing, since
        // the prompt acts only on its first click.
        alice.click(n)
        alice.click(y)
        alice.click(n)
        assertEquals(0 to 1, yes to no)

        val clickers = mutableListOf<Any>()
        // onClick with uses = 2 lets two clicks through and ignores the third; each accepted click
        // passes the clicking player.
        val c = component { text("x") { onClick(uses = 2, lifetime = 1.minutes) { clickers += it } } }
        repeat(3) { alice.click(c) }
        assertEquals(listOf<Any>(alice, alice), clickers)
        // Zero uses or a zero lifetime are refused.
        assertFailsWith<IllegalArgumentException> { style { it.onClick(0, 1.minutes) {} } }
        assertFailsWith<IllegalArgumentException> { style { it.onClick(1, Duration.ZERO) {} } }
    }

    @Test
    fun layout() {
        assertEquals("   hi", center(Component.text("hi"), 40).plain())
        assertEquals("---", line(20).plain())
        // A negative line length is refused.
        assertFailsWith<IllegalArgumentException> { line(-1) }
        // Wrapping red aaa to width 12 leaves two letters on the first line and one on the second,
        // and the red color carries over to the second line's child.
        val red = wrap(Component.text("aaa", RED), 12)
        assertEquals(listOf("aa", "a"), red.map { it.plain() })
        assertEquals(RED, red[1].children()[0].color())
        // Bold letters are wider, so at the same width each a lands on its own line.
        assertEquals(listOf("a", "a", "a"), wrap(Component.text("aaa").decorate(BOLD), 12).map { it.plain() })
        // Two newlines in a row give an empty line, kept as a blank entry between a and b.
        assertEquals(listOf("a", "", "b"), wrap(Component.text("a\n\nb"), 100).map { it.plain() })
        assertFailsWith<IllegalArgumentException> { wrap(Component.text("a"), 0) }
        // Each column is padded to its widest cell plus a gap: ccc plus two spaces sets where the
        // second column starts, so a gets four spaces before bb.
        val t = table { row(Component.text("a"), Component.text("bb")); row(Component.text("ccc"), Component.text("d")) }
        assertEquals("a    bb\nccc  d", t.plain())
        // Bold passes to children unless they turn it off; spaces get no bold pixel.
        assertEquals(19, TextWidth.of(Component.text("a").decorate(BOLD).append(Component.text(" b"))))
        assertEquals(13, TextWidth.of(Component.text("a").decorate(BOLD).append(Component.text("b").decoration(BOLD, false))))
        assertEquals(18, TextWidth.of("Mé"))
    }

    @Test
    fun pages() {
        // Five items at two per page give three pages, and the mapper turns each item into ten
        // times its value.
        val p = paginate(1..5, 2) { it * 10 }
        assertEquals(3, p.size)
        // Pages are looked up by number and out-of-range numbers are clamped: 0 gives page 1, and
        // 9 gives the last page, 3, which holds only 50.
        assertEquals(Page(1, 3, listOf(10, 20)), p[0])
        assertEquals(Page(3, 3, listOf(50)), p[9])
        // An empty source still yields one page, page 1 of 1, with no items.
        assertEquals(Page(1, 1, emptyList()), paginate(emptyList<Int>(), 2) { it }[1])
        // Zero items per page is refused.
        assertFailsWith<IllegalArgumentException> { paginate(1..2, 0) { it } }

        val items = listOf("a", "b", "c")
        // Sends one page of items, with footer links that call /list followed by the target page
        // number.
        fun list(page: Int, to: Audience) = to.sendPage(items, page, 2, { "/list $it" }) { Component.text(it) }
        // The list command is registered so that clicking a footer link runs it and sends the
        // requested page.
        server.commands.register(LiteralArgumentBuilder.literal<CommandSourceStack>("list")
            .then(RequiredArgumentBuilder.argument<CommandSourceStack, Int>("page", IntegerArgumentType.integer())
                .executes { list(it.getArgument("page", Int::class.javaObjectType), it.source.sender); 1 }).build())
        list(2, alice)
        // Page 2 of 2 holds only c; clicking its footer runs /list 1, which sends page 1.
        assertEquals("Page 2/2\nc\n« 2/2 »", alice.messages.last().plain())
        assertEquals(ClickEvent.runCommand("/list 1"), alice.click(alice.messages.last()))
        assertEquals("Page 1/2\na\nb\n« 1/2 »", alice.messages.last().plain())

        // With no page given, sendPage starts at page 1, and clicking its footer moves on to page
        // 2.
        alice.sendPage(items, perPage = 2) { Component.text(it) }
        assertEquals("Page 1/2\na\nb\n« 1/2 »", alice.messages.last().plain())
        alice.click(alice.messages.last())
        assertEquals("Page 2/2\nc\n« 2/2 »", alice.messages.last().plain())
    }

    @Test
    fun formatting() {
        // 0.99 of ten cells is 9.9, which fills nine cells, so a nearly full bar is not shown as
        // full.
        assertEquals("█████████░", progressBar(0.99, 10).plain())
        assertFailsWith<IllegalArgumentException> { progressBar(1.5, 10) }
        // Short style drops zero units, so one hour and five seconds reads 1h 5s, and a zero
        // duration still prints 0s.
        assertEquals("1h 5s", formatDurationString(1.hours + 5.seconds))
        assertEquals("0s", formatDurationString(Duration.ZERO))
        // Long style spells each unit out with singular or plural names and joins them with
        // commas.
        assertEquals("1 day, 2 hours, 1 millisecond", formatDurationString(1.days + 2.hours + 1.milliseconds, DurationStyle.LONG))
        // Clock style does not roll hours into days, and drops the hour field below one hour.
        assertEquals("26:05:00", formatDurationString(26.hours + 5.minutes, DurationStyle.CLOCK))
        assertEquals("1:05", formatDurationString(65.seconds, DurationStyle.CLOCK))
        // A negative duration is refused.
        assertFailsWith<IllegalArgumentException> { formatDurationString((-1).seconds) }
        assertEquals("1,234,567", formatNumber(1234567, Locale.US))
        // Compact form drops a trailing .0: 2000 is 2K while -1500 is -1.5K; 999 stays as it is
        // and 1,234,567 shows as 1.2M.
        assertEquals(listOf("-1.5K", "2K", "999", "1.2M"), listOf(-1500, 2000, 999, 1_234_567).map { formatCompact(it, Locale.US) })
        // progress(0.5, 4) fills two of four cells, and duration(90 seconds) prints 1m 30s.
        assertEquals("██░░ 1m 30s", component { progress(0.5, 4); text(" "); duration(90.seconds) }.plain())
    }

    @Test
    fun sounds() {
        val s = sound("block.note_block.pling") { volume = 0.5f; pitch = 2f; source = Sound.Source.PLAYER }
        // A bare sound name gets the minecraft namespace, and the block's volume, pitch and source
        // map onto Sound.sound.
        assertEquals(Sound.sound(Key.key("minecraft:block.note_block.pling"), Sound.Source.PLAYER, 0.5f, 2f), s)
        alice.playSound("entity.experience_orb.pickup") { pitch = 0f }
        alice.sendMessageWithSound(Component.text("ding"), s)
        // sounds records each played sound in order, including the one sent with the message.
        assertEquals(listOf("entity.experience_orb.pickup", "block.note_block.pling"), alice.sounds.map { it.name().value() })
        assertEquals("ding", alice.messages.single().plain())
        // A negative volume or a NaN pitch is refused, and a name with a space and capitals is not
        // a valid key.
        assertFailsWith<IllegalArgumentException> { sound("x") { volume = -1f } }
        assertFailsWith<IllegalArgumentException> { sound("x") { pitch = Float.NaN } }
        assertFails { sound("Bad Name") }
    }

    @Test
    fun tabList() {
        alice.sendTabList { header { text("H") }; footer { text("F") } }
        assertEquals(listOf("H", "F"), listOf(alice.playerListHeader.plain(), alice.playerListFooter.plain()))
        // Sending only a footer to the list also clears the earlier header H.
        listOf(alice).sendTabList { footer { text("only") } }
        assertEquals(listOf("", "only"), listOf(alice.playerListHeader.plain(), alice.playerListFooter.plain()))
    }

    @Test
    fun animations() {
        val tw = TextAnimation.typewriter(Component.text("abc", RED))
        // Each typewriter frame shows one more letter, and frame -1 gives the whole text, like
        // frame 2.
        assertEquals(listOf("a", "ab", "abc", "abc"), listOf(0, 1, 2, -1).map { tw.frame(it).plain() })
        assertEquals(RED, tw.frame(0).color())
        // Scrolling abc through a width of 5, frame 4 puts two spaces before the text.
        assertEquals("  abc", TextAnimation.scroll(Component.text("abc"), 5).frame(4).plain())
        val blink = TextAnimation.blink(Component.text("x"), on = 1, off = 2)
        // Blink shows x for one frame and hides it for two, so the cycle repeats every three
        // frames.
        assertEquals(listOf("x", "", "", "x"), (0..3).map { blink.frame(it).plain() })
        val sweep = TextAnimation.gradientSweep("abcd", RED, GREEN, BLUE)
        assertEquals("abcd", sweep.frame(0).plain())
        // The sweep over four letters repeats after four frames, while neighbouring frames differ.
        assertEquals(sweep.frame(0), sweep.frame(4))
        assertNotEquals(sweep.frame(0), sweep.frame(1))
        // A sweep with a single color is refused, as is a finite animation of zero frames.
        assertFailsWith<IllegalArgumentException> { TextAnimation.gradientSweep("a", RED) }
        assertFailsWith<IllegalArgumentException> { FiniteTextAnimation(0) { Component.empty() } }
        // Three frames step t through 0, 0.5 and 1 and apply the square easing: frame 1 gives 0.5
        // × 0.5 × 10 = 2.5, and frame 7, past the end, stays at 10.
        val anim = progressAnimation(0.0, 10.0, 3) { it * it }
        assertEquals(listOf(0.0, 2.5, 10.0, 10.0), listOf(0, 1, 2, 7).map(anim))
    }
}
