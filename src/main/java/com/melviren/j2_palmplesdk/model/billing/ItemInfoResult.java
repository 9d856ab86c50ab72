/*
 * Response model for item information, adding a nested ItemInfoResultContext to BaseResult; null
 * until set.
 */
package com.melviren.j2_palmplesdk.model.billing;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class ItemInfoResult extends BaseResult {
	private ItemInfoResultContext Context;

	public ItemInfoResultContext getContext() {
		return Context;
	}

	public void setContext(ItemInfoResultContext context) {
		Context = context;
	}
}
