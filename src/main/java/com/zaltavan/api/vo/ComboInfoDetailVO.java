package com.zaltavan.api.vo;

/**
 * 组合商品VO
 */
public class ComboInfoDetailVO extends ComboInfoVO {
}
