/*
 * Builds a javascript: link calling norbeviaLaunch with fixed gateway and tool arguments, followed
 * by four name/value pairs whose values are JavaScript-encoded.
 */
package com.norbevia.drill.utility;

import com.norbevia.xts.ext.XTSExt;

public class generateLaunchURL 
{
	// return addSstring for each parameter
	private static String addParameter(String sName, String sValue)
	{
		// The leading comma lets each pair append directly after the prefix; e.g.
		// ("FORMAT","HTML") gives ,'FORMAT','HTML'. Names are not encoded.
		String sResult = ",'";
		
		sResult += sName;
		sResult += "','";
		sResult += sValue;
		sResult += "'";
		
		return ( sResult );
	}
	
	public static String PPStudio(
								String sAction,
								String sTarget,
								String sFilter,
								String sFormat)
	{
		String sPrefix = "javascript:norbeviaLaunch('ui.gateway',sGateway,'ui.tool','PowerplayStudio'";
		String sURL = sPrefix;

		sURL += addParameter("ui.action", XTSExt.javascriptencode(sAction));
		sURL += addParameter("ui.object", XTSExt.javascriptencode(sTarget));
		sURL += addParameter("FILTER", XTSExt.javascriptencode(sFilter));
		sURL += addParameter("FORMAT", XTSExt.javascriptencode(sFormat));
		sURL += ");";
	
		return ( sURL );
	}

}
