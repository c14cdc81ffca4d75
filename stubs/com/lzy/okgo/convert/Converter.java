// Stand-in for the OkGo 3 HTTP library (com.lzy.net:okgo, not served by any registry): turns an answer into the body type.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
