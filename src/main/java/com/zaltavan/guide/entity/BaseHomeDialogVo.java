/*
 * Implementers report their home dialog type as an int, so dialog data can be handled by type.
 */
package com.zaltavan.guide.entity;

public interface BaseHomeDialogVo {

    public int getHomeDialogType();
}
