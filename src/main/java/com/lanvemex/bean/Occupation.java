package com.lanvemex.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An occupation from common_occupation_all.
 */
public class Occupation {
	@JSONField(name = "id")
	private int id;
	@JSONField(name = "name")
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
