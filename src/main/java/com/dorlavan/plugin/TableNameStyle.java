/*
 * Four table-name style options: upper or lower case, with or without underscores.
 */
package com.dorlavan.plugin;

public enum TableNameStyle {
    UP, LOWER, UP_UNDERLINE, LOWER_UNDERLINE
}
