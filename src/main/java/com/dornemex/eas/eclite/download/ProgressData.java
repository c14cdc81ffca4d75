/*
 * An immutable pair of done and total byte counts that only the builder can make; each create
 * copies the builder's current values, so a reused builder never alters snapshots it made earlier.
 */
package com.dornemex.eas.eclite.download;

/**
 * 下载进度：已完成字节数与总字节数
 */
public class ProgressData {

    private final long current;
    private final long total;

    private ProgressData(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public static class ProgressDataBuilder {
        private long current;
        private long total;

        public ProgressDataBuilder set(long current, long total) {
            this.current = current;
            this.total = total;
            return this;
        }

        public ProgressData create() {
            return new ProgressData(current, total);
        }
    }
}
