/*
 * One personal-center row: its label, the arrow drawable id and the count shown with it.
 */
package com.zaltavan.module.custom_center;

///项数据集
public class Item
{
    String name;
    int more;
    int count;
}
