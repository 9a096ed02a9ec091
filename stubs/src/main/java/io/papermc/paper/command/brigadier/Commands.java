// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.Set;

public interface Commands {
    Set<String> register(LiteralCommandNode<CommandSourceStack> node);
}
