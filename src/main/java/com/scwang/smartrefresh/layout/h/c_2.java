package com.scwang.smartrefresh.layout.h;

/**
 * 多功能监听器
 */
public interface c_2 extends e_2 , f_2 {

    void a(com.scwang.smartrefresh.layout.e.f_2 target, int height, int extendHeight);

    /**
     * Target types split by method: a, f, g and h take an f_2 target, while b, c, d and e take an
     * e_2 target.
     */
    void b(com.scwang.smartrefresh.layout.e.e_2 target, boolean isDragging, float percent, int offset, int height, int extendHeight);

    void c(com.scwang.smartrefresh.layout.e.e_2 target, int height, int extendHeight);

    void d(com.scwang.smartrefresh.layout.e.e_2 target, boolean success);

    void e(com.scwang.smartrefresh.layout.e.e_2 target, int height, int extendHeight);

    void f(com.scwang.smartrefresh.layout.e.f_2 target, boolean success);

    void g(com.scwang.smartrefresh.layout.e.f_2 target, int height, int extendHeight);

    void h(com.scwang.smartrefresh.layout.e.f_2 target, boolean isDragging, float percent, int offset, int height, int extendHeight);

}
