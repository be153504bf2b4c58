package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.bean.AllRegions;
import java.util.List;

/**
 * All regions (provinces and their cities).
 */
public class AllRegionsResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "data")
	private List<AllRegions> data;

	public List<AllRegions> getData() {
		return data;
	}

	public void setData(List<AllRegions> data) {
		this.data = data;
	}
}
