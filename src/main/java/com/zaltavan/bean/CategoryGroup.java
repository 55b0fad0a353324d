/*
 * Named group with an icon, holding sections that each carry a title, a subtitle, string items and
 * contact records of name, phone, email, address and zip code. All three lists start empty rather
 * than null.
 */
package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryGroup implements Serializable {
	public String name;
	public String icon;
	public List<Section> sections = new ArrayList<Section>();

	public static class Section {
		public String title;
		public String subtitle;
		public List<String> items = new ArrayList<String>();
		public List<Contact> contacts = new ArrayList<Contact>();
	}

	public static class Contact {
		public String contactName;
		public String phone;
		public String email;
		public String address;
		public String zipCode;
	}
}
