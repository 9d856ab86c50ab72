/*
 * Response model for issuing an order, adding a nested IssueOrderResultContext to BaseResult; the
 * context is null until set.
 */
package com.melviren.j2_palmplesdk.model.billing;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class IssueOrderResult extends BaseResult {
	private IssueOrderResultContext Context;

	public IssueOrderResultContext getContext() {
		return Context;
	}

	public void setContext(IssueOrderResultContext context) {
		Context = context;
	}
	
}
