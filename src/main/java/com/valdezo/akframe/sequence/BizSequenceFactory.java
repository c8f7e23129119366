/*
 * Returns the next sequence value for a business name by asking the first configured generator
 * whose getBusName() equals that name.
 */
package com.valdezo.akframe.sequence;

import com.valdezo.akframe.exception.GeneralException;

import java.util.ArrayList;
import java.util.List;

public class BizSequenceFactory {
	private List<ISequenceGenerator> configList = new ArrayList<ISequenceGenerator>();

	public List<ISequenceGenerator> getConfigList() {
		return configList;
	}

	public void setConfigList(List<ISequenceGenerator> configList) {
		this.configList = configList;
	}

	public String getSequence(String busName) {
		try {
			for (ISequenceGenerator sg : configList) {
				if (busName.equals(sg.getBusName())) {
					return sg.getSequence();
				}
			}
		} catch (Exception e) {
			// Generator failures are wrapped here; an empty list or a name that matches no
			// generator falls through to the not-found error below.
			throw new GeneralException("asdf", busName + "获取序列号出错", e);
		}
		throw new GeneralException("asdf", busName + "序列号不存在");
	}
}
