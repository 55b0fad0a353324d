/*
 * Computes each animation frame's point on a quadratic Bezier curve from the start point to the
 * end point, bent toward one fixed control point.
 */
package com.zaltavan.library.animation;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class PointBezierEvaluator implements TypeEvaluator<Point> {

    private Point controlPoint;

    public PointBezierEvaluator(Point controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Point evaluate(float fraction, Point startPoint, Point endPoint) {
        // B(t) = (1-t)²·P0 + 2t(1-t)·C + t²·P1, truncated to int. With start x 0, control x 0, end
        // x 100 and t 0.5: 0 + 0 + 0.25·100 = 25.
        int x = (int) ((1 - fraction) * (1 - fraction) * startPoint.x + 2 * fraction * (1 - fraction) * controlPoint.x + fraction * fraction * endPoint.x);
        int y = (int) ((1 - fraction) * (1 - fraction) * startPoint.y + 2 * fraction * (1 - fraction) * controlPoint.y + fraction * fraction * endPoint.y);
        return new Point(x, y);
    }

}
