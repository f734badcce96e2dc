/*
 * Runnable that calls logout on the IWFacebook it was built with.
 */
package com.solderel;

class FacebookLogoutAsync implements Runnable 
{
	private IWFacebook facebook = null;
	
	public FacebookLogoutAsync(IWFacebook aFacebook)
	{		
		facebook = aFacebook;
	}
	
	@Override
	public void run() 
	{
		facebook.logout();
	}
}
