/*
 * Static helpers over task lists keyed by module name. They collect distinct module names, filter
 * or find tasks by one name, and format a metre distance for display. Callers must pass a non-null
 * list. An empty list or an empty type gives an empty list or null.
 */
package com.welvevio.grideasylib.core.map.utils;

import com.welvevio.collection.IndexInfo;
import com.welvevio.libs.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearTypeUtils {

    public static List<String> getAllType(List<IndexInfo.TaskVO> zoneList){
        List<String> list = new ArrayList<>();
        if(!zoneList.isEmpty()){
            // The map acts only as a seen-set, and the list keeps first-seen order. For example,
            // modules A, B, A and "" give [A, B].
            HashMap<String, String> map = new HashMap<>();
            for (IndexInfo.TaskVO vo : zoneList){
                if(!map.containsKey(vo.getModuleName())){
                    // Empty names are dropped, so they never appear as a type.
                    if(!StringUtils.isEmpty(vo.getModuleName())){
                        map.put(vo.getModuleName(), vo.getModuleName());
                        list.add(vo.getModuleName());
                    }
                }
            }
        }
        return list;
    }


    public static List<IndexInfo.TaskVO> getListByType(List<IndexInfo.TaskVO> zoneList, String type){
        List<IndexInfo.TaskVO> list = new ArrayList<>();
        if(!zoneList.isEmpty()){
            if(!StringUtils.isEmpty(type)) {
                for (IndexInfo.TaskVO vo : zoneList) {
                    if(!StringUtils.isEmpty(vo.getModuleName())){
                        // Exact, case-sensitive match, so every task of that module is kept in
                        // input order.
                        if(vo.getModuleName().equals(type)){
                            list.add(vo);
                        }
                    }
                }
            }
        }

        return list;
    }


    /**
     * Values over 1000 become km with two decimals, so 1500 gives "1.50km" and exactly 1000 gives
     * "1000m". Zero or a negative value gives the dash placeholder.
     */
    public static String handleDistance(int distance){
        String dis = "— —";
        if(distance > 1000 *1){
            float box = (float)distance/(float)(1000 * 1);
            DecimalFormat df = new DecimalFormat("0.00");
            dis = df.format(box)+"km";
        }
        else if(distance > 0){
            dis = distance+"m";
        }

        return dis;
    }

    /**
     * Returns the first task whose module name equals type, or null if none matches or if type is
     * empty.
     */
    public static IndexInfo.TaskVO getAddType(List<IndexInfo.TaskVO> zoneList, String type){
        if(!zoneList.isEmpty()){
            if(!StringUtils.isEmpty(type)) {
                for (IndexInfo.TaskVO vo : zoneList) {
                    if(!StringUtils.isEmpty(vo.getModuleName())){
                        if(vo.getModuleName().equals(type)){
                            return vo;
                        }
                    }
                }
            }
        }
        return null;
    }
}
