/*
 * Holds one dictionary row: name, code, the initials derived by HanZiToPinYin.String2Alpha, and
 * their first character as the index letter.
 */
package com.zaltavan.module.wenyao.lib;

import com.zaltavan.util.HanZiToPinYin;

public class Lib_DrugInfo {
	public String drugName;
	public String drugCode;
	public String fristChar;
	public String everyoneFristChar;
	public boolean isChange;
	public String pingyin;
	public Lib_DrugInfo(String drugName, String drugCode) {
		super();
		// A null or empty name leaves the initials and the letter null.
		if(drugName!=null&&!drugName.equals("")){
		String	everyoneFristChar = HanZiToPinYin.String2Alpha(drugName);
			this.everyoneFristChar=everyoneFristChar;
			this.fristChar = everyoneFristChar.substring(0, 1);
		}
		this.drugName = drugName;
		this.drugCode = drugCode;
	}

	public Lib_DrugInfo() {
		super();
	}

	public void setName(String name,String frist) {
		this.drugName = name;
		if(name!=null&&!name.equals("")){
			this.everyoneFristChar = HanZiToPinYin.String2Alpha(name);
		this.fristChar=everyoneFristChar.substring(0, 1);
		// When the initials start with "*", both the letter and the initials are replaced by the
		// passed section letter, so the row groups and filters under its current header.
		if(fristChar.equals("*")){
			//设置为传入的frist
			fristChar=frist;
			everyoneFristChar=frist;
		}
		}
	
	}

	public void setCode(String code) {
		this.drugCode = code;
	}
}
