// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package com.destroystokyo.paper.entity.ai;

public enum GoalType {
}
