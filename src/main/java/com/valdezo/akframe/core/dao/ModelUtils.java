/*
 * Fills audit fields on any model object, with user ID and DEPTID taken from UserSession. creator,
 * crDate and crUnit are written only while null, and modificator, moDate and moUnit on each call.
 * Fields are matched by name in the map from ClassUtils.getFieldClassInfo, so a model without a
 * field is skipped.
 */
package com.valdezo.akframe.core.dao;

import com.valdezo.akframe.core.action.UserSession;
import com.valdezo.akframe.util.ClassUtils;

import java.util.Date;
import java.util.Map;

public class ModelUtils {
    public static void setCrOrMoInfo(Object model)  {
        if(null == model)
            return;
        Map<String, Class> cmap = ClassUtils.getFieldClassInfo(model);
        setProperty(model, "creator", UserSession.get("ID"), cmap, false);
        setProperty(model, "crDate", new Date(), cmap, false);
        setProperty(model, "crUnit", UserSession.get("DEPTID"), cmap, false);
        setProperty(model, "modificator", UserSession.get("ID"), cmap, true);
        setProperty(model, "moDate", new Date(), cmap, true);
        setProperty(model, "moUnit", UserSession.get("DEPTID"), cmap, true);
    }

    /**
     * 模型含该字段时写入oval；force为false时只在当前值为空时写入
     */
    private static void setProperty(Object model, String field, Object oval , Map<String, Class> cmap, boolean force) {
        if(cmap.containsKey(field)) {
            Object vobj = ClassUtils.getPropertyValue(model, field);
            if(force) {
                if (null != oval)
                    ClassUtils.setModelProperty(model, field, oval);
            }
            else    {
                // Example: a model whose creator is already set keeps it, while modificator is
                // replaced; a null session value never clears a field.
                if(null == vobj && null != oval) {
                    ClassUtils.setModelProperty(model, field, oval);
                }
            }
        }
    }
}
