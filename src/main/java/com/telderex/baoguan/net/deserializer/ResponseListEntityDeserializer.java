/*
 * Gson deserializer that builds a ResponseListEntity from a JSON object. It copies state and msg
 * with defaults, then reads the data array item by item into a list of the declared element type.
 */
package com.telderex.baoguan.net.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.telderex.baoguan.net.response.ResponseListEntity;
import com.telderex.baoguan.util.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResponseListEntityDeserializer implements JsonDeserializer<ResponseListEntity<?>> {
    @Override
    public ResponseListEntity<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement jsonData = null;
        if (jsonObject.has("data")) {
            jsonData = jsonObject.get("data");
        }
        ResponseListEntity<Object> entity = new ResponseListEntity<>();
        // A missing state becomes -1, and a missing msg becomes an empty string.
        entity.setState(jsonObject.has("state") ? jsonObject.get("state").getAsInt() : -1);
        entity.setMsg(jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "");
        // Data that is absent, JSON null or not an array leaves the entity's data unset, while
        // state and msg are still returned.
        if (jsonData != null && jsonData.isJsonArray()) {
            LogUtil.i("test", "解析了正常的");
            // Each item is read as the list's element type, so the callbacks get typed entities.
            List<Object> list = new ArrayList<>();
            // For a raw ResponseListEntity there is no element type, so an empty list is stored.
            if (typeOfT instanceof ParameterizedType) {
                JsonArray jsonArray = jsonData.getAsJsonArray();
                // For ResponseListEntity<CompanyDataEntity> this is CompanyDataEntity.
                Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                Iterator<JsonElement> iterator = jsonArray.iterator();
                while (iterator.hasNext()) {
                    JsonElement element = iterator.next();
                    list.add(context.deserialize(element, itemType));
                }
            }
            entity.setData(list);
        }
        LogUtil.i("test", "解析了yichangde");
        return entity;
    }
}
