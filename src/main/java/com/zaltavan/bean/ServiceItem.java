/*
 * Plain serializable record of a service entry's title, content, URL, type and enabled flag.
 */
package com.zaltavan.bean;

import java.io.Serializable;

public class ServiceItem implements Serializable {
	public String title;
	public String content;
	public String url;
	public int type;
	public boolean enabled;
}
