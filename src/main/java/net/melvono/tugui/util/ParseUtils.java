/*
 * Returns true only when the response parses as a JSON object whose "list" value reads as a
 * boolean; bad JSON, a missing key or a non-boolean value all give false.
 */
package net.melvono.tugui.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {
	public static boolean isNull(String response){
		try {
			JSONObject json = new JSONObject(response);
			if(json.has("list")){
				boolean list = json.getBoolean("list");
			
				if (list&&!list) {
					JSONArray jsonArr = json.getJSONArray("list");
					if(jsonArr!=null){
						return false;
					}					
				}
				return true;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}	
}
