// Stand-in for Mojang's brigadier, which no registry here serves: only the members DevCore calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType word() { return new StringArgumentType(); }

    @Override
    public String parse(StringReader reader) { return reader.readUnquotedString(); }
}
