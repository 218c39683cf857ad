/*
 * Nests a callback interface that receives a map from string keys to string values.
 */
package com.ly.sdk;

import java.util.Map;

public class LYSDKParam {
    public interface IParamsContent {
        void getParamsContent(Map<String, String> map);
    }
}
