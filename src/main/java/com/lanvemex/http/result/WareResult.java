package com.lanvemex.http.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.lanvemex.contact2.Ware;
import java.util.List;

/**
 * Wares on sale of one type.
 */
public class WareResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	@JSONField(name = "wares")
	private List<Ware> wares;

	public List<Ware> getWares() {
		return wares;
	}

	public void setWares(List<Ware> wares) {
		this.wares = wares;
	}
}
