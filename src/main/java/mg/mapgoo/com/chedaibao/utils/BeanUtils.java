/*
 * Turns an object's getter results into maps keyed by property name, using reflection over the
 * methods its own class declares.
 */
package mg.mapgoo.com.chedaibao.utils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BeanUtils {
    public static HashMap<String,Object> toStringMap(Object object){
        HashMap<String,Object> map = new HashMap<String,Object>();
        // getDeclaredMethods skips inherited getters and returns methods in no fixed order. Any
        // getter that needs arguments or cannot be accessed throws inside the try and is skipped.
        for (Method m : object.getClass().getDeclaredMethods() ){
            String methodName;
            try {
                if (m.getName().startsWith("get")){
                    methodName = m.getName();
                    int start = methodName.indexOf("get") + 3;
                    String str = methodName.substring(start);
                    // Only the first character is lowercased, e.g. getCarNo gives "carNo" and
                    // getURL gives "uRL".
                    str = str.toLowerCase().charAt(0) + str.substring(1);
                    Object field = m.invoke(object, (Object[]) null);
                    // Null results are left out, and each value is stored as its toString text.
                    if (field != null){
                        map.put(str, field.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static HashMap<String,Integer> toIntegerMap(Object object){
        HashMap<String,Integer> map = new HashMap<String,Integer>();
        for (Method m : object.getClass().getDeclaredMethods() ){
            String methodName;
            try {
                if (m.getName().startsWith("get")){
                    methodName = m.getName();
                    int start = methodName.indexOf("get") + 3;
                    String str = methodName.substring(start);
                    str = str.toLowerCase().charAt(0) + str.substring(1);
                    Object field = m.invoke(object, (Object[]) null);
                    if (field != null){
                        // A non-Integer result fails this cast, and only that entry is skipped.
                        map.put(str, (Integer) field);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
