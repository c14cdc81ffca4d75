package com.dornemex.xuntong.lightapp.runtime.sa.utils;

/**
 * File helpers of the hybrid runtime (deleteQuietly, readFileToString, write): those of commons-io.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
}
