// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.command.brigadier.argument.resolvers;

import io.papermc.paper.math.BlockPosition;

public interface BlockPositionResolver extends ArgumentResolver<BlockPosition> {}
