/*
 * Spins a view one full turn about its vertical axis, centered on the view and slowing toward the
 * end.
 */
package com.zaltavan.guide.homechange;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

//绕Y轴旋转一周的3D动画
public class RotateYAnimation extends Animation {
    //中心点Y
    private int centerY;
    //中心点X
    private int centerX;
    /**
     * Reused on every frame; save and restore keep rotations from piling up between frames.
     */
    private Camera camera = new Camera();


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        //保存状态
        camera.save();
        // The angle grows with the interpolated time, e.g. 0.5 gives 180 degrees.
        camera.rotateY(360 * interpolatedTime);
        //把我们的摄像头的效果转换到matrix中
        camera.getMatrix(matrix);

        //设置偏移量,先把中心点移到原点
        matrix.preTranslate(-centerX, -centerY);
        //注意，两个操作的顺序不能乱掉
        //然后后移动到原位
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Called with the view's size before the animation runs; the duration and interpolator set
        // here replace any that the caller set earlier.
        super.initialize(width, height, parentWidth, parentHeight);
        //设置中心点
        centerX = width / 2;
        centerY = height / 2;

        //设置默认时长
        setDuration(1050);
        //设置一个插值器
        setInterpolator(new DecelerateInterpolator());
    }
}
