// Stand-in for Mojang's brigadier, which no registry here serves: only the members DevCore calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
