package brabelix.module;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the poster and the text helpers: the stream reader and the JSON parser.
 */
public class StringManager {
    public static boolean diyMode = false;
    public static boolean isDiyBackground = false;
    public static boolean isLabelMode = false;
    public static String hintTitle = "";
    public static String hintContent = "";

    public static void reportError(String message, Exception e) {
        Log.e("brabelix", message, e);
    }

    public static String InputStreamTOString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * A JSON array of objects, or one object, as a list of maps. Nested arrays and objects are
     * kept as their JSON text; text that is not JSON gives an empty list.
     */
    public static List<Map<String, String>> getListMapByJson(String json) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            String text = json.trim();
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(toMap(array.getJSONObject(i)));
                }
            } else {
                list.add(toMap(new JSONObject(text)));
            }
        } catch (Exception e) {
            reportError("解析JSON", e);
        }
        return list;
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(object.opt(key)));
        }
        return map;
    }
}
