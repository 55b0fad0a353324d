/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.zaltavan.guide.entity;

public class HotEntity {

}
