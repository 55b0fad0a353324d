package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

//C顾Pop机制数据结构规格
public class FloatCMSVO {


    //弹出浮层 触发类型：
    //换行不截断（"\n"）；按钮居中；仅支持单按钮（确定）；
    //触发类型：1 弹窗触发、2 悬浮按钮触发、3 弹窗及机会触发（场景 2 出现 1）、4 弹窗及机会触发（场景 2 直接出现）、
    //5 弹窗及机会触发（场景 3 出现 1）、6 弹窗及机会触发（场景 3 直接出现）、7 正在售卖按钮触发（正在售卖浮层）、
    //8 娱乐中心触发\自动点击关闭触发
    @Expose
    public int triggerType;//触发类型
    @Expose
    public String imgUrl;//图片链接
    @Expose
    public String title;//标题
    @Expose
    public String cmsUrl;//跳转链接

}
