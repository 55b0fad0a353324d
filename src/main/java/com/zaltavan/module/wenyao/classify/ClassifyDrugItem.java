/*
 * Holds one parsed category: its display name and its scid, which later screens pass on as a
 * category id.
 */
package com.zaltavan.module.wenyao.classify;

public class ClassifyDrugItem{
	public String name;
	
	public String scid;
}
