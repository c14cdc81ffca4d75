/*
 * Holder of a request's method, url, serializer, body data, headers and cache flag; Lombok's @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.interf.IProguardKeeper;

import java.util.Map;

import lombok.Data;

@Data
public class RequestJsData implements IProguardKeeper{

    private String method;
    private String url;
    private String serializer;
    private Object data;
    private Map<String,String> headers;
    private boolean allowCache;
}
