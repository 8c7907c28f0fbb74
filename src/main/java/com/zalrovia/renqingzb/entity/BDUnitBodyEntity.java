package com.zalrovia.renqingzb.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The JSON body of the Baidu UNIT call (CommonService.unitAnalyseSpeakResult): the spoken words
 * under request.query, the bots of BDUnitManager.unitParams() under bot_infos.
 */
public class BDUnitBodyEntity {
    private final String version = "2.0";
    private final String log_id = String.valueOf(System.currentTimeMillis());
    private final String session_id = "";
    private final JsonElement bot_infos;
    private final Map<String, String> request = new HashMap<>();

    public BDUnitBodyEntity(String query, String userId, JSONArray botInfos) {
        bot_infos = new JsonParser().parse(botInfos.toString());
        request.put("query", query);
        request.put("user_id", userId);
    }
}
