// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package io.papermc.paper.command.brigadier.argument.resolvers;

import io.papermc.paper.math.FinePosition;

public interface FinePositionResolver extends ArgumentResolver<FinePosition> {}
