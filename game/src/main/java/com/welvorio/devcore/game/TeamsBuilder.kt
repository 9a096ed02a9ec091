/*
 * Holds the assignment mode that MinigameBuilder.teams reads after its block runs.
 */
package com.welvorio.devcore.game

class TeamsBuilder {
    var assign: Assignment = Assignment.BALANCED
}
