/*
 * A static map filled once when the class loads. The keys are class simple names written as
 * strings, so renaming one of those screens breaks its lookup without a compile error.
 */
package com.teldanex.utils;

import com.teldanex.bean.MapBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Privileged routes, keyed by the simple name of each area's own-items screen, with the privilege
 * key that opens it.
 */
public class RouteConfig {

    public static final Map<String, MapBean> routes = new HashMap<String, MapBean>();

    static {
        routes.put("ActivitesActivity2", new MapBean("activity"));
        routes.put("LostMineActivity", new MapBean("lostfound"));
        routes.put("BazaarMineActivity", new MapBean("product"));
        routes.put("CampusMineFragmentActivity", new MapBean("circle"));
    }
}
