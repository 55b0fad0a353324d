/*
 * Plain entity with a nullable Long id and a name; the no-argument constructor leaves both null
 * for the setters to fill.
 */
package com.zaltavan.db;

/**
 * 实体类
 * 
 */
public class StatisticsRecord {
	private Long id;
	private String name;

	public StatisticsRecord(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public StatisticsRecord() {
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
