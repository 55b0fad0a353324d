/*
 * Plain holder for a section's title and subtitle, read by ProductListViewHolder.bind.
 */
package com.zaltavan.homepage.model;

public class SectionHeader {
    public String title;    // 标题
    public String subtitle; // 子标题
}
