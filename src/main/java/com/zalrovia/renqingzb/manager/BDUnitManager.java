/*
 * Builds the bot-info JSON array for a request: one object holding the configured bot id and empty
 * session fields.
 */
package com.zalrovia.renqingzb.manager;

import com.zalrovia.renqingzb.constant.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDUnitManager {
    public static JSONArray unitParams(){
        JSONArray botInfos = new JSONArray();
        try {
            JSONObject botObj = new JSONObject();
            botObj.put("bot_id", Constants.BD_BOT_ID);
            //第一次访问时为空
            botObj.put("bot_session_id", "");
            //第一次访问时传入空
            botObj.put("bot_session", "");

            // If a JSONException occurs, this add is skipped, the error is only printed, and an
            // empty array is returned.
            botInfos.put(botObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return botInfos;
    }
}
