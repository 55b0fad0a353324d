package com.zaltavan.guide.homechange;

public class ArgbEvaluatorHolder {
  /**
   * @param fraction   the float 完成百分比
   * @param startValue the int 开始字体颜色
   * @param endValue   int end ex: 0xffffffe9      make sure include 0x
   * @return int int 返回此时的颜色
   */
  public static int eval(float fraction, int startValue, int endValue) {
    // Unpacks ARGB channels; the mask after the shift drops sign extension, so an alpha of 0xFF
    // becomes 255 and not -1.
    int startA = (startValue >> 24) & 0xFF;
    int startR = (startValue >> 16) & 0xFF;
    int startG = (startValue >> 8) & 0xFF;
    int startB = startValue & 0xFF;

    int endA = (endValue >> 24) & 0xFF;
    int endR = (endValue >> 16) & 0xFF;
    int endG = (endValue >> 8) & 0xFF;
    int endB = endValue & 0xFF;

    // Each channel moves linearly and the fraction part is cut off, so with start 0, end 255 and
    // fraction 0.5 the channel is 127. A fraction outside 0..1 can push a channel out of 0..255
    // and spill into its neighbour.
    return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
        (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
        (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
        (int) ((startB + (int) (fraction * (endB - startB))));
  }
}
