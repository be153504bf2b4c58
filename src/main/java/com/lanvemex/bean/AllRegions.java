package com.lanvemex.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A region from common_getAllRegions: level 1 is a province, level 2 a city under parentId.
 */
public class AllRegions {
	@JSONField(name = "id")
	private long id;
	@JSONField(name = "name")
	private String name;
	@JSONField(name = "level")
	private int level;
	@JSONField(name = "parentId")
	private long parentId;

	public long getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public long getParentId() {
		return parentId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
}
