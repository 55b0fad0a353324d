/*
 * Named spec value with a unit and a maxLength that starts at 15. Equality compares the HashUtil
 * hashes of name, value and unit, so maxLength never affects it.
 */
package com.zaltavan.bean;

import java.io.Serializable;

public class SpecInfo implements Serializable {
	public String name;
	public String value;
	public int maxLength = 15;
	public String unit;
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if (obj instanceof SpecInfo) {
			SpecInfo dst = (SpecInfo) obj;
			return (this.hashCode() == dst.hashCode());
		}
		return false;
	}
	@Override
	public int hashCode() {
		return HashUtil.hash(name , value , unit);
	}
	public SpecInfo(){
		
	}
	public SpecInfo(String name , String value , int maxLength , String unit){
		this.name = name;
		this.value = value;
		this.unit = unit;
	}
}
