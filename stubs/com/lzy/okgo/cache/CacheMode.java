// Stand-in for the OkGo 3 HTTP library (com.lzy.net:okgo, not served by any registry): the cache modes (only no cache is used).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
