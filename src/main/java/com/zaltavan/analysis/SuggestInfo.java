/*
 * Serializable holder for one suggestion entry: a description, a title and an optional
 * text-and-URL link.
 */
package com.zaltavan.analysis;

import java.io.Serializable;

/**
 * 联想词数据 [描述，链接地址，]
 */
public class SuggestInfo implements Serializable {

	public String description;
	
	public String title;
	
	public TextLink link;
	
	public static class TextLink implements Serializable { 
		
		public String text;
		
		public String url;	

	}

}
