/*
 * Wraps a single rest flag inside a nested context object and exposes it as a boolean. The context
 * has to be attached before the result is read.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class RestCheckResult extends BaseResult{
	/**
	 * Inner, non-static class, so each instance is bound to an enclosing RestCheckResult and is
	 * made with outer.new RestCheckResultContext().
	 */
	public class RestCheckResultContext
	{
		private String RestFlg;

		public void setRestFlag(String RestFlag)			/// RestFlg setter
		{ RestFlg = RestFlag; }
		public boolean getRestFlag()			/// RestFlg getter
		{ 
			boolean bRet= false;
			// equals is called on the stored flag, so a flag never set throws
			// NullPointerException; only lowercase "true" gives true, and "TRUE" gives false.
			if(RestFlg.equals("true")){
				bRet= true;
			}
			return bRet; 
		}
	}
	private RestCheckResultContext Context;
	public void setRestCheckResultContext(RestCheckResultContext _context)			/// Context setter
 	{
		Context = _context;
	}
	public boolean getRestCheckResult()			/// Result getter
	{ 
		// The delegation throws NullPointerException if setRestCheckResultContext has not been
		// called first.
		return Context.getRestFlag(); 
	}
	
}
