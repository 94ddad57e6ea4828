package cn.vallebex.culturalPt.Util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonHelperUtil {
	/** bean → JSON 对象（属性名为键） */
	public static JSONObject toJSON(Object bean) {
		// The cast holds only for beans that fastjson maps to an object, not for arrays or
		// primitives.
		return (JSONObject) JSON.toJSON(bean);
	}
}
