/*
 * Request model that adds a session ticket and a RestContextEntity to BaseEntity.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class RestEntity extends BaseEntity{
	private String SessionTicket;
	private RestContextEntity Context;
	public RestEntity() 
	{            
	}				
	public void setSessionTicket(String _strSessionTicket)			/// SessionTicket setter
	{
		SessionTicket = _strSessionTicket;
	}												
	public String getSessionTicket()			/// SessionTicket getter
	{
		return SessionTicket;
	}												
	/**
	 * Stores the caller's object by reference, so later changes to that context show through this
	 * entity.
	 */
	public void setRestCheckContext(RestContextEntity _context)			/// Context setter
	{					
		Context = _context;				
	}						
	public RestContextEntity getRestCheckContext()			/// Context getter
	{					
		return Context; 				
	}	
}
