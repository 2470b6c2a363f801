/*
 * Holds a carrier's name and whether it is Wi-Fi only; a new instance is Wi-Fi only with an empty
 * name.
 */
package com.solsatra.android.TBFV.GloftAIHP.installer.utils;

class cCarrier {
	private boolean  wifi_only	= true;
	
	private String	 name		= "";

	
	public boolean isWifiOnly() { return this.wifi_only; }
	public void setWifiOnly(boolean value) { this.wifi_only = value; }
	
	public String getName() { return this.name; }
	public void setName(String value) { this.name = value; }
	

}
