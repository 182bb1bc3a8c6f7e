/*
 * Geometry tests on integer points with inclusive bounds, so touching edges and endpoints count.
 * It covers a point inside a box, two segments crossing (judged by cross-product signs) and two
 * rectangles overlapping.
 */
package com.zalrerex.sdk.whiteboard.util;

import android.graphics.Point;

public final class Geometry {

    private Geometry() {
    }

    public static boolean containsPoint(Point p, float left, float top, float right, float bottom) {
        return p.x >= left && p.x <= right && p.y >= top && p.y <= bottom;
    }

    /** 线段 ab 与线段 cd 是否相交 */
    public static boolean intersectsSegment(Point a, Point b, Point c, Point d) {
        // The products are computed in long, because values such as 50000 * 50000 exceed the int
        // range.
        long d1 = cross(c, d, a), d2 = cross(c, d, b), d3 = cross(a, b, c), d4 = cross(a, b, d);
        // Strictly opposite signs on both pairs mean each segment's endpoints lie on opposite
        // sides of the other segment, which is a proper crossing.
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        // Zero cross products cover touching and collinear cases. For a=(0,0), b=(4,0), c=(2,0),
        // d=(2,5), d3 is 0 and c lies on ab, so the T-junction counts as an intersection.
        return (d1 == 0 && onSegment(c, d, a)) || (d2 == 0 && onSegment(c, d, b))
                || (d3 == 0 && onSegment(a, b, c)) || (d4 == 0 && onSegment(a, b, d));
    }

    public static boolean overlapsRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges are closed, so (0,0,10,10) and (10,0,5,5) overlap because 10 <= 0+10.
        return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;
    }

    private static long cross(Point o, Point a, Point b) {
        return (long) (a.x - o.x) * (b.y - o.y) - (long) (a.y - o.y) * (b.x - o.x);
    }

    private static boolean onSegment(Point a, Point b, Point p) {
        return Math.min(a.x, b.x) <= p.x && p.x <= Math.max(a.x, b.x) && Math.min(a.y, b.y) <= p.y && p.y <= Math.max(a.y, b.y);
    }
}
