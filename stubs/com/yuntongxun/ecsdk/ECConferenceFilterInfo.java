// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): paging of a list query: number = first index, size = page length (0 = all).
package com.yuntongxun.ecsdk;

import java.util.ArrayList;
import java.util.List;

public class ECConferenceFilterInfo {
    int number;
    int size;

    public void setNumber(int number) { this.number = number; }
    public void setSize(int size) { this.size = size; }

    static <T> List<T> page(List<T> all, ECConferenceFilterInfo filter) {
        if (filter == null) {
            return new ArrayList<>(all);
        }
        int from = Math.max(0, Math.min(filter.number, all.size()));
        int to = filter.size > 0 ? Math.min(all.size(), from + filter.size) : all.size();
        return new ArrayList<>(all.subList(from, to));
    }
}
