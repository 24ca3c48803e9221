/*
 * Turns one JSON object into a TeacherBean through Gson's JsonDeserializer hook. deserialize reads
 * seven string members and coachYears by key, copies them into a new bean through its setters and
 * returns it. Only those eight keys are read. Any other member of the object is ignored, and the
 * bean's other fields are left as TeacherBean constructs them.
 */
package com.belsatra.igolf.Bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CoachDeserialiser implements JsonDeserializer<TeacherBean> {
    //自定义反序列化函数，返回的是类的对象
    @Override
    public TeacherBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        //获得根节点对象
        JsonObject jsonObject = json.getAsJsonObject();
        // Each of these seven keys must be present with a non-null value. get returns null for a
        // missing key, and getAsString on a JSON null throws.
        JsonElement smallPic_ele = jsonObject.get("smallPic");
        String smallPic=smallPic_ele.getAsString();

        JsonElement sex_Name_ele = jsonObject.get("sex_Name");
        String sex_Name=sex_Name_ele.getAsString();

        JsonElement mediumId_Name_ele = jsonObject.get("mediumId_Name");
        String mediumId_Name=mediumId_Name_ele.getAsString();

        JsonElement selfIntro_ele = jsonObject.get("selfIntro");
        String selfIntro=selfIntro_ele.getAsString();

        JsonElement name_ele = jsonObject.get("name");
        String name=name_ele.getAsString();

        JsonElement address_ele = jsonObject.get("address");
        String address=address_ele.getAsString();

       JsonElement mobilePhone_ele=jsonObject.get("mobilePhone");
        String mobilePhone=mobilePhone_ele.getAsString();

        // The coachYears key must also exist, because isJsonNull below is called on whatever get
        // returned.
        JsonElement coachYears_ele=jsonObject.get("coachYears");

        TeacherBean courseDetailBean=new TeacherBean();
        courseDetailBean.setAddress(address);
        courseDetailBean.setMediumId_Name(mediumId_Name);
        courseDetailBean.setMobilePhone(mobilePhone);
        courseDetailBean.setName(name);
        courseDetailBean.setSelfIntro(selfIntro);
        courseDetailBean.setSmallPic(smallPic);
        courseDetailBean.setSex_Name(sex_Name);

        // 从教年限为 null 时记为 0
        if (coachYears_ele.isJsonNull()){
            courseDetailBean.setCoachYears(0);
        }else {
            // getAsInt also parses string primitives, so both {"coachYears": 12} and
            // {"coachYears": "12"} give 12.
            int coachYears=coachYears_ele.getAsInt();
            courseDetailBean.setCoachYears(coachYears);
        }

        return courseDetailBean;
    }
}
