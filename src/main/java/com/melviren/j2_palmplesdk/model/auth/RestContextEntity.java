/*
 * Write-only holder for a game id, market game id and member number; it has setters but no
 * getters.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class RestContextEntity
{			
	private String GameID;
	/**
	 * Stays -1 until setMemberNo is called.
	 */
	private long MemberNo=-1;
	private String MarketGameID;
	
	
	public void setGameID(String _strGameID)			/// GameID setter
	{
		GameID = _strGameID;
	}						
	
	public void setMarketGameID(String _strMarketGameID)	/// MarketGameID setter
	{					
		MarketGameID = _strMarketGameID;				
	}

	public void setMemberNo(long _lMemberNo) 		/// MemberNo setter
	{
		MemberNo = _lMemberNo;
	}							
}
