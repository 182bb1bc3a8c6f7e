/*
 * Names the four corners where a watermark can be placed, as held in PlayerParam's location.
 */
package com.weldemex.cloud.player.entity;

public enum WatermarkLocation {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
